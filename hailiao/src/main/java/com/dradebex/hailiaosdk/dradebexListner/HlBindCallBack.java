package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.LoginReceiptDto;

/** Result of binding or logging in with the card. */
public interface HlBindCallBack {
    void onSuccess(LoginReceiptDto receipt);
    void onFailed(String reason);
}
