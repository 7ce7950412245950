/*
 * One news item with id, title, creation time, thumbnail URL, static page URL and author, all
 * Strings. PartyBuildingAdapter shows the title, time and thumbnail and passes the static page URL
 * to NoticeDetailActivity.
 */
package com.taldadex.sector.bean;

/**
 * 新闻公告
 */
public class NewsAnnouncement {
    private String id;
    private String title;
    private String createTime;
    private String mediaImgUrl;
    /**
     * NoticeDetailActivity runs this URL through ServerAddress.resolve before loading it, whereas
     * mediaImgUrl is loaded unchanged.
     */
    private String staticPageUrl;
    private String author;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMediaImgUrl() {
        return mediaImgUrl;
    }

    public void setMediaImgUrl(String mediaImgUrl) {
        this.mediaImgUrl = mediaImgUrl;
    }

    public String getStaticPageUrl() {
        return staticPageUrl;
    }

    public void setStaticPageUrl(String staticPageUrl) {
        this.staticPageUrl = staticPageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
