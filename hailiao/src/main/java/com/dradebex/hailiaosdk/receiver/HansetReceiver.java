/*
 * Receives broadcasts and implements every HansetCallback method, but every body is empty, so it
 * reacts to nothing.
 */
package com.dradebex.hailiaosdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradebex.hailiaosdk.HansetCallback;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.entity.UserMessage;

/**     
 * 类说明  广播接收器
 */

public class HansetReceiver extends BroadcastReceiver
		implements HansetCallback {

	private static boolean ready = false;
	int count = 0;

	/**
	 * These overrides only satisfy the HansetCallback contract; none of them stores or forwards
	 * its argument.
	 */
	@Override
	public void onCardFkxx(CardFkxxDto fkxx) {

	}

	@Override
	public void onCardZdxx(CardZdxxDto zdxx) {

	}

	@Override
	public void onCardNumber(String number) {

	}

	@Override
	public void onCardNumberUpdate(String number) {

	}

	@Override
	public void onUserMessage(UserMessage message) {

	}

	@Override
	public void onUserMessageUpdate(UserMessage message) {

	}

	@Override
	public void onResult(boolean success) {

	}

	@Override
	public void onLoginReceipt(LoginReceiptDto dto) {

	}

	@Override
	public void onLoginReceiptUpdate(LoginReceiptDto dto) {

	}

	/**
	 * Ignores the intent entirely: no extras are read and none of the callback methods are
	 * invoked.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

	}

	@Override
	public void onResultRemark(boolean success, String remark) {

	}

	/**
	 * The count parameter shadows the instance field count and is discarded.
	 */
	@Override
	public void onCount(int count) {

	}
}
