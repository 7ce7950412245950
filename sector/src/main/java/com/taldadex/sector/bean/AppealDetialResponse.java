/*
 * Adds the appeal detail payload to the inherited success and message fields.
 */
package com.taldadex.sector.bean;

/**
 * 诉求详情
 */
public class AppealDetialResponse extends AddTopicResponse {
    private AppealDetailBean data;

    public AppealDetailBean getData() {
        return data;
    }

    public void setData(AppealDetailBean data) {
        this.data = data;
    }
}
