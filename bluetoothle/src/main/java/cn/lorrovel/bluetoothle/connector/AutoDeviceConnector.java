/*
 * Keeps a link to a single target device alive by retrying with growing delays. The target starts
 * as either a BluetoothDevice or an address that has to be found by scanning first. All attempts
 * run through the RetryHandler: a connect call resets state and posts MSG_TRY_CONNECT, which
 * either hands the device to a cached DeviceConnector or starts the shared scanner; onScan and
 * onStop then turn a found address into a device and post the next attempt. Failures from the
 * DeviceConnector come back through internalConnectListener and schedule a delayed retry, while
 * adapter on/off broadcasts start and stop the loop. The handler binds to the constructing
 * thread's Looper, so construction needs a thread that has one.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import java.util.UUID;

/**
 * Keeps reconnecting to one target. The target is either a BluetoothDevice, or an address that is
 * looked up by scanning. The constructor registers a scanner listener and a state receiver;
 * destory unregisters both.
 */
public class AutoDeviceConnector implements ScannerListener {
    private static final String TAG = "AutoDeviceConnector";

    public static final int GATT_SUCCESS = 0;

    /**
     * These are sentinel results; GATT_NULL is what the delegating read, write and sync-send calls
     * return when no connector exists yet.
     */
    public static final int GATT_CANCELED = Integer.MAX_VALUE - 2;
    public static final int GATT_DISCONNECT = Integer.MAX_VALUE - 3;
    public static final int GATT_NULL = Integer.MAX_VALUE;
    public static final int GATT_TIMEOUT = Integer.MAX_VALUE - 1;

    private Context context;

    private String targetAddress;
    private BluetoothDevice targetDevice;
    /**
     * Volatile because handleMessage replaces it while callers on other threads read it.
     */
    private volatile DeviceConnector deviceConnector;
    private DeviceScanner deviceScanner;
    private RetryHandler retryHandler;
    private OnConnectListener connectListener;
    private volatile OnOperationListener operationListener;

    private TryTimeStrategy tryTimeStrategy = new TryTimeStrategy() {
        @Override
        public int nextTryTimes(int count) {
            // Picks the delay in milliseconds from the attempt count. Counts up to 3 wait 1000,
            // counts 4 to 10 wait 60000, counts 11 to 30 wait count times 10000 (count 15 gives
            // 150000), and counts above 30 wait 600000.
            return (count <= 3) ? (1 * 1000) :
                    (count <= 10) ? (1 * 60) * 1000 :
                            (count <= 30) ? (count * 1000 * 10) :
                                    (10 * 60) * 1000;
        }
    };

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Defaulting to STATE_OFF means a broadcast without the extra is treated as
                // power-off.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    retryHandler.startTrying();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // On power-off the device object is swapped for its address, so the first
                    // attempt after STATE_ON scans again instead of reusing the device.
                    retryHandler.stopTrying();
                    if (targetDevice != null) {
                        targetAddress = targetDevice.getAddress();
                        targetDevice = null;
                    }
                }
            }
        }
    };

    private OnConnectListener internalConnectListener = new OnConnectListener() {
        @Override
        public void onConnectFailed(ConnectError error) {
            if (connectListener != null) {
                connectListener.onConnectFailed(error);
            }
            // Reached only after the DeviceConnector has used up its own connect or discovery
            // retries; the next attempt is then scheduled from the current attempt count.
            retryHandler.retryDelayed();
        }

        @Override
        public void onConnectStateChanged(ConnectState connectState, boolean lastCloseByUser, boolean reconnecting) {
            if (connectListener != null) {
                connectListener.onConnectStateChanged(connectState, lastCloseByUser, reconnecting);
            }
        }
    };

    /**
     * Holds one flag per callback type 0 to 5. The flags are copied into a DeviceConnector only
     * when handleMessage attaches a new one, so a change made later reaches the connector only at
     * the next replacement.
     */
    private boolean[] callbackEnabled = new boolean[]{true, true, true, true, true, true};

    public AutoDeviceConnector(Context context) {
        this.context = context;
        deviceScanner = BluetoothLeApp.getDeviceScanner();
        if (deviceScanner != null) {
            deviceScanner.addScannerListener(this, null);
        }
        this.retryHandler = new RetryHandler();
        this.context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Detaches this object's listeners before closing, so late callbacks from the old connector
     * can no longer trigger retries; then stops the loop and clears the target.
     */
    private void reset() {
        if (this.deviceConnector != null) {
            this.deviceConnector.setOnConnectListener(null);
            this.deviceConnector.setOnOperationListener(null);
            this.deviceConnector.close();
            this.deviceConnector = null;
        }
        this.retryHandler.stopTrying();
        this.targetAddress = null;
        this.targetDevice = null;
    }

    /**
     * Unlike reset, closes the connector without detaching its listeners. The scanner listener and
     * state receiver stay registered; destory unregisters them.
     */
    public void close() {
        if (this.deviceConnector != null) {
            this.deviceConnector.close();
            this.deviceConnector = null;
        }
        this.retryHandler.stopTrying();
        this.targetAddress = null;
        this.targetDevice = null;
    }

    public void connect(BluetoothDevice device) {
        if (device == null) {
            throw new NullPointerException("");
        }
        reset();
        // The cache is static, so this closes any cached connector for the address, including one
        // obtained by another AutoDeviceConnector.
        ConnectorCache.closeConnector(device.getAddress());
        this.targetDevice = device;
        retryHandler.startTrying();
    }

    public void connect(String address) {
        if (TextUtils.isEmpty(address)) {
            // Rejects both null and empty addresses.
            throw new NullPointerException("address不允许为空");
        }
        reset();
        ConnectorCache.closeConnector(address);
        this.targetAddress = address;
        retryHandler.startTrying();
    }

    public void destory() {
        close();
        if (deviceScanner != null) {
            deviceScanner.removeScannerListener(this);
        }
        this.context.unregisterReceiver(stateReceiver);
    }

    public BluetoothDevice getBluetoothDevice() {
        return deviceConnector != null ? deviceConnector.getBluetoothDevice() : null;
    }

    public final BluetoothGattCharacteristic getGattCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        return deviceConnector != null ? this.deviceConnector.getGattCharacteristic(serviceUUID, characteristicUUID) : null;
    }

    public final BluetoothGattService getGattService(UUID uuid) {
        return deviceConnector != null ? this.deviceConnector.getGattService(uuid) : null;
    }

    public String getTryingDeviceAddress(){
        // Null when a link is ready or no attempt is running; otherwise the pending address, or
        // the device's address when only a device is set.
        return isReady() ? null : isTrying() ? !TextUtils.isEmpty(targetAddress) ? targetAddress : targetDevice != null ? targetDevice.getAddress() : null : null;
    }

    public boolean isReady() {
        return deviceConnector != null && deviceConnector.isReady();
    }

    /**
     * True from the start of an attempt until a retry is scheduled, the loop stops, or no target
     * remains.
     */
    public boolean isTrying() {
        return retryHandler.trying;
    }

    public void needCallback(int type, boolean need) {
        // Types outside 0 to 5 are ignored without error.
        if (type >= 0 && type <= 5) {
            callbackEnabled[type] = need;
        }
    }

    @Override
    public void onScan(ScanDeviceWrapper wrapper) {
        // Scan results matter only while searching by address; a device-based target ignores them.
        if (!TextUtils.isEmpty(targetAddress)) {
            BluetoothDevice device = wrapper.getDevice();
            if (device != null && device.getAddress().equals(targetAddress)) {
                this.targetDevice = device;
                if (deviceScanner != null) {
                    // The connection attempt itself is posted from onStop, not here.
                    deviceScanner.stop();
                }
            }
        }
    }

    @Override
    public void onStop() {
        if (!TextUtils.isEmpty(targetAddress)) {
            if (targetDevice == null) {
                // The scan found no match, so this waits per the strategy and then scans again on
                // the next attempt.
                this.retryHandler.retryDelayed();
            } else {
                // Clearing the address makes the next attempt take the device branch in
                // handleMessage.
                this.targetAddress = null;
                // Unlike startTrying, this keeps the attempt counter, so the delay keeps growing
                // while attempts fail.
                this.retryHandler.removeCallbacksAndMessages(null);
                this.retryHandler.sendEmptyMessage(RetryHandler.MSG_TRY_CONNECT);
            }
        }
    }

    @Deprecated
    public final int readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return deviceConnector != null ? deviceConnector.readCharacteristic(characteristic) : GATT_NULL;
    }


    /**
     * Starts the delay curve over at its first step. After 15000 ms it also restarts attempts
     * unless the connector is then CONNECTED or SERVICES_DISCOVERED.
     */
    public void resetTryTimes() {
        this.retryHandler.tryTimes = 0;
        this.retryHandler.checkStateDelayed(15000);
    }

    public boolean sendCommand(Command command) {
        return deviceConnector != null && deviceConnector.sendCommand(command);
    }

    public int sendCommandSync(Command command) {
        return deviceConnector != null ? deviceConnector.sendCommandSync(command) : GATT_NULL;
    }

    public void setOnConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setOnOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy) {
        this.tryTimeStrategy = tryTimeStrategy;
    }

    public void terminateCommandSend() {
        if (deviceConnector != null) {
            deviceConnector.terminateCommandSend();
        }
    }

    /**
     * True once any attempt has run since the loop last stopped, because stopTrying zeroes the
     * count.
     */
    public boolean waitTrying() {
        return this.retryHandler.tryTimes > 0;
    }

    @Deprecated
    public final int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        return deviceConnector != null ? deviceConnector.writeCharacteristic(characteristic, value) : GATT_NULL;
    }

    /**
     * Drives attempts with two kinds of message. startTrying, retryDelayed and stopTrying each
     * clear every queued message first, so at most one attempt is pending right after any of them.
     */
    private class RetryHandler extends Handler {
        private static final int MSG_TRY_CONNECT = 1;
        private static final int MSG_CHECK_STATE = 2;
        /**
         * The attempt count fed to the strategy. stopTrying and resetTryTimes zero it;
         * retryDelayed and the repost in onStop keep it.
         */
        private int tryTimes;
        private boolean trying = false;

        public void startTrying() {
            // Zeroes the attempt count, so an explicit start always begins with the short delays.
            stopTrying();
            sendEmptyMessage(MSG_TRY_CONNECT);
        }

        public void checkStateDelayed(long delayed) {
            sendEmptyMessageDelayed(MSG_CHECK_STATE, delayed);
        }

        public void retryDelayed() {
            trying = false;
            removeCallbacksAndMessages(null);
            // Uses the count of the attempt that just failed; for example, after the fifth attempt
            // the wait is 60000 ms.
            sendEmptyMessageDelayed(MSG_TRY_CONNECT, tryTimeStrategy.nextTryTimes(tryTimes));
        }

        public void stopTrying() {
            removeCallbacksAndMessages(null);
            tryTimes = 0;
            trying = false;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TRY_CONNECT) {
                // Drops any pending state check, because an attempt starts now.
                removeMessages(MSG_CHECK_STATE);
                // With the adapter off nothing is queued; the STATE_ON broadcast restarts the
                // loop.
                if (BluetoothLeApp.isBluetoothOn()) {
                    tryTimes++;
                    trying = true;
                    boolean needNewConnector = true;

                    // Every fourth attempt falls back from the device object to scanning by address
                    if (targetDevice != null && tryTimes % 4 == 0) {
                        // For example, a device target on attempts 4, 8, 12 and so on is swapped
                        // for its address, which forces a fresh scan.
                        targetAddress = targetDevice.getAddress();
                        targetDevice = null;
                    }

                    if (targetDevice != null) {
                        if (deviceConnector != null) {
                            BluetoothDevice connectorDevice = deviceConnector.getBluetoothDevice();
                            // When the addresses match, the existing connector is reused: it is
                            // closed and reconnected rather than replaced.
                            if (connectorDevice != null && connectorDevice.getAddress().equals(targetDevice.getAddress())) {
                                needNewConnector = false;
                            }
                        }
                        if (needNewConnector) {
                            if (deviceConnector != null) {
                                deviceConnector.setOnOperationListener(null);
                                deviceConnector.setOnConnectListener(null);
                                deviceConnector.close();
                            }
                            // Can return a connector that already exists in the shared cache for
                            // this address.
                            deviceConnector = ConnectorCache.obtain(context, targetDevice);
                            for (int i = 0; i < callbackEnabled.length; i++) {
                                deviceConnector.needCallback(i, callbackEnabled[i]);
                            }
                            deviceConnector.setOnConnectListener(internalConnectListener);
                            deviceConnector.setOnOperationListener(operationListener);
                        } else {
                            deviceConnector.close();
                        }
                        // Both branches end in a delayed connect; the outcome arrives later
                        // through internalConnectListener.
                        deviceConnector.connectDelayed(500L);
                    } else if (!TextUtils.isEmpty(targetAddress)) {
                        boolean startResult = false;
                        // A scan that is already running counts as not started, so this path also
                        // falls back to the 15000 ms check.
                        if (deviceScanner != null && !deviceScanner.isScanning()) {
                            startResult = deviceScanner.start();
                        }
                        if (!startResult) {
                            if (BluetoothLeApp.isDebugEnable()) {
                                Log.e(TAG, "Start scan failed,delayStart(15s)");
                            }
                            checkStateDelayed(15000);
                        }
                    } else {
                        // With neither a device nor an address there is nothing to try, so the
                        // loop goes idle.
                        trying = false;
                    }
                }
            } else if (msg.what == MSG_CHECK_STATE) {
                removeMessages(MSG_CHECK_STATE);
                if (deviceConnector != null) {
                    ConnectState state = deviceConnector.getConnectState();
                    // A working link cancels the restart; any other state restarts attempts from a
                    // zero count.
                    if (state == ConnectState.CONNECTED || state == ConnectState.SERVICES_DISCOVERED) {
                        return;
                    }
                }
                startTrying();
            }
        }
    }
}
