package com.dradebex.hailiaosdk.dradebexListner;

/** Result of setting the trail parameters. */
public interface HlSetTrailParamsCallback {
    void onSuccess(String result);
    void onFailed(String reason);
}
