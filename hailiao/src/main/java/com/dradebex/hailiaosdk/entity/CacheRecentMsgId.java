/*
 * Stores one received message's id and send time, both as hex text, as a row that the afinal
 * database layer persists. Any field left unset is stored as null.
 */
package com.dradebex.hailiaosdk.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

/** Id and send time (hex) of a received message, sent back when asking for unread messages. */
public class CacheRecentMsgId implements Serializable {
    @Id
    private long id;
    private String msgIdHex;
    private String sendTimeHex;
    /**
     * As in RecentChat and UserMessage, admin ties the row to one account.
     */
    private String admin;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgIdHex() {
        return msgIdHex;
    }

    public void setMsgIdHex(String msgIdHex) {
        this.msgIdHex = msgIdHex;
    }

    public String getSendTimeHex() {
        return sendTimeHex;
    }

    public void setSendTimeHex(String sendTimeHex) {
        this.sendTimeHex = sendTimeHex;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }
}
