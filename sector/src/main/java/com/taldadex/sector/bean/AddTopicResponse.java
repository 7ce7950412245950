/*
 * Common response with a success flag kept as a String and a message; several response classes
 * extend it to add a data field.
 */
package com.taldadex.sector.bean;

/**
 * 接口返回的成功标记（true/false）和提示；提交诉求的返回
 */
public class AddTopicResponse {
    private String success;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
