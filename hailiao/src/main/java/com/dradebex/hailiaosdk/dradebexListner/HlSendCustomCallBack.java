package com.dradebex.hailiaosdk.dradebexListner;

/** Result of sending custom text or bytes: success once the terminal reports the send done. */
public interface HlSendCustomCallBack {
    void onSuccess(String message);

    void onFailed(String reason);
}
