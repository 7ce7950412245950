/*
 * Message categories: four routing destinations, then five custom message types and five custom
 * logic types, each with a Chinese label from str(). getFromString maps the exact constant name
 * back to its constant.
 */
package com.dradebex.hailiaosdk.constant;

public enum MsgType {
    MSG_TOMOB("微信信息"),
    MSG_TOSYSTEM("北斗海聊团队"),
    MSG_TOBD("北斗信息"),
    MSG_TOSMS("手机短信信息"),
    //定制信息
    DATA_MSG_1("自定义消息类型1"),
    DATA_MSG_2("自定义消息类型2"),
    DATA_MSG_3("自定义消息类型3"),
    DATA_MSG_4("自定义消息类型4"),
    DATA_MSG_5("自定义消息类型5"),
    //定制逻辑
    DATA_LOGIC_1("自定义逻辑类型1"),
    DATA_LOGIC_2("自定义逻辑类型2"),
    DATA_LOGIC_3("自定义逻辑类型3"),
    DATA_LOGIC_4("自定义逻辑类型4"),
    DATA_LOGIC_5("自定义逻辑类型5");

    private String _str;
    MsgType(String str) {
        _str = str;
    }
    public String str() {
        return _str;
    }

    /**
     * Compares val against each constant name in declaration order, e.g. "DATA_LOGIC_3" returns
     * DATA_LOGIC_3; str() labels are not recognised and return null. A null argument throws
     * NullPointerException at the first equals call. A constant that is added to the enum but not
     * to this chain resolves to null.
     */
    public static MsgType getFromString(String val) {
        MsgType result = null;
        if (val.equals(MSG_TOMOB.toString()))
            result = MSG_TOMOB;
        else if (val.equals(MSG_TOSYSTEM.toString()))
            result = MSG_TOSYSTEM;
        else if (val.equals(MSG_TOBD.toString()))
            result = MSG_TOBD;
        else if (val.equals(MSG_TOSMS.toString()))
            result = MSG_TOSMS;
        else if (val.equals(DATA_MSG_1.toString()))
            result = DATA_MSG_1;
        else if (val.equals(DATA_MSG_2.toString()))
            result = DATA_MSG_2;
        else if (val.equals(DATA_MSG_3.toString()))
            result = DATA_MSG_3;
        else if (val.equals(DATA_MSG_4.toString()))
            result = DATA_MSG_4;
        else if (val.equals(DATA_MSG_5.toString()))
            result = DATA_MSG_5;
        else if (val.equals(DATA_LOGIC_1.toString()))
            result = DATA_LOGIC_1;
        else if (val.equals(DATA_LOGIC_2.toString()))
            result = DATA_LOGIC_2;
        else if (val.equals(DATA_LOGIC_3.toString()))
            result = DATA_LOGIC_3;
        else if (val.equals(DATA_LOGIC_4.toString()))
            result = DATA_LOGIC_4;
        else if (val.equals(DATA_LOGIC_5.toString()))
            result = DATA_LOGIC_5;
        return result;
    }
}
