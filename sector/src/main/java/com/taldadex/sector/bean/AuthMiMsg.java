/*
 * Push message body holding a type, a title, and an extra object that carries a static page URL.
 */
package com.taldadex.sector.bean;

/**
 * 推送消息
 */
public class AuthMiMsg {
    private String msgType;
    private String title;
    private Extra extra;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * The nested extra exposes only a getter for staticPageUrl.
     */
    public static class Extra {
        private String staticPageUrl;

        public String getStaticPageUrl() {
            return staticPageUrl;
        }
    }
}
