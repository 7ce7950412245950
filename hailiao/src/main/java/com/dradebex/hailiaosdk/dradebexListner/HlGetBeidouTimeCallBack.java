package com.dradebex.hailiaosdk.dradebexListner;

/** The terminal's Beidou time. */
public interface HlGetBeidouTimeCallBack {
    void onSuccess(String result);
    void onFailed(String reason);
}
