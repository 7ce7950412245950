package com.dradebex.hailiaosdk.dradebexListner;

/** Result of setting the terminal's sounds. */
public interface HlSetSoundSwitchCallback {
    void onSuccess(String result);
    void onFailed(String reason);
}
