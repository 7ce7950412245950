/*
 * Stands in for a BLE peripheral and the radio link to it, on Robolectric's Bluetooth shadows
 * (ShadowBluetoothDevice, ShadowBluetoothGatt, ShadowBluetoothLeScanner). It advertises to running
 * LE scans, accepts GATT connections and serves one service: RX (write) and TX (read and notify,
 * with its 0x2902 descriptor). What is written to RX is kept; reading TX returns all of it, and
 * each write is echoed as a TX notification while notifications are on. Subclasses answer writes
 * in their own way (onWrite) and send with notifyTx.
 * Like a device, it delivers every GATT callback from its own thread, one connection interval
 * after the call that asked has returned (Robolectric's shadow would call back at once, inside
 * the call). Out of range, it stops advertising, drops its link and refuses connections.
 */
package stubs.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class Peripheral implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long CONNECTION_INTERVAL_MS = 30;
    private static final long ADVERTISING_INTERVAL_MS = 100;
    /** The status a real stack gives a connect that found no device. */
    private static final int GATT_ERROR = 133;
    private static final int GATT_CONN_TIMEOUT = 8;

    private final BluetoothAdapter adapter;
    /** The device lives as long as the application (the test) it was made in. */
    private final Application application = RuntimeEnvironment.getApplication();
    private final BluetoothDevice device;
    private final UUID serviceUuid;
    private final UUID rxUuid;
    private final UUID txUuid;
    private final ScheduledExecutorService air = Executors.newSingleThreadScheduledExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private long nextSlot;
    private volatile boolean inRange = true;
    private volatile BluetoothGatt link;
    private volatile BluetoothGattCallback central;
    private volatile BluetoothGattCharacteristic tx;
    private volatile boolean notifying;
    private volatile int connectCount;

    public Peripheral(BluetoothAdapter adapter, String address, UUID serviceUuid, UUID rxUuid, UUID txUuid) {
        this.adapter = adapter;
        this.device = adapter.getRemoteDevice(address);
        this.serviceUuid = serviceUuid;
        this.rxUuid = rxUuid;
        this.txUuid = txUuid;
        shadowOf(device).setGattConnectionInterceptor(this);
        air.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                advertise();
            }
        }, ADVERTISING_INTERVAL_MS, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** How many GATT connections were asked of this device. */
    public int getConnectCount() {
        return connectCount;
    }

    /** Out of range the device stops advertising, its link drops at once and connections fail. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        final BluetoothGatt gatt = link;
        final BluetoothGattCallback callback = central;
        if (!inRange && gatt != null) {
            dropLink();
            deliver(gatt, false, new Runnable() {
                @Override
                public void run() {
                    callback.onConnectionStateChange(gatt, GATT_CONN_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }
    }

    /** Sends a TX notification, if the central has turned notifications on. */
    protected void notifyTx(final byte[] value) {
        final BluetoothGatt gatt = link;
        if (gatt == null) {
            return;
        }
        deliver(gatt, true, new Runnable() {
            @Override
            public void run() {
                if (notifying) {
                    tx.setValue(value);
                    central.onCharacteristicChanged(gatt, tx, value);
                }
            }
        });
    }

    /** Called on the device's thread with each value written to RX. */
    protected void onWrite(byte[] value) {
        synchronized (received) {
            received.write(value, 0, value.length);
        }
        notifyTx(value);
    }

    /** The value a read of TX returns. */
    protected byte[] onReadTx() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt gatt) {
        connectCount++;
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        final BluetoothGattCallback callback = shadowGatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(rxUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic txChar = new BluetoothGattCharacteristic(txUuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // The shadow reads nothing from a characteristic that holds no value yet.
        txChar.setValue(new byte[0]);
        txChar.addDescriptor(cccd);
        service.addCharacteristic(rx);
        service.addCharacteristic(txChar);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(txChar);
        shadowGatt.setGattCallback(new Air(callback));
        deliver(gatt, false, new Runnable() {
            @Override
            public void run() {
                if (inRange) {
                    link = gatt;
                    central = callback;
                    tx = txChar;
                    notifying = false;
                    callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                } else {
                    callback.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
                }
            }
        });
    }

    private void dropLink() {
        link = null;
        notifying = false;
    }

    /**
     * Runs the task on the device's thread in the next free connection interval. Nothing reaches
     * a GATT client that was closed in the meantime, and with onLink nothing reaches one whose
     * link has dropped.
     */
    private void deliver(final BluetoothGatt gatt, final boolean onLink, final Runnable task) {
        long delay;
        synchronized (this) {
            long now = System.nanoTime() / 1000000L;
            nextSlot = Math.max(now, nextSlot) + CONNECTION_INTERVAL_MS;
            delay = nextSlot - now;
        }
        air.schedule(new Runnable() {
            @Override
            public void run() {
                if (gone() || shadowOf(gatt).isClosed()) {
                    if (gatt == link) {
                        dropLink();
                    }
                    return;
                }
                if (!onLink || gatt == link) {
                    task.run();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private boolean gone() {
        if (RuntimeEnvironment.getApplication() != application) {
            air.shutdown();
            return true;
        }
        return false;
    }

    /** Scan results reach the app on its main thread, as the system delivers them. */
    private void advertise() {
        if (gone() || !inRange || link != null || !adapter.isEnabled()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gone()) {
                    return;
                }
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner == null) {
                    return;
                }
                for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                            new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
                }
            }
        });
    }

    /** Takes the shadow's immediate callbacks and hands them on from the device's thread. */
    private class Air extends BluetoothGattCallback {
        private final BluetoothGattCallback target;

        Air(BluetoothGattCallback target) {
            this.target = target;
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            deliver(gatt, true, new Runnable() {
                @Override
                public void run() {
                    target.onServicesDiscovered(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue().clone();
            deliver(gatt, true, new Runnable() {
                @Override
                public void run() {
                    target.onCharacteristicWrite(gatt, characteristic, status);
                    if (rxUuid.equals(characteristic.getUuid())) {
                        onWrite(value);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            deliver(gatt, true, new Runnable() {
                @Override
                public void run() {
                    byte[] value = onReadTx();
                    characteristic.setValue(value);
                    target.onCharacteristicRead(gatt, characteristic, value, status);
                }
            });
        }

        @Override
        public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            deliver(gatt, true, new Runnable() {
                @Override
                public void run() {
                    byte[] value = notifying ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                    descriptor.setValue(value);
                    target.onDescriptorRead(gatt, descriptor, status, value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            final byte[] value = descriptor.getValue().clone();
            deliver(gatt, true, new Runnable() {
                @Override
                public void run() {
                    if (CCCD_UUID.equals(descriptor.getUuid()) && txUuid.equals(descriptor.getCharacteristic().getUuid())) {
                        notifying = !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    target.onDescriptorWrite(gatt, descriptor, status);
                }
            });
        }
    }
}
