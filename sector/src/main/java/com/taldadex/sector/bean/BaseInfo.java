/*
 * Base response with a result code and a message, both Strings; the login, code and rolling
 * message responses extend it.
 */
package com.taldadex.sector.bean;

/**
 * 接口返回的结果码和提示
 */
public class BaseInfo {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
