/*
 * Adds the user's appeal list, as GetAppealBean items, to the inherited success and message
 * fields.
 */
package com.taldadex.sector.bean;

import java.util.List;

/**
 * 诉求列表
 */
public class GetAppealResponse extends AddTopicResponse {
    private List<GetAppealBean> data;

    public List<GetAppealBean> getData() {
        return data;
    }

    public void setData(List<GetAppealBean> data) {
        this.data = data;
    }
}
