/*
 * Describes one trail catalog record entirely in Strings, including its times and its point count.
 * A caller that sorts or compares these values numerically or by time must parse them first,
 * because nothing here converts them.
 */
package com.dradebex.hailiaosdk.dto;

import java.io.Serializable;

/** One record of the trail catalog. */
public class TrailCatalogDto implements Serializable {
    private String ownerPhone;
    private String trailId;
    private String trailStartTime;
    private String traiEndTime;
    /**
     * The count is a String here, while the field with the same name in TrailCacheDto is an int.
     */
    private String trailAccounts;

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getTrailId() {
        return trailId;
    }

    public void setTrailId(String trailId) {
        this.trailId = trailId;
    }

    public String getTrailStartTime() {
        return trailStartTime;
    }

    public void setTrailStartTime(String trailStartTime) {
        this.trailStartTime = trailStartTime;
    }

    public String getTraiEndTime() {
        return traiEndTime;
    }

    public void setTraiEndTime(String traiEndTime) {
        this.traiEndTime = traiEndTime;
    }

    public String getTrailAccounts() {
        return trailAccounts;
    }

    public void setTrailAccounts(String trailAccounts) {
        this.trailAccounts = trailAccounts;
    }
}
