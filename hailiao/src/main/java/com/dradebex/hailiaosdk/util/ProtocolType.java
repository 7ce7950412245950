package com.dradebex.hailiaosdk.util;

/** Protocol generation of the terminal, chosen from its version text. */
public enum ProtocolType {
    DRADEBEX_PROTOCAL_H1,
    DRADEBEX_PROTOCAL_H2,
    DRADEBEX_PROTOCAL_H3
}
