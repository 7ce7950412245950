/*
 * Reports the upload frequency as text and whether uploading is on, or gives a failure reason.
 */
package com.dradebex.hailiaosdk.dradebexListner;

/** The terminal's location-upload settings. */
public interface HlGetLoactionUploadParamsCallback {
    void onSuccess(String uploadFreq, boolean uploading);
    void onFailed(String reason);
}
