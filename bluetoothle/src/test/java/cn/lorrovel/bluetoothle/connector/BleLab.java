package cn.lorrovel.bluetoothle.connector;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import stubs.ble.SystemBluetoothAdapter;

import static org.robolectric.Shadows.shadowOf;

/** Test setup: a phone with Bluetooth LE on, the library freshly initialised, and a main-looper pump. */
public final class BleLab {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID RX = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID TX = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private static final long STEP_MS = 10;

    private BleLab() {
    }

    /** BluetoothLeApp and ConnectorCache are process-wide; each test starts them afresh. */
    public static Application start(String phoneAddress) throws Exception {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        SystemBluetoothAdapter.powerOn(app, adapter, phoneAddress);
        BluetoothLeApp.init(app);
        return app;
    }

    public static void reset() throws Exception {
        for (String name : new String[]{"initialized", "restarting", "deviceScanner"}) {
            Field field = BluetoothLeApp.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        ConnectorCache.evictAllConnectors();
    }

    /**
     * Runs the main looper, its clock following real time, until the condition holds. The clock
     * moves at most STEP_MS a round, so a stall of the machine does not become one long jump.
     */
    public static boolean pumpUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        return pumpUntil(condition, timeoutMs, 1);
    }

    /** As pumpUntil, with the main looper's clock running speedup times faster than real time. */
    public static boolean pumpUntil(BooleanSupplier condition, long timeoutMs, int speedup) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(5);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, STEP_MS) * speedup));
            last = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
