/*
 * Carries the BluetoothDevice of one scan result; DeviceScanner builds one only for a non-null
 * device.
 */
package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * One device seen by a scan.
 */
public class ScanDeviceWrapper {
    private final BluetoothDevice device;

    public ScanDeviceWrapper(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
