/*
 * Reports the outcome of one send to its callback: a wait time, the latest message id, a result
 * text, a description and the balance. Each is a plain property that is 0 or null until set.
 */
package com.dradebex.hailiaosdk.dto;

import java.io.Serializable;

/** Result of a send, reported to an HlSendMessageCallBack. */
public class SendMsgResult implements Serializable {
    /**
     * The wait time and message id are ints that read 0 when unset.
     */
    private int waitTime;
    private int lastestMsgId;
    /**
     * The result is free text, not an enum, so callers compare strings to tell the outcomes apart.
     */
    private String sendResult;
    private String description;
    private float balance;

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getLastestMsgId() {
        return lastestMsgId;
    }

    public void setLastestMsgId(int lastestMsgId) {
        this.lastestMsgId = lastestMsgId;
    }

    public String getSendResult() {
        return sendResult;
    }

    public void setSendResult(String sendResult) {
        this.sendResult = sendResult;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
