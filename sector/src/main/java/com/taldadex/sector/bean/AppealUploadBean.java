/*
 * Upload response with a boolean success flag, unlike the String flag in AddTopicResponse. It also
 * carries a message and a list of rows, each with an id.
 */
package com.taldadex.sector.bean;

import java.util.List;

/**
 * 附件上传的返回
 */
public class AppealUploadBean {
    private boolean success;
    private String msg;
    private List<Row> rows;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * Each row holds only an id, which has a getter and no setter.
     */
    public static class Row {
        private String id;

        public String getId() {
            return id;
        }
    }
}
