package com.dradebex.hailiaosdk.dradebexListner;

/** RD/MK mode of the terminal. */
public interface HlRdStatusCallback {
    void onSuccess(boolean enabled);
    void onFailed(String reason);
}
