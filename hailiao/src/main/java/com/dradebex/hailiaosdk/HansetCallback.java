package com.dradebex.hailiaosdk;

import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.entity.UserMessage;

/**
 * Events of the SDK for anything in BeidouHandler.listeners. Every method has an empty default,
 * so each listener overrides only the events it wants.
 */
public interface HansetCallback {
    // sent by BeidouHandler and the login tasks
    default void onFkxxReceived(CardFkxxDto fkxx) {}
    default void onZdxxReceived(CardZdxxDto zdxx) {}
    default void onUserMessageReceived(UserMessage message) {}
    default void onChatReceipt(UserMessage message) {}
    default void onLoginReceipt(LoginReceiptDto receipt) {}
    default void onLoginResult(LoginReceiptDto receipt) {}
    default void onChangeNameReceipt(String name) {}
    default void onChangeSosReceipt(boolean success) {}
    default void onSuggestionReceipt(boolean success, String remark) {}
    default void onChangeLocationReceipt(int result) {}
    default void onNotice(String notice) {}
    default void onEditSosResult(boolean success) {}
    default void onCount(int count) {}

    // the broadcast receiver's events
    default void onCardFkxx(CardFkxxDto fkxx) {}
    default void onCardZdxx(CardZdxxDto zdxx) {}
    default void onCardNumber(String number) {}
    default void onCardNumberUpdate(String number) {}
    default void onUserMessage(UserMessage message) {}
    default void onUserMessageUpdate(UserMessage message) {}
    default void onResult(boolean success) {}
    default void onLoginReceiptUpdate(LoginReceiptDto receipt) {}
    default void onResultRemark(boolean success, String remark) {}
}
