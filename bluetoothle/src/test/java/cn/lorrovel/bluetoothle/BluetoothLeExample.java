/*
 * Runs the library end to end in one test: init through BleLab, scan until a Peripheral is found,
 * then connect to it by address with AutoDeviceConnector. Four commands follow, each with an id.
 * send() pumps the main looper until the Recorder has stored the result for that id, so the
 * commands run one after another. The final asserts check that the first three results are 0, that
 * reading TX returns the 45 bytes written to RX, and that the ping written after ENABLE_NOTIFY
 * comes back as a TX notification.
 */
package cn.lorrovel.bluetoothle;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.lorrovel.bluetoothle.connector.AutoDeviceConnector;
import cn.lorrovel.bluetoothle.connector.BleLab;
import cn.lorrovel.bluetoothle.connector.Command;
import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;
import stubs.ble.Peripheral;
import stubs.ble.SystemBluetoothAdapter;

import static cn.lorrovel.bluetoothle.connector.BleLab.RX;
import static cn.lorrovel.bluetoothle.connector.BleLab.SERVICE;
import static cn.lorrovel.bluetoothle.connector.BleLab.TX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Inits the library, finds and connects to a stand-in peripheral, writes, reads back and gets a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemBluetoothAdapter.class)
public class BluetoothLeExample {
    static final String ADDRESS = "C0:FF:EE:00:00:01";

    /**
     * onCommandResult runs on the connector's callback thread while the test thread reads, hence a
     * concurrent map.
     */
    private final Map<Integer, Integer> results = new ConcurrentHashMap<>();
    /**
     * Filled under its own lock from the callback thread.
     */
    private final List<String> notifications = new ArrayList<>();
    /**
     * Set on the callback thread and read by the test thread after send() returns.
     */
    private volatile byte[] readBack;

    @Test
    public void run() throws Exception {
        Application app = BleLab.start("00:11:22:33:44:55");
        System.out.println("init: BLE supported=" + BluetoothLeApp.isBluetoothLeSupported() + ", Bluetooth on=" + BluetoothLeApp.isBluetoothOn());
        // Registers a Peripheral at ADDRESS with SERVICE and its RX and TX characteristics, for
        // the scan below to find.
        new Peripheral(BluetoothLeApp.getBluetoothAdapter(), ADDRESS, SERVICE, RX, TX);

        final List<String> found = new ArrayList<>();
        DeviceScanner scanner = BluetoothLeApp.getDeviceScanner();
        // A device can be reported many times, so onScan keeps each address once. The null handler
        // means callbacks are posted to the main looper, which only pumpUntil drives.
        scanner.addScannerListener(new ScannerListener() {
            @Override
            public void onScan(ScanDeviceWrapper wrapper) {
                if (!found.contains(wrapper.getDevice().getAddress())) {
                    found.add(wrapper.getDevice().getAddress());
                }
            }

            @Override
            public void onStop() {
                System.out.println("scan stopped");
            }
        }, null);
        scanner.start();
        // Scan results reach the listener only while pumpUntil idles the main looper, so the test
        // waits up to 5 s for the first one.
        assertTrue(BleLab.pumpUntil(() -> !found.isEmpty(), 5000));
        scanner.stop();
        System.out.println("scan found: " + found);

        AutoDeviceConnector connector = new AutoDeviceConnector(app);
        connector.setOnConnectListener(new OnConnectListener() {
            @Override
            public void onConnectFailed(ConnectError error) {
                System.out.println("connect failed: " + error);
            }

            @Override
            public void onConnectStateChanged(ConnectState state, boolean lastCloseByUser, boolean reconnecting) {
                System.out.println("state: " + state);
            }
        });
        connector.setOnOperationListener(new Recorder());
        // Connecting by address makes the connector find the device itself before it connects.
        connector.connect(found.get(0));
        assertTrue(BleLab.pumpUntil(connector::isReady, 10000));

        // 45 bytes, which per the log line goes out in chunks of 20: 20 + 20 + 5.
        byte[] message = "Hello from the bluetoothle example, 45 bytes.".getBytes(StandardCharsets.US_ASCII);
        int write = send(connector, 1, new Command(Command.WRITE_CHARACTERISTIC, SERVICE, RX, message));
        System.out.println("write " + message.length + " bytes in chunks of 20: result " + write);
        // Reads TX, which the final assert expects to hold the bytes just written to RX.
        int read = send(connector, 2, new Command(Command.READ_CHARACTERISTIC, SERVICE, TX, null));
        System.out.println("read back: result " + read + ", \"" + new String(readBack, StandardCharsets.US_ASCII) + "\"");
        // With notifications on for TX, the later write of "ping" to RX must come back as a TX
        // notification.
        int notify = send(connector, 3, new Command(Command.ENABLE_NOTIFY, SERVICE, TX, null));
        System.out.println("notifications on: result " + notify);
        // Its result is not checked; the test waits for the notification instead.
        send(connector, 4, new Command(Command.WRITE_CHARACTERISTIC, SERVICE, RX, "ping".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(BleLab.pumpUntil(() -> !notifications.isEmpty(), 5000));
        System.out.println("notification: " + notifications);
        connector.destory();

        // Each of the three results is 0 on success.
        assertEquals(0, write + read + notify);
        assertEquals(new String(message, StandardCharsets.US_ASCII), new String(readBack, StandardCharsets.US_ASCII));
        assertEquals("[ping]", notifications.toString());
    }

    /**
     * Tags the command with id, requires sendCommand to accept it, waits up to 5 s for its result
     * and returns it.
     */
    private int send(AutoDeviceConnector connector, int id, Command command) throws InterruptedException {
        command.setId(id);
        assertTrue(connector.sendCommand(command));
        assertTrue(BleLab.pumpUntil(() -> results.containsKey(id), 5000));
        return results.get(id);
    }

    /**
     * Records only read values, notifications and results keyed by command id; a second result for
     * the same id would overwrite the first.
     */
    private class Recorder implements OnOperationListener {
        @Override
        public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
            readBack = characteristic.getValue();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onDescriptorRead(BluetoothGattDescriptor descriptor) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] values) {
            synchronized (notifications) {
                notifications.add(new String(values, StandardCharsets.US_ASCII));
            }
        }

        @Override
        public void onCommandResult(int result, Command command) {
            results.put(command.getId(), result);
        }
    }
}
