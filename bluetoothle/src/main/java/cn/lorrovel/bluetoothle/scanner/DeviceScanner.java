/*
 * Scans through the adapter's BluetoothLeScanner and forwards each result to every registered
 * listener on that listener's own Handler. start() begins a scan and schedules periodEnd on the
 * main handler. stop() runs when called, when the period ends or when the scan fails, and sends
 * each listener one onStop. The scanning flag gates everything: results after stop() are dropped,
 * a second start() returns false and a second stop() does nothing.
 */
package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scans for LE devices for at most SCAN_PERIOD_MS at a time and reports each result, and the end
 * of each scan, to its listeners.
 */
public class DeviceScanner {
    private static final String TAG = "DeviceScanner";
    /**
     * 10000 ms, so a scan that is not stopped earlier ends after 10 seconds.
     */
    private static final long SCAN_PERIOD_MS = 10000L;

    private final BluetoothAdapter bluetoothAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps registration order for dispatch. Adding a listener again replaces its handler but
     * keeps its place.
     */
    private final Map<ScannerListener, Handler> listeners = new LinkedHashMap<>();
    private BluetoothLeScanner leScanner;
    /**
     * Read in onScanResult on the scanner's callback thread.
     */
    private volatile boolean scanning;

    private final Runnable periodEnd = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results that still arrive after stop() are ignored.
            if (scanning && result.getDevice() != null) {
                dispatch(new ScanDeviceWrapper(result.getDevice()));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (BluetoothLeApp.isDebugEnable()) {
                Log.e(TAG, "scan failed: " + errorCode);
            }
            stop();
        }
    };

    /**
     * Without a BluetoothManager the adapter is null, and start() then always returns false.
     */
    private DeviceScanner(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : null;
    }

    public static DeviceScanner newInstance(Context context) {
        return new DeviceScanner(context);
    }

    /**
     * @param handler where the listener is called; null means the main thread
     */
    public void addScannerListener(ScannerListener listener, Handler handler) {
        synchronized (listeners) {
            listeners.put(listener, handler != null ? handler : mainHandler);
        }
    }

    public void removeScannerListener(ScannerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Returns false when a scan is already running or Bluetooth is off.
     */
    public synchronized boolean start() {
        if (scanning || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        // The adapter returns no LE scanner while Bluetooth is off, so start() checks for null
        // again here.
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return false;
        }
        // Set before startScan, so a result that arrives at once passes the scanning check.
        scanning = true;
        leScanner.startScan(scanCallback);
        mainHandler.postDelayed(periodEnd, SCAN_PERIOD_MS);
        return true;
    }

    public synchronized void stop() {
        if (!scanning) {
            return;
        }
        scanning = false;
        // Without this, an early stop followed by a new start() would let the old periodEnd cut
        // the new scan short.
        mainHandler.removeCallbacks(periodEnd);
        // When Bluetooth is already off, stopScan is skipped, but listeners still get onStop.
        if (bluetoothAdapter.isEnabled()) {
            leScanner.stopScan(scanCallback);
        }
        dispatch(null);
    }

    /**
     * A null wrapper reports the end of the scan.
     */
    private void dispatch(final ScanDeviceWrapper wrapper) {
        // The lock covers only the posting. The listener methods run later on their handlers,
        // outside the lock.
        synchronized (listeners) {
            for (final Map.Entry<ScannerListener, Handler> entry : listeners.entrySet()) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        if (wrapper != null) {
                            entry.getKey().onScan(wrapper);
                        } else {
                            entry.getKey().onStop();
                        }
                    }
                });
            }
        }
    }
}
