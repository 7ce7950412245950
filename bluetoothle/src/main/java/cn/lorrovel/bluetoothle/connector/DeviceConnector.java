/*
 * Adds bounded retries on top of SyncConnector's connect and service-discovery hooks and forwards
 * the outcome to one OnConnectListener. Failed connects are retried after 2500 and failed
 * discoveries after 500, each up to its own limit, before one failure is reported. A successful
 * link triggers discovery after 200, and a disconnect not requested by the user triggers a
 * reconnect after 1000. While BluetoothLeApp reports a restart, failures are reported at once as
 * UNSTABLE_ERROR and disconnects are not retried.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;

public class DeviceConnector extends SyncConnector {

    private static final int DEFAULT_MAX_TRY_CONNECT = 3;
    private static final int DEFAULT_MAX_TRY_DISCOVER = 3;

    /**
     * Retries used so far in the current connect or discovery round, compared against the max
     * fields.
     */
    private int connectTryCount;
    private int discoverTryCount;
    /**
     * With the default 3, a connect is tried four times: failures one to three each schedule a
     * retry, and the fourth reports CONNECT_ERROR.
     */
    private int maxTryConnect = DEFAULT_MAX_TRY_CONNECT;
    private int maxTryDiscover = DEFAULT_MAX_TRY_DISCOVER;
    private OnConnectListener connectListener;

    public DeviceConnector(Context context, BluetoothDevice device) {
        super(context, device);
    }

    /**
     * Resets only the connect counter. The discovery counter is reset when a link comes up, on
     * SERVICES_DISCOVERED or on a user close.
     */
    private void notifyConnectFailed(ConnectError error) {
        this.connectTryCount = 0;
        if (this.connectListener != null) {
            this.connectListener.onConnectFailed(error);
        }
    }

    private void notifyConnectStateChanged(ConnectState connectState, boolean lastCloseByUser, boolean reconnecting) {
        if (this.connectListener != null) {
            this.connectListener.onConnectStateChanged(connectState, lastCloseByUser, reconnecting);
        }
    }

    @Override
    protected final void onConnectFailed() {
        super.onConnectFailed();
        if (BluetoothLeApp.isRestarting()) {
            notifyConnectFailed(ConnectError.UNSTABLE_ERROR);
        } else if (this.connectTryCount < this.maxTryConnect) {
            this.connectTryCount++;
            connectDelayed(2500L);
        } else {
            notifyConnectFailed(ConnectError.CONNECT_ERROR);
        }
    }

    @Override
    protected final void onConnectStateChanged(ConnectState connectState, boolean lastCloseByUser) {
        super.onConnectStateChanged(connectState, lastCloseByUser);
        boolean reconnecting = false;
        if (connectState == ConnectState.DISCONNECTED) {
            if (lastCloseByUser) {
                this.connectTryCount = 0;
                this.discoverTryCount = 0;
            } else if (!(BluetoothLeApp.isRestarting() || !BluetoothLeApp.isBluetoothOn() || this.maxTryConnect <= 0)) {
                reconnecting = true;
                connectDelayed(1000L);
            }
        } else if (connectState == ConnectState.CONNECTED) {
            this.connectTryCount = 0;
            this.discoverTryCount = 0;
            discoverServicesDelayed(200L);
        } else if (connectState == ConnectState.SERVICES_DISCOVERED) {
            this.discoverTryCount = 0;
        }
        // Always forwards after any retry has been scheduled, and reconnecting tells the listener
        // whether a reconnect is queued.
        notifyConnectStateChanged(connectState, lastCloseByUser, reconnecting);
    }

    @Override
    protected final void onDiscoverServicesFailed() {
        // A restart takes precedence over the remaining retry budget.
        if (BluetoothLeApp.isRestarting()) {
            notifyConnectFailed(ConnectError.UNSTABLE_ERROR);
        } else if (this.discoverTryCount < this.maxTryDiscover) {
            this.discoverTryCount++;
            discoverServicesDelayed(500L);
        } else {
            // Uses the same listener method as connect failures; SERVICES_ERROR tells the two
            // apart.
            notifyConnectFailed(ConnectError.SERVICES_ERROR);
        }
    }

    public void setMaxTryConnect(int maxTryConnect) {
        this.maxTryConnect = maxTryConnect;
    }

    public void setMaxTryDiscover(int maxTryDiscover) {
        this.maxTryDiscover = maxTryDiscover;
    }

    public void setOnConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }
}
