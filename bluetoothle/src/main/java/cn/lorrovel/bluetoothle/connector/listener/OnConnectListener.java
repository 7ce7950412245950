package cn.lorrovel.bluetoothle.connector.listener;

import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;

/**
 * Hears of a connector's state changes and of the failures left after its retries.
 */
public interface OnConnectListener {
    void onConnectFailed(ConnectError error);

    /**
     * @param lastCloseByUser the link went down because close() was called
     * @param reconnecting    a reconnect is already scheduled
     */
    void onConnectStateChanged(ConnectState connectState, boolean lastCloseByUser, boolean reconnecting);
}
