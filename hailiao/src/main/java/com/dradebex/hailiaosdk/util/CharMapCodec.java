package com.dradebex.hailiaosdk.util;

import java.util.Map;

public class CharMapCodec {

    private static final Map charMap = new CharMappingTable();

    /**
     * 进行编码工作
     */
    public static String encode(String oldStr) {
        String s = "";
        for (int i = 0; i < oldStr.getBytes().length; i++) {
            String str = oldStr.substring(i, i + 1);
            s += charMap.get(str);
        }

        return s;
    }

    /**
     * 进行解码工作
     */
    public static String decode(String oldStr) {
        String s = "";
        for (int i = 0; i < oldStr.getBytes().length; i++) {
            String str = oldStr.substring(i, i + 1);
            s += charMap.get(str);
        }

        return s;
    }

}
