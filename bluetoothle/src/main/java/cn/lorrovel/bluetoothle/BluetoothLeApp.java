/*
 * Holds process-wide Bluetooth state in statics that init fills once from the Application and the
 * rest of the library reads. Most accessors call isInited first, so they throw until init has run.
 * Support is decided at init: Bluetooth counts only if an adapter exists and reports a non-empty
 * address, and LE also needs the system LE feature. restartBluetooth and the receiver registered
 * in init work as a pair to cycle the adapter off and on again, and the restarting flag tells
 * connector code that the drop is deliberate.
 */
package cn.lorrovel.bluetoothle;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.scanner.DeviceScanner;

public class BluetoothLeApp {
    private static final String TAG = "BLE App";

    /**
     * Read through isDebugEnable, which gates extra error logging elsewhere in the library.
     */
    private static boolean debugEnabled = false;

    private static boolean bleSupported;
    private static boolean bluetoothSupported;
    /**
     * Volatile because restartBluetooth sets it, the broadcast receiver clears it and connector
     * callbacks read it; it stays true from restartBluetooth until the adapter reports STATE_ON.
     */
    private static volatile boolean restarting = false;

    private static boolean initialized;
    private static Context appContext;

    private static BluetoothManager bluetoothManager;
    private static BluetoothAdapter bluetoothAdapter;

    /**
     * Volatile so that the double-checked creation in getDeviceScanner hands a fully built scanner
     * to other threads.
     */
    private static volatile DeviceScanner deviceScanner;

    public static void askUserToEnableBluetoothIfNeeded(Activity activity, int requestCode) {
        isInited();
        // Does nothing when LE is unsupported or the adapter is already on; the user's answer
        // arrives in the activity's onActivityResult with requestCode.
        if (isBluetoothLeSupported() && !bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        isInited();
        return bluetoothAdapter;
    }

    public static BluetoothManager getBluetoothManager() {
        isInited();
        return bluetoothManager;
    }

    public static Context getContext() {
        isInited();
        return appContext;
    }

    /**
     * Returns null when LE is unsupported, and throws before init through isBluetoothLeSupported;
     * otherwise it creates the scanner once under the class lock and returns that same instance on
     * every later call.
     */
    public static DeviceScanner getDeviceScanner() {
        if (!isBluetoothLeSupported()) {
            return null;
        }
        if (deviceScanner == null) {
            synchronized (BluetoothLeApp.class) {
                if (deviceScanner == null) {
                    deviceScanner = DeviceScanner.newInstance(appContext);
                }
            }
        }
        return deviceScanner;
    }

    public static void init(Application application) {
        // Later calls are ignored, so the first Application passed in stays the context for the
        // whole process.
        if (!initialized) {
            appContext = application;
            bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                bluetoothAdapter = null;
                bluetoothSupported = false;
                bleSupported = false;
            } else {
                bluetoothAdapter = bluetoothManager.getAdapter();
                // An adapter that reports an empty address is treated as no Bluetooth at all.
                bluetoothSupported = bluetoothAdapter != null && !TextUtils.isEmpty(bluetoothAdapter.getAddress());
                bleSupported = appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            }
            initialized = true;

            // The receiver is anonymous and kept in no field, so it stays registered for the life
            // of the application context.
            if (isBluetoothLeSupported()) {
                // Turns the adapter back on once it went off during a restart
                appContext.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                            // A broadcast without the extra maps to ERROR, which matches neither
                            // branch, so it is ignored.
                            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                            if (state == BluetoothAdapter.STATE_OFF) {
                                if (restarting) {
                                    bluetoothAdapter.enable();
                                }
                            } else if (state == BluetoothAdapter.STATE_ON) {
                                restarting = false;
                            }
                        }
                    }
                }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
        }
    }

    public static boolean isBluetoothLeSupported() {
        isInited();
        return bluetoothSupported && bleSupported;
    }

    public static boolean isBluetoothOn() {
        isInited();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static boolean isBluetoothSupported() {
        isInited();
        return bluetoothSupported;
    }

    public static boolean isDebugEnable() {
        return debugEnabled;
    }

    public static void isInited() {
        if (!initialized) {
            // Every guarded accessor throws this until init(Application) has completed.
            throw new IllegalArgumentException("Please init BluetoothLeApp in  <Your>Application class");
        }
    }

    public static boolean isRestarting() {
        return restarting;
    }

    public static void restartBluetooth() {
        // The flag is set before disable so that the STATE_OFF broadcast that follows finds it
        // true and turns the adapter back on.
        restarting = true;
        bluetoothAdapter.disable();
    }

    public static void setDebugEnable(boolean enable) {
        debugEnabled = enable;
    }

}
