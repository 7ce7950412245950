/*
 * Holds at most one BluetoothGatt for one device and moves connectState from DISCONNECTED to
 * CONNECTED to SERVICES_DISCOVERED. Connect and discovery requests are two reusable Runnables
 * posted to a main-thread Handler, so a new request replaces a pending one of the same kind. The
 * stack's callbacks update the state and then call the protected hooks. Every path that drops a
 * link clears bluetoothGatt before closing it, and each callback first compares its gatt with the
 * current one, so late callbacks from a replaced or closed link are ignored.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

/**
 * Owns the GATT link to one device. It opens the link (connectDelayed), discovers its services
 * (discoverServicesDelayed) and turns the stack's connection callbacks into the hooks that
 * subclasses override: onConnectFailed, onConnectStateChanged and onDiscoverServicesFailed.
 * Connects and discoveries run on the main thread; callbacks arrive on the stack's thread.
 */
public abstract class BaseConnector extends BluetoothGattCallback {
    private static final String TAG = "BaseConnector";

    private final Context context;
    private final BluetoothDevice bluetoothDevice;
    /**
     * Both tasks go through this handler, so removeCallbacks on it can cancel any task that has
     * not run yet.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread and in callbacks on the stack's thread; volatile lets each thread
     * see the other's last write.
     */
    private volatile BluetoothGatt bluetoothGatt;
    private volatile ConnectState connectState = ConnectState.DISCONNECTED;

    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private final Runnable discoverTask = new Runnable() {
        @Override
        public void run() {
            // Copied to a local so the null check and discoverServices act on the same object even
            // if a callback clears the field in between.
            BluetoothGatt gatt = bluetoothGatt;
            // Discovery starts only while CONNECTED. A false return means discovery did not start,
            // so failure is reported here at once.
            if (gatt != null && connectState == ConnectState.CONNECTED && !gatt.discoverServices()) {
                onDiscoverServicesFailed();
            }
        }
    };

    public BaseConnector(Context context, BluetoothDevice bluetoothDevice) {
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Opens a fresh link; a link still open is closed first.
     */
    private void connect() {
        // The field is cleared before the old link is closed, so any callback still coming from it
        // fails the gatt check.
        BluetoothGatt old = bluetoothGatt;
        bluetoothGatt = null;
        connectState = ConnectState.DISCONNECTED;
        if (old != null) {
            old.close();
        }
        BluetoothGatt gatt;
        // From API 23 the transport can be chosen, and TRANSPORT_LE keeps a dual-mode device on
        // LE. autoConnect is false, so this is one direct attempt.
        if (Build.VERSION.SDK_INT >= 23) {
            gatt = bluetoothDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = bluetoothDevice.connectGatt(context, false, this);
        }
        // No link object means no attempt started; bluetoothGatt stays null and the state stays
        // DISCONNECTED.
        if (gatt == null) {
            onConnectFailed();
        } else {
            bluetoothGatt = gatt;
        }
    }

    /**
     * Drops the link and any pending connect or discovery. A link that was up reports
     * DISCONNECTED with lastCloseByUser set.
     */
    public void close() {
        // Cancelling pending tasks first keeps a connect posted earlier from reopening the link
        // after close.
        handler.removeCallbacks(connectTask);
        handler.removeCallbacks(discoverTask);
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        // The old state decides the report: closing a connector that is idle or still connecting
        // reports nothing.
        ConnectState last = connectState;
        connectState = ConnectState.DISCONNECTED;
        if (gatt != null) {
            // bluetoothGatt is already null, so a disconnect callback for this link is dropped by
            // the gatt check.
            gatt.disconnect();
            gatt.close();
        }
        if (last != ConnectState.DISCONNECTED) {
            onConnectStateChanged(ConnectState.DISCONNECTED, true);
        }
    }

    /**
     * Removing first keeps only the latest request; for example, connectDelayed(1000) then
     * connectDelayed(0) gives one connect on the next main-loop turn.
     */
    void connectDelayed(long delayMillis) {
        handler.removeCallbacks(connectTask);
        handler.postDelayed(connectTask, delayMillis);
    }

    void discoverServicesDelayed(long delayMillis) {
        handler.removeCallbacks(discoverTask);
        handler.postDelayed(discoverTask, delayMillis);
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    /**
     * True only after discovery succeeded on the current link.
     */
    public boolean isReady() {
        return bluetoothGatt != null && connectState == ConnectState.SERVICES_DISCOVERED;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (gatt != bluetoothGatt) {
            // A link this connector already dropped.
            return;
        }
        if (BluetoothLeApp.isDebugEnable()) {
            Log.d(TAG, "onConnectionStateChange status=" + status + " newState=" + newState);
        }
        // An error status with STATE_CONNECTED, or any other new state, matches neither branch and
        // changes nothing.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            connectState = ConnectState.CONNECTED;
            onConnectStateChanged(ConnectState.CONNECTED, false);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Separates a lost link from a failed attempt: an error disconnect right after
            // connectGatt finds the state still DISCONNECTED and calls onConnectFailed instead.
            boolean wasUp = connectState != ConnectState.DISCONNECTED;
            bluetoothGatt = null;
            connectState = ConnectState.DISCONNECTED;
            gatt.close();
            if (wasUp) {
                onConnectStateChanged(ConnectState.DISCONNECTED, false);
            } else {
                onConnectFailed();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Drops results for a stale link, and those that arrive when the state is not CONNECTED,
        // such as a repeat after SERVICES_DISCOVERED.
        if (gatt != bluetoothGatt || connectState != ConnectState.CONNECTED) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connectState = ConnectState.SERVICES_DISCOVERED;
            onConnectStateChanged(ConnectState.SERVICES_DISCOVERED, false);
        } else {
            onDiscoverServicesFailed();
        }
    }

    /**
     * A connect attempt ended without a link.
     */
    protected void onConnectFailed() {
    }

    /**
     * lastCloseByUser is true only when the call comes from close().
     */
    protected void onConnectStateChanged(ConnectState connectState, boolean lastCloseByUser) {
    }

    protected void onDiscoverServicesFailed() {
    }
}
