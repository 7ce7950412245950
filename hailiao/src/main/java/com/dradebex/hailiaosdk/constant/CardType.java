/*
 * Four card levels, each carrying a level number from 1 to 4 and a Chinese display label; the two
 * static lookups resolve a constant either from its name or from its number.
 */
package com.dradebex.hailiaosdk.constant;

public enum CardType {
    LEVEL_1(1, "一级卡"),
    LEVEL_2(2, "二级卡"),
    LEVEL_3(3, "三级卡"),
    LEVEL_4(4, "四级卡");
    private int _value;
    private String _str;
    CardType(int val, String str) {
        _value = val;
        _str = str;
    }
    public int value() {
        return _value;
    }
    public String str() {
        return _str;
    }

    /**
     * Matches the exact constant name, so "LEVEL_2" gives LEVEL_2, while "2" or the display label
     * gives null; null input also returns null.
     */
    public static CardType getFromString(String val) {
        CardType result = null;
        if (val != null) {
            if (val.equals(LEVEL_1.toString())) {
                result = LEVEL_1;
            } else if (val.equals(LEVEL_2.toString())) {
                result = LEVEL_2;
            } else if (val.equals(LEVEL_3.toString())) {
                result = LEVEL_3;
            } else if (val.equals(LEVEL_4.toString())) {
                result = LEVEL_4;
            }
        }
        return result;
    }

    /**
     * Unboxes val and compares it with each level number in turn, e.g. 3 gives LEVEL_3; 0, 5 and
     * null all return null.
     */
    public static CardType getFromVal(Integer val) {
        CardType result = null;
        if (val != null) {
            if (val == LEVEL_1.value()) {
                result = LEVEL_1;
            } else if (val == LEVEL_2.value()) {
                result = LEVEL_2;
            } else if (val == LEVEL_3.value()) {
                result = LEVEL_3;
            } else if (val == LEVEL_4.value()) {
                result = LEVEL_4;
            }
        }
        return result;
    }

}
