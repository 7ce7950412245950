/*
 * One page of news, holding the items on that page and a hasMore flag that tells whether another
 * page can be requested.
 */
package com.taldadex.sector.bean;

import java.util.List;

/**
 * 新闻列表的一页
 */
public class GetNewsListData {
    private List<NewsAnnouncement> list;
    private boolean hasMore;

    public List<NewsAnnouncement> getList() {
        return list;
    }

    public void setList(List<NewsAnnouncement> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
