/*
 * Checks BluetoothLeApp's process-wide state after BleLab.start, with and without a phone address,
 * and checks that a call before init throws IllegalArgumentException. It also checks that
 * restartBluetooth turns the adapter off and later on again. Each test begins with BleLab.start or
 * reset, since this state outlives a single test.
 */
package cn.lorrovel.bluetoothle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.lorrovel.bluetoothle.connector.BleLab;
import stubs.ble.SystemBluetoothAdapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemBluetoothAdapter.class)
public class BluetoothLeAppTest {

    @Test
    public void initReportsLeSupportStateAndScanner() throws Exception {
        BleLab.start("00:11:22:33:44:55");
        assertTrue(BluetoothLeApp.isBluetoothLeSupported());
        assertTrue(BluetoothLeApp.isBluetoothOn());
        assertNotNull(BluetoothLeApp.getDeviceScanner());
    }

    @Test
    public void adapterWithoutAddressIsUnsupportedAndGetsNoScanner() throws Exception {
        // A null phone address makes the adapter count as unsupported, so neither Bluetooth nor LE
        // is reported and no scanner is created.
        BleLab.start(null);
        assertFalse(BluetoothLeApp.isBluetoothSupported());
        assertFalse(BluetoothLeApp.isBluetoothLeSupported());
        assertNull(BluetoothLeApp.getDeviceScanner());
    }

    @Test
    public void callsBeforeInitThrow() throws Exception {
        BleLab.reset();
        try {
            BluetoothLeApp.isBluetoothOn();
            fail();
        } catch (IllegalArgumentException expected) {
            // init has not run
        }
    }

    @Test
    public void restartTurnsTheAdapterOffAndOnAgain() throws Exception {
        BleLab.start("00:11:22:33:44:55");
        BluetoothLeApp.restartBluetooth();
        assertTrue(BluetoothLeApp.isRestarting());
        assertFalse(BluetoothLeApp.isBluetoothOn());
        // isRestarting() becomes false only while the main looper is pumped, so the test pumps for
        // up to 5 s.
        assertTrue(BleLab.pumpUntil(() -> !BluetoothLeApp.isRestarting(), 5000));
        assertTrue(BluetoothLeApp.isBluetoothOn());
    }
}
