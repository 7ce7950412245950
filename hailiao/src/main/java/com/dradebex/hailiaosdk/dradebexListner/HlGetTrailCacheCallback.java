/*
 * Delivers the terminal's whole trail cache as one TrailCacheDto, or gives a failure reason.
 */
package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.TrailCacheDto;

/** The terminal's trail cache. */
public interface HlGetTrailCacheCallback {
    void onTrailCacheGet(TrailCacheDto cache);
    void onFailed(String reason);
}
