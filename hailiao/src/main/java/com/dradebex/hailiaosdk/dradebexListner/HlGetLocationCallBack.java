/*
 * Positions and satellite data come through separate methods, so a listener may get one without
 * the other. A failure comes with a reason.
 */
package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.CardLocationDto;
import com.dradebex.hailiaosdk.dto.GpsSatelliteDto;

/** GPS positions and satellites of the terminal. */
public interface HlGetLocationCallBack {
    void onGpsLocationGet(CardLocationDto location);
    void onGpsSatelliteInfoGet(GpsSatelliteDto satellites);
    void onFailed(String reason);
}
