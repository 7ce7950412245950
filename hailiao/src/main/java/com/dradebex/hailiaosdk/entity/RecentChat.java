/*
 * Stores one row of the recent-chat list through the afinal database layer. Each row holds the
 * peer, a display name, the last content and its time, a script, the MsgType of the last message
 * and an unread count, all scoped to one account by admin. The setters do no checks, so whatever
 * code updates the row keeps these values consistent.
 */
package com.dradebex.hailiaosdk.entity;

import com.dradebex.hailiaosdk.constant.MsgType;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

/** One row of the recent-chat list, per account (admin). */
public class RecentChat implements Serializable {
    @Id
    private long id;
    private String chatTo;
    private String name;
    private String lastContent;
    /**
     * The last update time is a String, so any ordering by this field follows the text's format,
     * not a parsed time.
     */
    private String lastUpdateTime;
    private String script;
    private MsgType msgType;
    /**
     * The unread count is an int that starts at 0, and nothing here stops it from going negative.
     */
    private int unReadCount;
    /**
     * admin holds the account that owns the row, so the same peer can have a separate row for each
     * account.
     */
    private String admin;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getChatTo() {
        return chatTo;
    }

    public void setChatTo(String chatTo) {
        this.chatTo = chatTo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }
}
