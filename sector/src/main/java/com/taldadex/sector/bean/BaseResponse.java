/*
 * Adds a message text field to the inherited code and msg.
 */
package com.taldadex.sector.bean;

/**
 * 带文字内容的接口返回
 */
public class BaseResponse extends BaseInfo {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
