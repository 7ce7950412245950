/*
 * Each scan result's device is handed to an AddDeviceRunnable on the activity's UI thread.
 */
package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

/**
 * Lists each terminal that the scan finds, on the UI thread.
 */
class DeviceScanCallback extends ScanCallback {
    final ConnectDeviceFragment fragment;

    DeviceScanCallback(ConnectDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // With no activity (fragment detached), the result is dropped.
        if (fragment.getActivity() != null) {
            // Scan results can arrive off the main thread.
            fragment.getActivity().runOnUiThread(new AddDeviceRunnable(this, result.getDevice()));
        }
    }
}
