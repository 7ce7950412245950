package cn.lorrovel.bluetoothle;

import java.util.UUID;

/**
 * Bluetooth LE constants shared by the connectors.
 */
public class BluetoothLeUtil {
    /**
     * The Client Characteristic Configuration descriptor (0x2902) that switches notifications and
     * indications on and off.
     */
    public static final UUID CHARACTERISTIC_NOTIFICATION_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
