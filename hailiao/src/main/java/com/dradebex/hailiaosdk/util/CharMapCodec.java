/*
 * Rewrites a string one character at a time by looking each single-character substring up in one
 * shared CharMappingTable. encode and decode run the identical lookup, and MessageCodec applies
 * them to the hex text of message content in both directions.
 */
package com.dradebex.hailiaosdk.util;

import java.util.Map;

public class CharMapCodec {

    private static final Map charMap = new CharMappingTable();

    /**
     * 进行编码工作
     */
    public static String encode(String oldStr) {
        String result = "";
        for (int i = 0; i < oldStr.getBytes().length; i++) {
            String digit = oldStr.substring(i, i + 1);
            result += charMap.get(digit);
        }

        return result;
    }

    /**
     * 进行解码工作
     */
    public static String decode(String oldStr) {
        String result = "";
        for (int i = 0; i < oldStr.getBytes().length; i++) {
            String digit = oldStr.substring(i, i + 1);
            result += charMap.get(digit);
        }

        return result;
    }

}
