/*
 * Holds one snapshot of the GPS satellites in view as five independent int counts. One count is
 * the total and four split the satellites by signal strength. Each count reads 0 until set.
 */
package com.dradebex.hailiaosdk.dto;

import java.io.Serializable;

/** GPS satellite counts by signal strength. */
public class GpsSatelliteDto implements Serializable {
    /**
     * The setters never check one count against another, so nothing here guarantees that the four
     * strength counts add up to allSatelliteNumber.
     */
    private int allSatelliteNumber;
    private int weakSnrSatelliteNumber;
    private int normalSnrSatelliteNumber;
    private int strongSnrSatelliteNumber;
    private int bestSnrallSatelliteNumber;

    public int getAllSatelliteNumber() {
        return allSatelliteNumber;
    }

    public void setAllSatelliteNumber(int allSatelliteNumber) {
        this.allSatelliteNumber = allSatelliteNumber;
    }

    public int getWeakSnrSatelliteNumber() {
        return weakSnrSatelliteNumber;
    }

    public void setWeakSnrSatelliteNumber(int weakSnrSatelliteNumber) {
        this.weakSnrSatelliteNumber = weakSnrSatelliteNumber;
    }

    public int getNormalSnrSatelliteNumber() {
        return normalSnrSatelliteNumber;
    }

    public void setNormalSnrSatelliteNumber(int normalSnrSatelliteNumber) {
        this.normalSnrSatelliteNumber = normalSnrSatelliteNumber;
    }

    public int getStrongSnrSatelliteNumber() {
        return strongSnrSatelliteNumber;
    }

    public void setStrongSnrSatelliteNumber(int strongSnrSatelliteNumber) {
        this.strongSnrSatelliteNumber = strongSnrSatelliteNumber;
    }

    public int getBestSnrallSatelliteNumber() {
        return bestSnrallSatelliteNumber;
    }

    public void setBestSnrallSatelliteNumber(int bestSnrallSatelliteNumber) {
        this.bestSnrallSatelliteNumber = bestSnrallSatelliteNumber;
    }
}
