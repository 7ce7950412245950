/*
 * One points history entry with points, type description and creation time, all Strings;
 * MoralityBankAdapter shows it as the type plus the points above the time.
 */
package com.taldadex.sector.bean;

/**
 * 积分明细
 */
public class MoralityBankListInfo {
    private String integral;
    private String typeDesc;
    private String createTime;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
