/*
 * Adds the list of appeals awaiting evaluation, as DealBean items, to the inherited success and
 * message fields.
 */
package com.taldadex.sector.bean;

import java.util.List;

/**
 * 待评价列表
 */
public class DealResponse extends AddTopicResponse {
    private List<DealBean> data;

    public List<DealBean> getData() {
        return data;
    }

    public void setData(List<DealBean> data) {
        this.data = data;
    }
}
