package com.dradebex.hailiaosdk.util;

import java.util.HashMap;

/**
 * Substitution of hex digits used on message content. CharMapCodec applies the same table to
 * encode and to decode, so the table is its own inverse: each digit maps to 15 minus its value.
 */
public class CharMappingTable extends HashMap<String, String> {
    public CharMappingTable() {
        String digits = "0123456789ABCDEF";
        for (int i = 0; i < 16; i++) {
            put(digits.substring(i, i + 1), digits.substring(15 - i, 16 - i));
        }
    }
}
