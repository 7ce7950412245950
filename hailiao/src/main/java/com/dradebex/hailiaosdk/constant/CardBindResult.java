/*
 * Enumerates card binding outcomes; get returns the constant whose name equals the given string
 * exactly, or null when none matches, including for null input.
 */
package com.dradebex.hailiaosdk.constant;

public enum  CardBindResult {
    SUCCESS,
    FAILED,
    NOTACTIVE,
    TOKEN_INVALID;

    public static CardBindResult get(String t) {
        for (CardBindResult v : values()) {
            if (v.toString().equals(t))
                return v;
        }
        return null;
    }
}
