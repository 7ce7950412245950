/*
 * Carries the moral bank data: the user's total points and a list of MoralityBankListInfo entries,
 * each stored and returned as given.
 */
package com.taldadex.sector.bean;

import java.util.List;

/**
 * 道德银行数据
 */

public class MoralityBankInfo {
    private int totalIntegral;// 我的总积分
    private List<MoralityBankListInfo> list;

    public List<MoralityBankListInfo> getList() {
        return list;
    }

    public void setList(List<MoralityBankListInfo> list) {
        this.list = list;
    }

    /**
     * This accessor pair is named Integrals but reads and writes totalIntegral.
     */
    public int getIntegrals() {
        return totalIntegral;
    }

    public void setIntegrals(int integrals) {
        this.totalIntegral = integrals;
    }
}
