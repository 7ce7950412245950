/*
 * Bundles the service's receipt for a sent chat message: the stored UserMessage it refers to, the
 * balance reported with the receipt, and the service's card number.
 */
package com.dradebex.hailiaosdk.dto;

import com.dradebex.hailiaosdk.entity.UserMessage;
import java.io.Serializable;

/** The service's receipt of a sent chat message (type 01). */
public class ChatReceiptDto implements Serializable {
    private UserMessage userMessage;
    /**
     * The balance is a float that reads 0 when the receipt set none.
     */
    private float balance;
    private String serverCardNumber;

    public UserMessage getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(UserMessage userMessage) {
        this.userMessage = userMessage;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getServerCardNumber() {
        return serverCardNumber;
    }

    public void setServerCardNumber(String serverCardNumber) {
        this.serverCardNumber = serverCardNumber;
    }
}
