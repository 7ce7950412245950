package com.garmetor.wristband;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bluetooth.protocol.CommandManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import stubs.ble.SystemBluetoothAdapter;
import stubs.wristband.Wristband;

import static org.robolectric.Shadows.shadowOf;

/** Test setup: the app's Bluetooth on, a stand-in wristband, a DeviceManager recording its callbacks. */
class WristbandLab implements SyncCallback {
    /**
     * Concurrent lists and volatile fields let the polling test thread see values written by
     * whichever thread runs the callbacks.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<List<SyncRawData>> records = new CopyOnWriteArrayList<>();
    volatile TodayTotalData today;
    volatile List<SleepTotalData> sleep;
    final Wristband wristband;
    final DeviceManager manager;

    /** BluetoothLeApp is process-wide, so it is initialised afresh; each test uses its own address. */
    WristbandLab(String address) throws Exception {
        // Boolean fields are set to false and the others to null, undoing a previous test's setup
        // so that BluetoothLeApp.init below runs again.
        for (String name : new String[]{"initialized", "restarting", "deviceScanner"}) {
            Field field = BluetoothLeApp.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is powered on before BluetoothLeApp.init, and the Wristband is then built on
        // the adapter BluetoothLeApp returns.
        SystemBluetoothAdapter.powerOn(app, ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter(), "00:11:22:33:44:55");
        BluetoothLeApp.init(app);
        wristband = new Wristband(BluetoothLeApp.getBluetoothAdapter(), address,
                CommandManager.SERVICE_UUID, CommandManager.WRITE_UUID, CommandManager.NOTIFY_UUID);
        manager = new DeviceManager(app, this);
    }

    void connect() throws InterruptedException {
        manager.connect(wristband.getDevice().getAddress());
        // Fails after 10 s of pumping if the manager never reports a connection.
        if (!pumpUntil(manager::isConnect, 10000)) {
            throw new AssertionError("not connected");
        }
    }

    /** Runs the main looper, its clock following real time in steps of at most 10 ms, until the condition holds. */
    static boolean pumpUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            long now = System.currentTimeMillis();
            // The looper advances by the real time since the previous step, capped at 10 ms. A 25
            // ms stall advances it only 10 ms, so its clock can fall behind real time but never
            // run ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 10)));
            last = now;
        }
        // Checked once more after the loop, so a condition met right at the deadline still returns
        // true.
        return condition.getAsBoolean();
    }

    @Override
    public void onSyncDataStart(boolean success) {
        events.add("start " + success);
    }

    @Override
    public void onSyncDataResult(List<SyncRawData> rawData) {
        // Each result callback adds one list, so records.size() counts result callbacks.
        records.add(rawData);
    }

    @Override
    public void onSyncDataEnd(boolean success) {
        events.add("end " + success);
    }

    @Override
    public void onTodayTotalDataResult(TodayTotalData todayTotalData) {
        // Only the latest today total and sleep list are kept; a later callback overwrites them.
        today = todayTotalData;
    }

    @Override
    public void onSleepTotalDataResult(List<SleepTotalData> sleepTotalData) {
        sleep = sleepTotalData;
    }
}
