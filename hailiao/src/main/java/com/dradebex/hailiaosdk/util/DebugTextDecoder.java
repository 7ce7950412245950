package com.dradebex.hailiaosdk.util;

/** The text field of a $BDDBG debug sentence: GBK text as hex, or else plain text. */
public class DebugTextDecoder {
    public static String decode(String field) {
        if (field.length() % 2 == 0 && field.matches("[0-9A-Fa-f]*")) {
            return CodecUtil.hexToText(field.toUpperCase());
        }
        return field;
    }
}
