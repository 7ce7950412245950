/*
 * Describes the card in the terminal with three independent properties. No setter validates its
 * input, so the card number and type stay null until they are set.
 */
package com.dradebex.hailiaosdk.dto;

import com.dradebex.hailiaosdk.constant.CardType;
import java.io.Serializable;

/** The card in the terminal: number, send frequency (s) and level. */
public class CardInfoDto implements Serializable {
    private String cardNumber;
    /**
     * The send frequency is an int in seconds, per the class note, and it reads 0 until set.
     */
    private int sendFreq;
    private CardType cardType;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getSendFreq() {
        return sendFreq;
    }

    public void setSendFreq(int sendFreq) {
        this.sendFreq = sendFreq;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }
}
