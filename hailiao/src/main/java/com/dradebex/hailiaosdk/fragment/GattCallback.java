package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;

import com.dradebex.hailiaosdk.util.LogUtil;

/**
 * The GATT events of the client's link: on connecting it discovers the services, the services
 * give the client its characteristics, a finished write lets SendThread send the next chunk, each
 * notification goes to the client's framing, and a dropped link disconnects the SDK and reconnects.
 */
class GattCallback extends BluetoothGattCallback {
    final DradebexBleClient owner;

    GattCallback(DradebexBleClient owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        LogUtil.debug(DradebexBleClient.TAG, "connection state " + newState + ", status " + status);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            owner.clearCharacteristics();
            owner.writePending = false;
            // the link dropped while the SDK still holds this client (a user's disconnect lets go
            // of it first): it lets go of it and the app reconnects
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (BeidouHandler.device == owner) {
                        BeidouHandler.getInstance().disconnectDevice();
                        MainApp.getInstance().startConnectBle();
                    }
                }
            });
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DradebexBleClient.handleServicesDiscovered(owner, gatt.getServices());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        owner.writePending = false;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        DradebexBleClient.handleCharacteristicChanged(owner, characteristic);
    }
}
