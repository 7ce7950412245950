package com.taldadex.sector.bean;

/**
 * 办理评价的返回
 */
public class DealDetialResponse extends AddTopicResponse {
}
