/*
 * Adds a MoralityBankInfo payload, kept in data, to the fields a BaseInfo response carries.
 */
package com.taldadex.sector.bean;

/**
 * 道德银行数据
 */

public class MoralityBankResponse extends BaseInfo {
    private MoralityBankInfo data;

    public MoralityBankInfo getData() {
        return data;
    }

    public void setData(MoralityBankInfo data) {
        this.data = data;
    }
}
