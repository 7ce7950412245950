package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Lists each terminal that the older LE scan finds, on the UI thread.
 */
class DeviceLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final ConnectDeviceFragment fragment;

    DeviceLeScanCallback(ConnectDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DeviceFoundRunnable(this, device));
        }
    }
}
