package com.dradebex.hailiaosdk.adapter;

import android.widget.TextView;

/**
 * The views of one contact row, kept in the row's tag.
 */
class ContactViewHolder {
    TextView title;
    TextView catalog;
    TextView number;
}
