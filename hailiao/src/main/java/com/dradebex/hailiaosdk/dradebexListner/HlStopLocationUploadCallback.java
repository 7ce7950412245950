package com.dradebex.hailiaosdk.dradebexListner;

/** Result of stopping the location upload. */
public interface HlStopLocationUploadCallback {
    void onSuccess(String result);
    void onFailed(String reason);
}
