/*
 * Stands in for a Beidou short-message terminal reached over BLE, on Robolectric's Bluetooth
 * shadows: it accepts GATT connections to its address and serves a UART-like service (write
 * characteristic 6e400002, notify characteristic 6e400003 with its 0x2902 descriptor). It speaks
 * the text dialect: "$CCxxx,...*HH" sentences written to it (in 20-byte chunks), "$BDxxx,...*HH"
 * sentences notified back (in 20-byte chunks), HH being the XOR of the characters between "$" and
 * "*". It answers from its own state: the card (number, level, send frequency), the beam levels,
 * the battery, and what was sent through it, which goes on to the service card (HailiaoService)
 * whose answers come back as received messages. As a device does, it answers from its own thread,
 * each GATT event one connection interval after the call that caused it has returned (the shadow
 * alone would call back at once, inside the call).
 */
package stubs.hailiao;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class BeidouTerminal implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long INTERVAL_MS = 15;
    /** How long a message takes to the service and back. */
    private static final long SATELLITE_MS = 300;

    private final BluetoothDevice device;
    private final HailiaoService service;
    private final ScheduledExecutorService air = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "beidou-terminal");
            t.setDaemon(true);
            return t;
        }
    });
    private final StringBuilder line = new StringBuilder();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private long nextSlot;
    private volatile BluetoothGatt link;
    private volatile BluetoothGattCallback central;
    private volatile BluetoothGattCharacteristic tx;
    private volatile boolean notifying;

    private String cardNumber = "1234567";
    private int cardLevel = 3;
    private int sendFreq = 60;
    private int battery = 90;
    private int powerState = 0;
    private int respondBeam = 1;
    private int jetlagBeam = 2;
    private int[] beams = {3, 1, 2, 4, 0, 1, 3, 0, 2, 1};
    private long lastSendAt;

    public BeidouTerminal(BluetoothAdapter adapter, String address, HailiaoService service) {
        this.device = adapter.getRemoteDevice(address);
        this.service = service;
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    public synchronized void setCard(String cardNumber, int level, int sendFreqSeconds) {
        this.cardNumber = cardNumber;
        this.cardLevel = level;
        this.sendFreq = sendFreqSeconds;
    }

    /** Power levels (0 to 4) of the ten beams. */
    public synchronized void setBeams(int... beams) {
        this.beams = beams.clone();
    }

    public HailiaoService getService() {
        return service;
    }

    /** Every sentence written to the terminal, in order. */
    public List<String> getHeard() {
        synchronized (heard) {
            return new ArrayList<>(heard);
        }
    }

    public boolean isLinked() {
        return link != null;
    }

    /** The terminal is switched off: its link drops. */
    public void switchOff() {
        final BluetoothGatt gatt = link;
        if (gatt != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    shadowOf(gatt).notifyDisconnection(device.getAddress());
                }
            });
        }
    }

    /** Battery in percent and power state (0 normal, 1 charging, 2 discharging, 3 fault). */
    public synchronized void setPower(int battery, int powerState) {
        this.battery = battery;
        this.powerState = powerState;
    }

    /** A message from a phone reaches the terminal through the service now. */
    public void deliverMessageFrom(String phone, String text) {
        final String content = service.messageFrom(phone, text);
        air.schedule(new Runnable() {
            @Override
            public void run() {
                notifySentence(txr(content));
            }
        }, SATELLITE_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        final BluetoothGattCallback callback = shadowGatt.getGattCallback();
        BluetoothGattService uart = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic txChar = new BluetoothGattCharacteristic(TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        txChar.addDescriptor(cccd);
        uart.addCharacteristic(rx);
        uart.addCharacteristic(txChar);
        shadowGatt.addDiscoverableService(uart);
        shadowGatt.allowCharacteristicNotification(txChar);
        shadowGatt.setGattCallback(new Relay(callback));
        deliver(new Runnable() {
            @Override
            public void run() {
                link = gatt;
                central = callback;
                tx = txChar;
                notifying = false;
                synchronized (line) {
                    line.setLength(0);
                }
                shadowGatt.notifyConnection(device.getAddress());
            }
        });
    }

    /** Runs the task on the terminal's thread in the next free connection interval. */
    private void deliver(final Runnable task) {
        long delay;
        synchronized (this) {
            long now = System.nanoTime() / 1000000L;
            nextSlot = Math.max(now, nextSlot) + INTERVAL_MS;
            delay = nextSlot - now;
        }
        air.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    /** Notifies a sentence in 20-byte chunks, as a BLE link of the default MTU carries it. */
    private void notifySentence(String body) {
        final BluetoothGatt gatt = link;
        if (gatt == null || shadowOf(gatt).isClosed() || !notifying) {
            return;
        }
        byte[] bytes = (body + "*" + checksum(body) + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < bytes.length; i += 20) {
            final byte[] chunk = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20));
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (link == gatt && notifying) {
                        tx.setValue(chunk);
                        central.onCharacteristicChanged(gatt, tx, chunk);
                    }
                }
            });
        }
    }

    static String checksum(String body) {
        int x = 0;
        for (int i = 1; i < body.length(); i++) {
            x ^= body.charAt(i);
        }
        return String.format("%02X", x & 0xFF);
    }

    /** Gathers written chunks into lines; each complete line with a good checksum is answered. */
    private void onWrite(byte[] value) {
        List<String> sentences = new ArrayList<>();
        synchronized (line) {
            line.append(new String(value, StandardCharsets.ISO_8859_1));
            int end;
            while ((end = line.indexOf("\r\n")) >= 0) {
                sentences.add(line.substring(0, end));
                line.delete(0, end + 2);
            }
        }
        for (String sentence : sentences) {
            heard.add(sentence);
            int star = sentence.lastIndexOf('*');
            if (sentence.startsWith("$") && star > 0 && checksum(sentence.substring(0, star)).equals(sentence.substring(star + 1))) {
                answer(sentence.substring(0, star));
            }
        }
    }

    private synchronized void answer(String body) {
        String[] f = body.split(",", -1);
        String tag = f[0];
        if (tag.equals("$CCICA")) {
            notifySentence("$BDICI," + cardNumber + ",0,0," + cardLevel + "," + sendFreq + ",2,N,0");
        } else if (tag.equals("$CCHDA")) {
            StringBuilder hdx = new StringBuilder("$BDHDX," + cardNumber + ",SOFT1.0,HARD1.0," + battery + "," + powerState + ",1,"
                    + respondBeam + "," + jetlagBeam);
            StringBuilder bsi = new StringBuilder("$BDBSI," + respondBeam + "," + jetlagBeam);
            for (int b : beams) {
                hdx.append(',').append(b);
                bsi.append(',').append(b);
            }
            notifySentence(hdx.append(",0").toString());
            notifySentence(bsi.toString());
        } else if (tag.equals("$CCIDS")) {
            notifySentence("$BDYDI,IDS,Y");
        } else if (tag.equals("$CCTXA") && f.length >= 5) {
            long now = System.currentTimeMillis();
            long wait = lastSendAt + sendFreq * 1000L - now;
            if (wait > 0) {
                notifySentence("$BDFKI,TXA,N,1,0," + String.format("%04d", (wait + 999) / 1000));
                return;
            }
            lastSendAt = now;
            notifySentence("$BDFKI,TXA,Y,1,0,0000");
            final List<String> replies = service.answer(f[4]);
            air.schedule(new Runnable() {
                @Override
                public void run() {
                    for (String reply : replies) {
                        notifySentence(txr(reply));
                    }
                }
            }, SATELLITE_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** A message from the service card, as the terminal reports it. */
    private String txr(String content) {
        return "$BDTXR,1," + service.getServerCard() + ",1," + new SimpleDateFormat("HHmm").format(new Date()) + "," + content;
    }

    /** Takes the shadow's immediate callbacks and hands them on from the terminal's thread. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback target;

        Relay(BluetoothGattCallback target) {
            this.target = target;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (newState != android.bluetooth.BluetoothProfile.STATE_CONNECTED) {
                link = null;
                notifying = false;
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    target.onConnectionStateChange(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    target.onServicesDiscovered(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue().clone();
            deliver(new Runnable() {
                @Override
                public void run() {
                    target.onCharacteristicWrite(gatt, characteristic, status);
                    if (RX.equals(characteristic.getUuid())) {
                        onWrite(value);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            final byte[] value = descriptor.getValue().clone();
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (CCCD.equals(descriptor.getUuid())) {
                        notifying = !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    target.onDescriptorWrite(gatt, descriptor, status);
                }
            });
        }
    }
}
