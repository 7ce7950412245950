/*
 * Attachment prepared for upload, holding the file URL, its name and a separate thumbnail URL, all
 * as plain Strings with getters and setters.
 */
package com.taldadex.sector.bean;

/**
 * 待上传的附件
 */
public class DatAttachInfo {
    private String attachUrl;
    private String name;
    private String attachUrlThumanil;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttachUrlThumanil() {
        return attachUrlThumanil;
    }

    public void setAttachUrlThumanil(String attachUrlThumanil) {
        this.attachUrlThumanil = attachUrlThumanil;
    }
}
