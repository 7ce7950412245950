/*
 * Handles one Bluetooth scan result for DeviceLeScanCallback. A device is added to the fragment's
 * device list only if it has a name and no listed device shares its address; the list is then
 * handed to the adapter, which refreshes. Any named device also hides the empty-list view, even
 * one already listed.
 */
package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothDevice;
import android.view.View;

class DeviceFoundRunnable implements Runnable {
    final BluetoothDevice device;
    final DeviceLeScanCallback scanner;

    DeviceFoundRunnable (DeviceLeScanCallback scanner, BluetoothDevice device) {
        this.scanner = scanner;
        this.device = device;
    }

    @Override
    public void run() {
        if (device.getName() != null) {
            scanner.fragment.emptyView.setVisibility(View.GONE);
            if (scanner.fragment.devices.size() == 0) {
                scanner.fragment.devices.add(device);
                scanner.fragment.deviceAdapter.setDevices(scanner.fragment.devices);
                scanner.fragment.deviceAdapter.notifyDataSetChanged();
            } else {
                boolean exists = false;
                // A match sets exists, and the loop still checks the rest; this does not change
                // the outcome.
                for (int j = 0; j < scanner.fragment.devices.size(); j++) {
                    if (device.getAddress().equals(scanner.fragment.devices.get(j)
                            .getAddress())) {
                        exists = true;
                        continue;
                    }
                }
                if (exists == false) {
                    scanner.fragment.devices.add(device);
                    scanner.fragment.deviceAdapter.setDevices(scanner.fragment.devices);
                    scanner.fragment.deviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
