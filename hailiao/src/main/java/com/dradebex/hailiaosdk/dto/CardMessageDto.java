/*
 * Holds one short message as sender, receiver, content, time and id, with no conversion. The
 * content stays in the hex form noted above, and decoding it is left to the caller.
 */
package com.dradebex.hailiaosdk.dto;

import java.util.Calendar;
import java.io.Serializable;

/** A short message as the terminal sends or receives it; content is hex. */
public class CardMessageDto implements Serializable {
    private String fromCardNumber;
    private String toCardNumber;
    private String content;
    /**
     * The Calendar reference is stored as given, so mutating it afterwards also alters this
     * message's time.
     */
    private Calendar createdTime;
    /**
     * The id is an int that reads 0 until set.
     */
    private int msgId;

    public String getFromCardNumber() {
        return fromCardNumber;
    }

    public void setFromCardNumber(String fromCardNumber) {
        this.fromCardNumber = fromCardNumber;
    }

    public String getToCardNumber() {
        return toCardNumber;
    }

    public void setToCardNumber(String toCardNumber) {
        this.toCardNumber = toCardNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Calendar getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Calendar createdTime) {
        this.createdTime = createdTime;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
