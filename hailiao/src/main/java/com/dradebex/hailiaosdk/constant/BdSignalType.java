package com.dradebex.hailiaosdk.constant;

/** How well the terminal hears the satellites: only BAD stops a send. */
public enum BdSignalType {
    BDSIGNAL_GOOD,
    BDSIGNAL_WEAK,
    BDSIGNAL_BAD
}
