package com.taldadex.sector.bean;

import java.util.List;

/**
 * 待评价列表
 */
public class DealResponse {
    private String success;
    private String msg;
    private List<DealBean> data;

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

    public List<DealBean> getData() {
        return data;
    }

    public void setData(List<DealBean> data) {
        this.data = data;
    }
}
