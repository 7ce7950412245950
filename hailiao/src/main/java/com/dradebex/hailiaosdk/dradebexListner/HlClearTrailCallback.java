package com.dradebex.hailiaosdk.dradebexListner;

/** Result of clearing the terminal's trail. */
public interface HlClearTrailCallback {
    void onFailed(String reason);
}
