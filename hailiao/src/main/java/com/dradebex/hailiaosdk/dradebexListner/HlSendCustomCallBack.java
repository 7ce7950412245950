package com.dradebex.hailiaosdk.dradebexListner;

/** Result of sending custom text or bytes. */
public interface HlSendCustomCallBack {
    void onFailed(String reason);
}
