/*
 * Message direction, outgoing or incoming, with a Chinese label. getFromString matches the
 * constant name and throws NullPointerException on null input.
 */
package com.dradebex.hailiaosdk.constant;

public enum IOType {
    OUT("发出"),
    IN("收到");
    private String _str;
    IOType(String str) {
        _str = str;
    }
    public String str() {
        return _str;
    }
    public static IOType getFromString(String val) {
        IOType result = null;
        if (val.equals(OUT.toString()))
            result = OUT;
        else if (val.equals(IN.toString()))
            result = IN;
        return result;
    }
}
