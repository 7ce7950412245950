package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.CardInfoDto;

/** The card in the terminal. */
public interface HlGetCardInfoCallBack {
    void onSuccess(CardInfoDto cardInfo);
    void onFailed(String reason);
}
