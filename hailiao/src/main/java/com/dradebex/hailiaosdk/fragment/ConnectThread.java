/*
 * Opens the GATT connection for one address off the calling thread. It gives up when the client's
 * adapter or the address is null, records the address on the client, closes and drops any earlier
 * connection, then stores the new one made with the client's context and gattCallback.
 */
package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothDevice;

/**
 * 连接蓝牙的线程
 */

class ConnectThread extends Thread {
    final String address;
    final DradebexBleClient owner;
    ConnectThread(DradebexBleClient owner,String address){
        this.owner=owner;
        this.address=address;
    }

    @Override
    public void run() {
        try {
            if (owner.bluetoothAdapter == null || address == null) {
                return;
            }
            final BluetoothDevice device = owner.bluetoothAdapter.getRemoteDevice(address);
            owner.deviceAddress = address;
            if (device == null) {
                return;
            }
            if (owner.bluetoothGatt != null) {
                owner.bluetoothGatt.close();
                owner.bluetoothGatt = null;
            }
            // 直接连接到设备，设置autoconnect为false
            owner.bluetoothGatt = device.connectGatt(owner.context, false,owner.gattCallback);
        } catch (Exception e) {
        }
    }
}
