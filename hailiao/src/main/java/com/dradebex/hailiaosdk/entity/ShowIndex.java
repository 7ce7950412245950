package com.dradebex.hailiaosdk.entity;

import java.io.Serializable;

/** Where a contact's name matched a search; kept with the contact but not stored. */
public class ShowIndex implements Serializable {
}
