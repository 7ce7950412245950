package com.taldadex.sector.bean;

import java.util.List;

/**
 * 诉求列表
 */
public class GetAppealResponse {
    private String success;
    private String msg;
    private List<GetAppealBean> data;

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

    public List<GetAppealBean> getData() {
        return data;
    }

    public void setData(List<GetAppealBean> data) {
        this.data = data;
    }
}
