/*
 * Sends commands through AutoDeviceConnector's command queue to one Peripheral, which setUp
 * connects to and waits on until ready. The OnOperationListener records each result as
 * "id=result", the length of each notification and each descriptor value read. The Peripheral's
 * onWrite counts down written on a write and then blocks on answer for up to 20 s. answer starts
 * with a count of zero, so it passes at once, and a test that installs a latch of one holds the
 * device in the middle of a write. send() waits until results has id entries, so ids must run 1,
 * 2, 3 in order with one result each.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.BluetoothLeUtil;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import stubs.ble.Peripheral;
import stubs.ble.SystemBluetoothAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GATT operations through the command queue, each ending in one result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemBluetoothAdapter.class)
public class SyncConnectorTest {
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final List<Integer> notified = new CopyOnWriteArrayList<>();
    private final List<String> descriptorReads = new CopyOnWriteArrayList<>();
    /**
     * A count of one, so only the first write received is noticed.
     */
    private final CountDownLatch written = new CountDownLatch(1);
    /**
     * Replaced by a test after setUp and read in onWrite on another thread.
     */
    private volatile CountDownLatch answer = new CountDownLatch(0);
    private AutoDeviceConnector connector;

    @Before
    public void setUp() throws Exception {
        connector = new AutoDeviceConnector(BleLab.start("00:11:22:33:44:55"));
        connector.setOnOperationListener(new OnOperationListener() {
            @Override
            public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onDescriptorRead(BluetoothGattDescriptor descriptor) {
                descriptorReads.add(Arrays.toString(descriptor.getValue()));
            }

            @Override
            public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
            }

            @Override
            public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] values) {
                notified.add(values.length);
            }

            @Override
            public void onCommandResult(int result, Command command) {
                results.add(command.getId() + "=" + result);
            }
        });
        Peripheral peripheral = new Peripheral(BluetoothLeApp.getBluetoothAdapter(), "C0:FF:EE:00:03:01",
                BleLab.SERVICE, BleLab.RX, BleLab.TX) {
            @Override
            protected void onWrite(byte[] value) {
                super.onWrite(value);
                written.countDown();
                try { // while answer is held, the device answers no further request
                    answer.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        };
        connector.connect(peripheral.getDevice());
        assertTrue(BleLab.pumpUntil(connector::isReady, 5000));
    }

    private void send(int id, Command command) throws InterruptedException {
        command.setId(id);
        assertTrue(connector.sendCommand(command));
        // results.size() >= id holds only because ids start at 1 and each command gives exactly
        // one result.
        assertTrue(BleLab.pumpUntil(() -> results.size() >= id, 5000));
    }

    @Test
    public void aLongWriteGoesOutInMtuSizedChunks() throws Exception {
        // Turns on notifications for TX first, so the write to RX comes back as notifications that
        // can be counted.
        send(1, new Command(Command.ENABLE_NOTIFY, BleLab.SERVICE, BleLab.TX, null));
        send(2, new Command(Command.WRITE_CHARACTERISTIC, BleLab.SERVICE, BleLab.RX, new byte[45]));
        assertTrue(BleLab.pumpUntil(() -> notified.size() == 3, 2000));
        // 45 bytes arrive as three notifications: 20 + 20 + 5.
        assertEquals("[20, 20, 5]", notified.toString());
        assertEquals("[1=0, 2=0]", results.toString());
    }

    @Test
    public void notificationsAreSwitchedThroughTheDescriptor() throws Exception {
        // Writes the enable value straight into TX's 0x2902 descriptor instead of using
        // ENABLE_NOTIFY.
        Command write = new Command(Command.WRITE_DESCRIPTOR, BleLab.SERVICE, BleLab.TX, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        write.setDescriptor(BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID);
        send(1, write);
        Command read = new Command(Command.READ_DESCRIPTOR, BleLab.SERVICE, BleLab.TX, null);
        read.setDescriptor(BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID);
        send(2, read);
        // After DISABLE_NOTIFY, the same read command (reused with id 4) must read [0, 0] where it
        // read [1, 0] before.
        send(3, new Command(Command.DISABLE_NOTIFY, BleLab.SERVICE, BleLab.TX, null));
        send(4, read);
        // With notifications off, this write must bring no notification; 200 ms of pumping gives
        // any late one time to arrive.
        send(5, new Command(Command.WRITE_CHARACTERISTIC, BleLab.SERVICE, BleLab.RX, new byte[4]));
        BleLab.pumpUntil(() -> false, 200);
        assertEquals("[1=0, 2=0, 3=0, 4=0, 5=0]", results.toString());
        assertEquals("[[1, 0], [0, 0]]", descriptorReads.toString());
        assertEquals(0, notified.size());
    }

    @Test
    public void aTimeoutEndsInExactlyOneFailure() throws Exception {
        // 60 bytes with a 1000 ms timeout, sent without send() because the result is checked only
        // at the end.
        Command command = new Command(Command.WRITE_CHARACTERISTIC, BleLab.SERVICE, BleLab.RX, new byte[60]);
        command.setId(1);
        command.setTimeout(1000);
        connector.sendCommand(command);
        // Moves the looper clock 1500 ms in one step, past the timeout, then pumps 500 ms more to
        // show that no second result follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        BleLab.pumpUntil(() -> false, 500);
        assertEquals("[1=" + SyncConnector.GATT_TIMEOUT + "]", results.toString());
    }

    @Test
    public void aCancelReleasesTheWaitingWriteAtOnce() throws Exception {
        // A count of one makes the device stop at its first write until the latch is released.
        answer = new CountDownLatch(1);
        Command command = new Command(Command.WRITE_CHARACTERISTIC, BleLab.SERVICE, BleLab.RX, new byte[45]);
        command.setId(1);
        // A 60 s timeout means only the cancel can end the command within the test.
        command.setTimeout(60000);
        connector.sendCommand(command);
        assertTrue(BleLab.pumpUntil(() -> written.getCount() == 0, 5000));
        BleLab.pumpUntil(() -> false, 200);
        // The cancel runs on its own thread so the test can see whether terminateCommandSend
        // returns while the device is still held; it gets 1 s.
        Thread cancel = new Thread(connector::terminateCommandSend);
        cancel.start();
        cancel.join(1000);
        boolean returned = !cancel.isAlive();
        BleLab.pumpUntil(() -> !results.isEmpty(), 1000);
        // Releases the device and then joins, so the cancel thread has ended before the asserts.
        answer.countDown();
        cancel.join();
        BleLab.pumpUntil(() -> false, 300);
        assertTrue("the cancel waited for the device", returned);
        // Exactly one result, GATT_CANCELED.
        assertEquals("[1=" + SyncConnector.GATT_CANCELED + "]", results.toString());
    }

    @Test
    public void aCommandForAMissingCharacteristicGivesNull() throws Exception {
        // SERVICE is passed as the characteristic UUID; the service has no such characteristic, so
        // the command ends in GATT_NULL.
        send(1, new Command(Command.READ_CHARACTERISTIC, BleLab.SERVICE, BleLab.SERVICE, null));
        assertEquals("[1=" + SyncConnector.GATT_NULL + "]", results.toString());
    }
}
