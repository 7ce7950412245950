/*
 * Adds a scanned Bluetooth device to the scanning fragment's list when it has a name and its
 * address is not already listed, then hands the list to the adapter and redraws it. It reads and
 * writes the fragment's devices list and views through the DeviceScanCallback it was built with.
 */
package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothDevice;
import android.view.View;

class AddDeviceRunnable implements Runnable {
    final DeviceScanCallback scanner;
    final BluetoothDevice device;

    AddDeviceRunnable(DeviceScanCallback scanner, BluetoothDevice device) {
        this.scanner = scanner;
        this.device = device;
    }

    @Override
    public void run() {

        // A device that reports no name is dropped entirely, so the empty view also stays as it
        // was.
        if (device.getName() != null) {
            scanner.fragment.emptyView.setVisibility(View.GONE);

            //重复过滤。
            if (scanner.fragment.devices.size() == 0) {
                scanner.fragment.devices.add(device);
                scanner.fragment.deviceAdapter.setDevices(scanner.fragment.devices);
                scanner.fragment.deviceAdapter.notifyDataSetChanged();
            } else {
                boolean exist = false;
                for (int i = 0; i < scanner.fragment.devices.size(); i++) {
                    if (device.getAddress().equals(scanner.fragment.devices.get(i).getAddress())) {
                        exist = true;
                    }
                }
                if (!exist) {
                    scanner.fragment.devices.add(device);
                    scanner.fragment.deviceAdapter.setDevices(scanner.fragment.devices);
                    scanner.fragment.deviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
