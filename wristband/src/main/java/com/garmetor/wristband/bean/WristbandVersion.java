/*
 * Holds six capability flags, each fixed by the constructor with no setter, so a version is never
 * changed after creation. The sync reads these flags to pick the data types it asks the wristband
 * for.
 */
package com.garmetor.wristband.bean;

/**
 * What a wristband's firmware can measure; it decides which data types a sync asks for.
 */
public class WristbandVersion {
    private boolean ultravioletRaysEnable;
    private boolean oxygenEnable;
    private boolean bloodPressureEnable;
    private boolean respiratoryRateEnable;
    private boolean heartRateEnable;
    private boolean sleepMonitorEnable;

    /**
     * The arguments are positional booleans and easy to mix up; in the tests, (false, true, true,
     * false, true, true) turns on oxygen, blood pressure, heart rate and sleep monitoring, leaving
     * ultraviolet and respiratory rate off.
     */
    public WristbandVersion(boolean ultravioletRays, boolean oxygen, boolean bloodPressure,
                            boolean respiratoryRate, boolean heartRate, boolean sleepMonitor) {
        this.ultravioletRaysEnable = ultravioletRays;
        this.oxygenEnable = oxygen;
        this.bloodPressureEnable = bloodPressure;
        this.respiratoryRateEnable = respiratoryRate;
        this.heartRateEnable = heartRate;
        this.sleepMonitorEnable = sleepMonitor;
    }

    public boolean isUltravioletRaysEnable() {
        return ultravioletRaysEnable;
    }

    public boolean isOxygenEnable() {
        return oxygenEnable;
    }

    public boolean isBloodPressureEnable() {
        return bloodPressureEnable;
    }

    public boolean isRespiratoryRateEnable() {
        return respiratoryRateEnable;
    }

    public boolean isHeartRateEnable() {
        return heartRateEnable;
    }

    public boolean isSleepMonitorEnable() {
        return sleepMonitorEnable;
    }
}
