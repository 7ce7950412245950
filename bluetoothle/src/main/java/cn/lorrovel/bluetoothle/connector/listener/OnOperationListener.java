package cn.lorrovel.bluetoothle.connector.listener;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import cn.lorrovel.bluetoothle.connector.Command;

/**
 * Hears of finished GATT operations, notifications, and the one result of each command sent with
 * an id. Called on the connector's callback thread.
 */
public interface OnOperationListener {
    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    void onDescriptorRead(BluetoothGattDescriptor descriptor);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] values);

    void onCommandResult(int result, Command command);
}
