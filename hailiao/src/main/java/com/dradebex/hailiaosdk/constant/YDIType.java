package com.dradebex.hailiaosdk.constant;

/** Settings acknowledged by a $BDYDI sentence and reported through onYdiResult. */
public enum YDIType {
    RDS,
    FSS,
    BPS,
    BPA,
    LPM,
    GJB,
    GJD
}
