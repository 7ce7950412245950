package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.TrailCatalogDto;

/** Records of the trail catalog. */
public interface HlGetTrailCatalogCallback {
    void onTrailCatalogGet(TrailCatalogDto catalog);
    void onFailed(String reason);
}
