/*
 * Delivery states of a message, from queued and sent through success or one of several failure
 * reasons, each with a Chinese label returned by str().
 */
package com.dradebex.hailiaosdk.constant;

public enum DataStatusType {
    QUEUE("等待发送 "),
    SENT("已发送 "),
    SUCCESS("成功 "),
    FAIL_TIMEOUT("超时失败"), //超时失败
    FAIL_NOBALANCE("余额不足"), //余额不足
    FAIL_NOWECHAT("未绑定微信"), //未绑定微信
    FAIL_NOHLUSER("未注册为海聊用户"), //未注册为海聊用户
    FAIL_UNKNOW("未知错误"), //未知错误
    FAIL_SYSTEMERROR("系统维护"); //系统正在维护
    private String _str;
    DataStatusType(String str) {
        _str = str;
    }
    public String str() {
        return _str;
    }

    /**
     * Matches the exact constant name, e.g. "FAIL_NOBALANCE" gives FAIL_NOBALANCE. An unknown name
     * or a label gives null. A null argument throws NullPointerException, because val is the
     * receiver of equals.
     */
    public static DataStatusType getFromString(String val) {
        DataStatusType result = null;
        if (val.equals(SENT.toString()))
            result = SENT;
        else if (val.equals(SUCCESS.toString()))
            result = SUCCESS;
        else if (val.equals(FAIL_TIMEOUT.toString()))
            result = FAIL_TIMEOUT;
        else if (val.equals(QUEUE.toString()))
            result = QUEUE;
        else if (val.equals(FAIL_NOBALANCE.toString()))
            result = FAIL_NOBALANCE;
        else if (val.equals(FAIL_NOWECHAT.toString()))
            result = FAIL_NOWECHAT;
        else if (val.equals(FAIL_NOHLUSER.toString()))
            result = FAIL_NOHLUSER;
        else if (val.equals(FAIL_UNKNOW.toString()))
            result = FAIL_UNKNOW;
        else if (val.equals(FAIL_SYSTEMERROR.toString()))
            result = FAIL_SYSTEMERROR;
        return result;
    }
}
