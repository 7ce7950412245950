package com.dradebex.hailiaosdk.dradebexListner;

/** The terminal's version text. */
public interface HlGetVersionCallBack {
    void onSuccess(String result);
    void onFailed(String reason);
}
