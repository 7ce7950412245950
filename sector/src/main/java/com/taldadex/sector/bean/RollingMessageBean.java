/*
 * Home page rolling message that adds the message text to the inherited code and message.
 */
package com.taldadex.sector.bean;

/**
 * 首页滚动消息
 */
public class RollingMessageBean extends BaseInfo {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
