/*
 * Tests the device scanner under Robolectric with a shadowed Bluetooth adapter. Each test starts
 * the lab with one address and registers a listener that appends each scanned device address, or
 * "stop", to events in the order they arrive. The assertions then check which event came first and
 * which came last. Tests call pumpUntil until their condition holds or the timeout passes.
 */
package cn.lorrovel.bluetoothle.scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.BleLab;
import stubs.ble.Peripheral;
import stubs.ble.SystemBluetoothAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemBluetoothAdapter.class)
public class DeviceScannerTest {
    /**
     * A copy-on-write list lets the pump conditions read events while the listener appends to it,
     * even if callbacks arrive on another thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private DeviceScanner scanner;

    @Before
    public void setUp() throws Exception {
        BleLab.start("00:11:22:33:44:55");
        scanner = BluetoothLeApp.getDeviceScanner();
        scanner.addScannerListener(new ScannerListener() {
            @Override
            public void onScan(ScanDeviceWrapper wrapper) {
                events.add(wrapper.getDevice().getAddress());
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        }, null);
    }

    @Test
    public void reportsAnAdvertisingDeviceThenTheStop() throws Exception {
        // The peripheral exists before the scan starts, so its address is expected as the first
        // event.
        new Peripheral(BluetoothLeApp.getBluetoothAdapter(), "C0:FF:EE:00:01:01", BleLab.SERVICE, BleLab.RX, BleLab.TX);
        assertTrue(scanner.start());
        // A second start while a scan is running must return false.
        assertFalse(scanner.start());
        assertTrue(BleLab.pumpUntil(() -> !events.isEmpty(), 5000));
        scanner.stop();
        // This wait's result is not asserted; the check that "stop" is the last event catches a
        // missing stop.
        BleLab.pumpUntil(() -> events.contains("stop"), 1000);
        assertEquals("C0:FF:EE:00:01:01", events.get(0));
        assertEquals("stop", events.get(events.size() - 1));
        assertFalse(scanner.isScanning());
    }

    @Test
    public void scanEndsByItselfAfterItsPeriod() throws Exception {
        assertTrue(scanner.start());
        // No stop call is made here, so the test passes only if the scanner's own period ends the
        // scan within the 5000 timeout.
        assertTrue(BleLab.pumpUntil(() -> events.contains("stop"), 5000, 20));
        assertFalse(scanner.isScanning());
    }

    @Test
    public void doesNotStartWithBluetoothOff() {
        // The shadowed adapter is switched off before start, so start has to refuse.
        shadowOf(BluetoothLeApp.getBluetoothAdapter()).setEnabled(false);
        assertFalse(scanner.start());
    }
}
