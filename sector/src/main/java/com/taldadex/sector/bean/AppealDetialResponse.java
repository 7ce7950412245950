package com.taldadex.sector.bean;

/**
 * 诉求详情
 */
public class AppealDetialResponse {
    private String success;
    private String msg;
    private AppealDetailBean data;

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

    public AppealDetailBean getData() {
        return data;
    }

    public void setData(AppealDetailBean data) {
        this.data = data;
    }
}
