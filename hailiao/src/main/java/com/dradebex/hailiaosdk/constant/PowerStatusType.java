/*
 * Power-system states keyed by an integer code. There are two error constants, ERROR for code 255
 * and ERROR2 for code 3, and both share the same label. A constant can be resolved from its name
 * or from its code.
 */
package com.dradebex.hailiaosdk.constant;

public enum PowerStatusType {
    DISCHARGE(2, "系统放电"),
    NORMAL(0, "正常"),
    CHARGING(1, "电源充电"),
    ERROR(255, "电源系统异常"),
    ERROR2(3, "电源系统异常");


    /**
     * The codes are 0 to 3 plus 255. Declaration order differs from code order, so ordinal() does
     * not give the code.
     */
    private int _value;
    private String _str;
    PowerStatusType(int val, String str) {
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
     * Matches the constant name, so "ERROR2" gives ERROR2; null or an unknown name returns null.
     */
    public static PowerStatusType getFromString(String val) {
        PowerStatusType result = null;
        if (val != null) {
            if (val.equals(DISCHARGE.toString())) {
                result = DISCHARGE;
            } else if (val.equals(NORMAL.toString())) {
                result = NORMAL;
            } else if (val.equals(CHARGING.toString())) {
                result = CHARGING;
            } else if (val.equals(ERROR.toString())) {
                result = ERROR;
            } else if (val.equals(ERROR2.toString())) {
                result = ERROR2;
            }
        }
        return result;
    }

    /**
     * Compares the unboxed code, e.g. 255 → ERROR and 1 → CHARGING. Null returns null, and any
     * code of no constant also returns null.
     */
    public static PowerStatusType getFromVal(Integer val) {
        PowerStatusType result = null;
        if (val != null) {
            if (val == DISCHARGE.value()) {
                result = DISCHARGE;
            } else if (val == NORMAL.value()) {
                result = NORMAL;
            } else if (val == CHARGING.value()) {
                result = CHARGING;
            } else if (val == ERROR.value()) {
                result = ERROR;
            } else if (val == ERROR2.value()) {
                result = ERROR2;
            }
        }
        return result;
    }
}
