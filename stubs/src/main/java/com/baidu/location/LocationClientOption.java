// Stand-in for the Baidu location SDK's LocationClientOption: how often LocationClient reports.
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

    /** Milliseconds between reports; 0 reports once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
