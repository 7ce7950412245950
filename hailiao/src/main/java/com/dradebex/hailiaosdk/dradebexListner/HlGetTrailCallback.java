/*
 * Declares the hooks for receiving a trail: one CardLocationDto per point, a closing message, and
 * a failure reason.
 */
package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.CardLocationDto;

/** Points of a trail. */
public interface HlGetTrailCallback {
    void onTrailLocationGet(CardLocationDto location);
    void onTrailLocationReceivedOver(String message);
    void onFailed(String reason);
}
