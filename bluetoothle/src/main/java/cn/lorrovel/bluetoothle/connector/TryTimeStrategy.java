package cn.lorrovel.bluetoothle.connector;

/**
 * Gives AutoDeviceConnector the delay in ms before its next round of attempts.
 */
public interface TryTimeStrategy {
    /**
     * @param count the attempts made since trying started
     */
    int nextTryTimes(int count);
}
