/*
 * A disconnect ends in either onSuccess with a result text or onFailed with a reason.
 */
package com.dradebex.hailiaosdk.dradebexListner;

/** Result of disconnecting. */
public interface HlDisconnectCallBack {
    void onSuccess(String result);
    void onFailed(String reason);
}
