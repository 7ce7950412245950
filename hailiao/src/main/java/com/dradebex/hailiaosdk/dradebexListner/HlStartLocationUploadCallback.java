package com.dradebex.hailiaosdk.dradebexListner;

/** Result of starting the location upload. */
public interface HlStartLocationUploadCallback {
    void onSuccess(String result);
    void onFailed(String reason);
}
