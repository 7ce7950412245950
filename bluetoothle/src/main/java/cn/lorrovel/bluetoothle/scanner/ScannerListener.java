package cn.lorrovel.bluetoothle.scanner;

/**
 * Hears of each device a DeviceScanner finds, and of the end of each scan.
 */
public interface ScannerListener {
    void onScan(ScanDeviceWrapper wrapper);

    /**
     * Called when a scan ends, by stop() or when its period runs out.
     */
    void onStop();
}
