package cn.lorrovel.bluetoothle.connector;

/**
 * Why a connector gave up: Bluetooth was restarting, connecting failed, or service discovery
 * failed, each after its retries ran out.
 */
public enum ConnectError {
    UNSTABLE_ERROR,
    CONNECT_ERROR,
    SERVICES_ERROR
}
