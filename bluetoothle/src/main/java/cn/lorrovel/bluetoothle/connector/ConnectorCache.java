/*
 * Shares one DeviceConnector per device address across the library through a single static LRU
 * cache. Capacity is 7 entries from API 19 and 4 below, and each entry counts as one. Any
 * connector that leaves the cache, whether evicted for space or trimmed, is closed in
 * entryRemoved.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

class ConnectorCache extends LruCache<String, DeviceConnector> {
    private static final String TAG = "ConnectorCache";
    private static ConnectorCache instance;

    static {
        int maxSize;
        if (Build.VERSION.SDK_INT >= 19) {
            maxSize = 6 + 1;
        } else {
            maxSize = 3 + 1;
        }
        instance = new ConnectorCache(maxSize);
    }

    private ConnectorCache(int maxSize) {
        super(maxSize);
    }

    /**
     * On a miss it creates the connector with the application context; a hit also marks the entry
     * as most recently used.
     */
    static DeviceConnector obtain(Context context, BluetoothDevice device) {
        if (device == null) {
            throw new NullPointerException("BluetoothDevice device is null");
        }
        String address = device.getAddress();
        DeviceConnector connector = instance.get(address);
        if (connector == null) {
            connector = new DeviceConnector(context.getApplicationContext(), device);
            instance.put(address, connector);
        }
        return connector;
    }

    static void evictAllConnectors() {
        // A target size of -1 is below any entry count, so every entry is removed and closed.
        instance.trimToSize(-1);
    }

    /**
     * Closes the connection but keeps the connector cached, so obtain can reuse it.
     */
    static void closeConnector(String address) {
        if (!TextUtils.isEmpty(address)) {
            DeviceConnector connector = instance.get(address);
            if (connector != null) {
                connector.close();
            }
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, DeviceConnector oldValue, DeviceConnector newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (BluetoothLeApp.isDebugEnable()) {
            Log.e(TAG, "ConnectorCache remove connector:" + oldValue.getBluetoothDevice().getAddress());
        }
        // Runs on eviction, trim, explicit removal and replacement by put, so every connector
        // dropped from the cache is closed.
        oldValue.close();
    }
}
