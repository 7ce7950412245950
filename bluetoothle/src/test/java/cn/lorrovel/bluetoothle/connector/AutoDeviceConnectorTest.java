/*
 * Drives AutoDeviceConnector against Peripheral devices and checks the event sequence its
 * OnConnectListener sees. setUp stores each state in events, with " reconnecting" added when a
 * reconnect is scheduled, and each error name. It also installs a TryTimeStrategy that records its
 * count and returns one hour, so a slower round never starts during a test unless the test
 * installs another strategy. Tests pump the main looper with BleLab.pumpUntil, some with a speedup
 * so retry delays pass quickly.
 */
package cn.lorrovel.bluetoothle.connector;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import stubs.ble.Peripheral;
import stubs.ble.SystemBluetoothAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemBluetoothAdapter.class)
public class AutoDeviceConnectorTest {
    /**
     * Listener callbacks can come from a thread other than the test's, hence copy-on-write lists.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Integer> strategyCounts = new CopyOnWriteArrayList<>();
    private AutoDeviceConnector connector;

    @Before
    public void setUp() throws Exception {
        Application app = BleLab.start("00:11:22:33:44:55");
        connector = new AutoDeviceConnector(app);
        connector.setOnConnectListener(new OnConnectListener() {
            @Override
            public void onConnectFailed(ConnectError error) {
                events.add(error.name());
            }

            @Override
            public void onConnectStateChanged(ConnectState state, boolean lastCloseByUser, boolean reconnecting) {
                events.add(state + (reconnecting ? " reconnecting" : ""));
            }
        });
        // 3600000 ms is one hour.
        connector.setTryTimeStrategy(count -> {
            strategyCounts.add(count);
            return 3600000;
        });
    }

    private Peripheral peripheral(String address) {
        return new Peripheral(BluetoothLeApp.getBluetoothAdapter(), address, BleLab.SERVICE, BleLab.RX, BleLab.TX);
    }

    @Test
    public void connectsToADeviceAndDiscoversItsServices() throws Exception {
        Peripheral peripheral = peripheral("C0:FF:EE:00:02:01");
        connector.connect(peripheral.getDevice());
        assertTrue(BleLab.pumpUntil(connector::isReady, 5000));
        assertEquals("[CONNECTED, SERVICES_DISCOVERED]", events.toString());
        // A device in range is reached with one connect attempt.
        assertEquals(1, peripheral.getConnectCount());
    }

    @Test
    public void anAddressIsFoundByScanningFirst() throws Exception {
        Peripheral peripheral = peripheral("C0:FF:EE:00:02:02");
        // Given only an address, the connector must find the device; the assert checks that it
        // ends up with the Peripheral's own BluetoothDevice.
        connector.connect("C0:FF:EE:00:02:02");
        assertTrue(BleLab.pumpUntil(connector::isReady, 5000));
        assertEquals(peripheral.getDevice(), connector.getBluetoothDevice());
    }

    @Test
    public void anUnreachableDeviceIsTriedFourTimesThenOneErrorAndASlowerRound() throws Exception {
        Peripheral peripheral = peripheral("C0:FF:EE:00:02:03");
        // Out of range, so every connect attempt fails.
        peripheral.setInRange(false);
        connector.connect(peripheral.getDevice());
        // At speedup 20, waits until the strategy is first asked for a delay, which is after the
        // first round is used up.
        assertTrue(BleLab.pumpUntil(() -> !strategyCounts.isEmpty(), 10000, 20));
        // 300 ms real at speedup 20 is 6000 ms of looper time, enough to show that no further
        // attempt or event follows before the hour-long delay.
        BleLab.pumpUntil(() -> false, 300, 20);
        // One round is four attempts, then one CONNECT_ERROR and a single strategy call with count
        // 1.
        assertEquals(4, peripheral.getConnectCount());
        assertEquals("[CONNECT_ERROR]", events.toString());
        assertEquals("[1]", strategyCounts.toString());
    }

    @Test
    public void aDeviceFoundByEveryScanButNeverConnectingIsRetriedMoreAndMoreSlowly() throws Exception {
        // A 100 ms delay lets rounds follow each other quickly.
        connector.setTryTimeStrategy(count -> {
            strategyCounts.add(count);
            return 100;
        });
        new Peripheral(BluetoothLeApp.getBluetoothAdapter(), "C0:FF:EE:00:02:06", BleLab.SERVICE, BleLab.RX, BleLab.TX) {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) { // it advertises, but refuses every connection
                BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
                new Handler(Looper.getMainLooper()).post(() -> callback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            }
        };
        connector.connect("C0:FF:EE:00:02:06");
        assertTrue(BleLab.pumpUntil(() -> strategyCounts.size() >= 5, 20000, 10));
        // The first five counts passed to the strategy are asserted exactly.
        assertEquals("[2, 3, 5, 6, 7]", strategyCounts.subList(0, 5).toString());
    }

    @Test
    public void anUnexpectedDropReconnects() throws Exception {
        Peripheral peripheral = peripheral("C0:FF:EE:00:02:04");
        connector.connect(peripheral.getDevice());
        assertTrue(BleLab.pumpUntil(connector::isReady, 5000));
        // Losing the device while ready must report DISCONNECTED with reconnecting true.
        peripheral.setInRange(false);
        assertTrue(BleLab.pumpUntil(() -> events.contains("DISCONNECTED reconnecting"), 5000));
        peripheral.setInRange(true);
        assertTrue(BleLab.pumpUntil(connector::isReady, 10000));
        // The same connector becomes ready a second time without a new connect call.
        assertEquals("[CONNECTED, SERVICES_DISCOVERED, DISCONNECTED reconnecting, CONNECTED, SERVICES_DISCOVERED]",
                events.toString());
    }

    @Test
    public void closeByTheUserDoesNotReconnect() throws Exception {
        Peripheral peripheral = peripheral("C0:FF:EE:00:02:05");
        connector.connect(peripheral.getDevice());
        assertTrue(BleLab.pumpUntil(connector::isReady, 5000));
        // A close by the user reports DISCONNECTED without " reconnecting", and 300 ms more of
        // pumping brings no new connect attempt.
        connector.close();
        BleLab.pumpUntil(() -> false, 300, 20);
        assertEquals("[CONNECTED, SERVICES_DISCOVERED, DISCONNECTED]", events.toString());
        assertEquals(1, peripheral.getConnectCount());
    }
}
