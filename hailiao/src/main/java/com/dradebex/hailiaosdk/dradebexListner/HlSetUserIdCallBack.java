package com.dradebex.hailiaosdk.dradebexListner;

/** Result of binding the terminal's user id. */
public interface HlSetUserIdCallBack {
    void onSuccess(String result);
    void onFailed(String reason);
}
