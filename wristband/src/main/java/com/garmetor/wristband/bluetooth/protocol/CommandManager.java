/*
 * Turns each request into one frame, hands it to the connector as a write command and keeps it
 * under that command's id until onCommandResult reports the outcome. Listeners then hear
 * onCommandSent and, once no request is still waiting, onIdle. Notification bytes are appended to
 * one buffer and cut into whole frames before onPacketReceived, so a frame split over several
 * notifications, or several frames in one notification, both come out right. After each service
 * discovery, notifications are enabled by a command tracked by its own id, and send refuses every
 * request until that command has succeeded.
 */
package com.garmetor.wristband.bluetooth.protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import com.garmetor.wristband.util.BytesUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cn.lorrovel.bluetoothle.connector.AutoDeviceConnector;
import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

/**
 * Carries the wristband protocol over one bluetoothle AutoDeviceConnector: requests are written
 * to the wristband's write characteristic, replies come as notifications of its notify
 * characteristic, and both are handed to the CommandListeners.
 * <p>
 * The wristband's GATT service, its characteristics and its frame layout are not in the sources
 * this library came with. These are the plainest that work: one service with a write and a notify
 * characteristic, and a frame of [command type][key][payload length, 2 bytes big-endian][payload],
 * cut into writes of the MTU and put together again from notifications.
 */
public class CommandManager implements OnConnectListener, OnOperationListener {
    public static final UUID SERVICE_UUID = UUID.fromString("b1e0a000-5f3c-4d8e-9a6b-2f1c0d9e8a70");
    public static final UUID WRITE_UUID = UUID.fromString("b1e0a001-5f3c-4d8e-9a6b-2f1c0d9e8a70");
    public static final UUID NOTIFY_UUID = UUID.fromString("b1e0a002-5f3c-4d8e-9a6b-2f1c0d9e8a70");

    public static final int TYPE_SYNC = 2;
    public static final int TYPE_DATA = 5;
    public static final byte KEY_SYNC = 1;
    public static final byte KEY_RAW_DATA = 1;
    public static final byte KEY_CONFIRM = 2;
    public static final byte KEY_TODAY_TOTAL = 33;
    public static final byte KEY_SLEEP_TOTAL = 35;
    private static final int HEADER_SIZE = 4;

    private final AutoDeviceConnector connector;
    /**
     * A copy-on-write list, so a listener can be added while an event loop is iterating; each loop
     * works on a snapshot of the list.
     */
    private final List<CommandListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Requests handed to the connector whose result has not come yet, keyed by command id; empty
     * means idle.
     */
    private final Map<Integer, Command> sending = new ConcurrentHashMap<>();
    /**
     * One counter for requests and for the notify-enable command, so their ids never collide; the
     * first id is 1.
     */
    private final AtomicInteger nextId = new AtomicInteger();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    /**
     * Starts at 0, which incrementAndGet never hands out, so no request result can be taken for
     * the enable result.
     */
    private volatile int notifyCommandId;
    /**
     * Set only by the enable command's result and cleared on disconnect.
     */
    private volatile boolean notifying;

    /**
     * Needs a Looper on the calling thread, as AutoDeviceConnector does.
     */
    public CommandManager(Context context) {
        connector = new AutoDeviceConnector(context);
        connector.setOnConnectListener(this);
        connector.setOnOperationListener(this);
    }

    public void addListener(CommandListener listener) {
        listeners.add(listener);
    }

    public void connect(String address) {
        connector.connect(address);
    }

    public void close() {
        connector.close();
    }

    /**
     * Connected, services found and the wristband's notifications on.
     */
    public boolean isConnect() {
        // A link that is ready but not notifying could take writes yet never deliver the replies,
        // so both conditions are required.
        return connector.isReady() && notifying;
    }

    public boolean sendSyncRequest() {
        return send(TYPE_SYNC, KEY_SYNC, new byte[0]);
    }

    public boolean requestRawData(byte[] types) {
        return send(TYPE_DATA, KEY_RAW_DATA, types);
    }

    /**
     * Tells the wristband whether the data it sent arrived whole.
     */
    public boolean confirmRawData(boolean received) {
        return send(TYPE_DATA, KEY_CONFIRM, new byte[]{(byte) (received ? 1 : 0)});
    }

    public boolean requestTodayTotal() {
        return send(TYPE_DATA, KEY_TODAY_TOTAL, new byte[0]);
    }

    public boolean requestSleepTotal() {
        return send(TYPE_DATA, KEY_SLEEP_TOTAL, new byte[0]);
    }

    /**
     * True only means the write was queued; its outcome comes later through onCommandSent. For
     * example, confirmRawData(true) writes [5, 2, 0, 1, 1].
     */
    private boolean send(int type, byte key, byte[] payload) {
        if (!isConnect()) {
            return false;
        }
        byte[] frame = new byte[HEADER_SIZE + payload.length];
        frame[0] = (byte) type;
        frame[1] = key;
        // The length goes in two big-endian bytes, so only payloads of up to 65535 bytes fit.
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, HEADER_SIZE, payload.length);
        cn.lorrovel.bluetoothle.connector.Command write = new cn.lorrovel.bluetoothle.connector.Command(
                cn.lorrovel.bluetoothle.connector.Command.WRITE_CHARACTERISTIC, SERVICE_UUID, WRITE_UUID, frame);
        int id = nextId.incrementAndGet();
        write.setId(id);
        // Registered before the write is handed over, so its result always finds the entry; the
        // Packet keeps the bare payload, not the frame.
        sending.put(id, new Command(type, new Packet(key, payload)));
        if (!connector.sendCommand(write)) {
            sending.remove(id);
            return false;
        }
        return true;
    }

    @Override
    public void onConnectFailed(ConnectError error) {
        // Connecting that gives up is reported as a disconnect with timeout true and executed
        // false.
        for (CommandListener listener : listeners) {
            if (listener.onDisconnect(false, true)) {
                break;
            }
        }
    }

    @Override
    public void onConnectStateChanged(ConnectState connectState, boolean lastCloseByUser, boolean reconnecting) {
        if (connectState == ConnectState.SERVICES_DISCOVERED) {
            // Dropped here so that a partial frame left from an earlier link cannot prefix the
            // first frame on the new one.
            synchronized (incoming) {
                incoming.reset();
            }
            cn.lorrovel.bluetoothle.connector.Command enable = new cn.lorrovel.bluetoothle.connector.Command(
                    cn.lorrovel.bluetoothle.connector.Command.ENABLE_NOTIFY, SERVICE_UUID, NOTIFY_UUID, null);
            // Stored before sending, so onCommandResult can recognise the result when it arrives.
            notifyCommandId = nextId.incrementAndGet();
            enable.setId(notifyCommandId);
            connector.sendCommand(enable);
        } else if (connectState == ConnectState.DISCONNECTED) {
            // Cleared before any listener hears, so a listener calling isConnect already sees
            // false.
            notifying = false;
        }
        for (CommandListener listener : listeners) {
            if (listener.onStateChange(connectState.ordinal())) {
                break;
            }
        }
        // onDisconnect comes after onStateChange, with the user's own close passed as executed.
        if (connectState == ConnectState.DISCONNECTED) {
            for (CommandListener listener : listeners) {
                if (listener.onDisconnect(lastCloseByUser, false)) {
                    break;
                }
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] values) {
        if (!NOTIFY_UUID.equals(characteristic.getUuid())) {
            return;
        }
        synchronized (incoming) {
            incoming.write(values, 0, values.length);
            byte[] buffer = incoming.toByteArray();
            int offset = 0;
            while (buffer.length - offset >= HEADER_SIZE) {
                // Bytes 2 and 3 of the header give the payload length.
                int length = BytesUtil.readInt(buffer, offset + 2, 2, true);
                // Example: a 68-byte frame (a 64-byte chunk) sent as notifications of 20, 20, 20
                // and 8 bytes stops here three times and is only delivered on the fourth.
                if (buffer.length - offset < HEADER_SIZE + length) {
                    break;
                }
                byte[] payload = new byte[length];
                System.arraycopy(buffer, offset + HEADER_SIZE, payload, 0, length);
                Packet packet = new Packet(buffer[offset + 1], payload);
                // The type is made unsigned; the key stays a signed byte, as the KEY_ constants
                // are.
                Command command = new Command(buffer[offset] & 0xff, packet);
                offset += HEADER_SIZE + length;
                // Listeners run while the incoming lock is held, so a listener that blocks holds
                // up every later notification.
                for (CommandListener listener : listeners) {
                    if (listener.onPacketReceived(command, packet)) {
                        break;
                    }
                }
            }
            // Only the bytes of an incomplete frame are kept for the next notification.
            incoming.reset();
            incoming.write(buffer, offset, buffer.length - offset);
        }
    }

    @Override
    public void onCommandResult(int result, cn.lorrovel.bluetoothle.connector.Command command) {
        boolean success = result == AutoDeviceConnector.GATT_SUCCESS;
        // The enable result only sets notifying and is never passed to the listeners.
        if (command.getId() == notifyCommandId) {
            notifying = success;
            return;
        }
        Command sent = sending.remove(command.getId());
        // Results for ids not in the map are ignored, such as commands not sent through send.
        if (sent == null) {
            return;
        }
        for (CommandListener listener : listeners) {
            if (listener.onCommandSent(success, sent, sent.getPacket())) {
                break;
            }
        }
        // Checked after onCommandSent, so onIdle can fire more than once in a sync, whenever the
        // last waiting request finishes.
        if (sending.isEmpty()) {
            for (CommandListener listener : listeners) {
                if (listener.onIdle()) {
                    break;
                }
            }
        }
    }

    /**
     * These four callbacks are left empty; the outcome of a write is taken from onCommandResult.
     */
    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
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
}
