package cn.lorrovel.bluetoothle.connector;

/**
 * The state of one connector's link: down, up, or up with its services discovered (ready).
 */
public enum ConnectState {
    DISCONNECTED,
    CONNECTED,
    SERVICES_DISCOVERED
}
