/*
 * Send-result codes 0 to 8, each paired with a Chinese description returned by str(). A constant
 * can be resolved from its exact name or from its integer code.
 */
package com.dradebex.hailiaosdk.constant;

public enum FkxxType {
    SUCCESS(0, "发送成功"),
    FAIL(1, "发送失败"),
    SIGNLOCK(2, "信号未锁定"),
    SENDRETAIN(3, "发射被抑制"),
    FREQ(4, "发送频度未到"),
    FAIL_SECURITY(5, "加解密错误"),
    CRC(6, "CRC错误"),
    ZDRETAIN(7, "用户机被抑制"),
    RETAINPASS(8, "抑制解除");

    /**
     * Integer code; every constant has a distinct value, so the order of the tests in getFromVal
     * does not change its result.
     */
    private int _value;
    private String _str;
    FkxxType(int val, String str) {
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
     * Matches the constant name, not the description or the number: "CRC" returns CRC, while "6"
     * returns null. Null input returns null.
     */
    public static FkxxType getFromString(String val) {
        FkxxType result = null;
        if (val != null) {
            if (val.equals(SUCCESS.toString())) {
                result = SUCCESS;
            } else if (val.equals(FAIL.toString())) {
                result = FAIL;
            } else if (val.equals(SIGNLOCK.toString())) {
                result = SIGNLOCK;
            } else if (val.equals(SENDRETAIN.toString())) {
                result = SENDRETAIN;
            } else if (val.equals(FREQ.toString())) {
                result = FREQ;
            } else if (val.equals(FAIL_SECURITY.toString())) {
                result = FAIL_SECURITY;
            } else if (val.equals(CRC.toString())) {
                result = CRC;
            } else if (val.equals(ZDRETAIN.toString())) {
                result = ZDRETAIN;
            } else if (val.equals(RETAINPASS.toString())) {
                result = RETAINPASS;
            }
        }
        return result;
    }

    /**
     * Unboxes val and compares it with each code in turn, e.g. 4 gives FREQ and 8 gives
     * RETAINPASS. Null, negative values and values above 8 return null.
     */
    public static FkxxType getFromVal(Integer val) {
        FkxxType result = null;
        if (val != null) {
            if (val == SUCCESS.value()) {
                result = SUCCESS;
            } else if (val == FAIL.value()) {
                result = FAIL;
            } else if (val == SIGNLOCK.value()) {
                result = SIGNLOCK;
            } else if (val == SENDRETAIN.value()) {
                result = SENDRETAIN;
            } else if (val == FREQ.value()) {
                result = FREQ;
            } else if (val == FAIL_SECURITY.value()) {
                result = FAIL_SECURITY;
            } else if (val == CRC.value()) {
                result = CRC;
            } else if (val == ZDRETAIN.value()) {
                result = ZDRETAIN;
            } else if (val == RETAINPASS.value()) {
                result = RETAINPASS;
            }
        }
        return result;
    }
}
