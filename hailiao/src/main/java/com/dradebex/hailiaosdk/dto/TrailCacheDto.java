/*
 * Holds three counts about the terminal's trail cache as plain ints. Each reads 0 until set, and
 * none of the setters checks its range.
 */
package com.dradebex.hailiaosdk.dto;

import java.io.Serializable;

/** Trail cache counts of the terminal. */
public class TrailCacheDto implements Serializable {
    private int trailAccounts;
    private int trailCatalogAccounts;
    private int trailFreq;

    public int getTrailAccounts() {
        return trailAccounts;
    }

    public void setTrailAccounts(int trailAccounts) {
        this.trailAccounts = trailAccounts;
    }

    public int getTrailCatalogAccounts() {
        return trailCatalogAccounts;
    }

    public void setTrailCatalogAccounts(int trailCatalogAccounts) {
        this.trailCatalogAccounts = trailCatalogAccounts;
    }

    public int getTrailFreq() {
        return trailFreq;
    }

    public void setTrailFreq(int trailFreq) {
        this.trailFreq = trailFreq;
    }
}
