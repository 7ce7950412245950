/*
 * One appeal attachment returned by the server, holding its id, file name and the URL where the
 * file can be fetched, all as plain Strings.
 */
package com.taldadex.sector.bean;

/**
 * 诉求附件
 */
public class AppealDetailInfo {
    private String id;
    private String name;
    private String attachHttpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttachHttpUrl() {
        return attachHttpUrl;
    }

    public void setAttachHttpUrl(String attachHttpUrl) {
        this.attachHttpUrl = attachHttpUrl;
    }
}
