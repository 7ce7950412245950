/*
 * Device models, three with short code labels and one with a Chinese label. getFromString resolves
 * a constant name such as "HLH2", returns null for an unknown name, and throws
 * NullPointerException for null.
 */
package com.dradebex.hailiaosdk.constant;

public enum MachineVersion {
    HLH1("h1"),
    HLH2("h2"),
    HLH3("h3"),
    L600("手持机");
    private String _str;
    MachineVersion(String str) {
        _str = str;
    }
    public String str() {
        return _str;
    }
    public static MachineVersion getFromString(String val) {
        MachineVersion result = null;
        if (val.equals(HLH1.toString()))
            result = HLH1;
        else if (val.equals(HLH2.toString()))
            result = HLH2;
        else if (val.equals(HLH3.toString()))
            result = HLH3;
        else if (val.equals(L600.toString()))
            result = L600;
        return result;
    }
}
