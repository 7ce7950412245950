/*
 * Stands in for a health wristband, over the stand-in BLE peripheral (stubs.ble.Peripheral). It
 * holds the records it is given and answers the wristband protocol that the library writes to it:
 * frames of [command type][key][payload length, 2 bytes big-endian][payload], replies sent as
 * notifications of at most 20 bytes, each from the device's thread after the write has returned.
 * Requests and replies (type 5 unless said):
 *   type 2 key 1  sync request           no reply
 *   key 1 {t}     raw data of type t     key 7, key 48 chunks of the stored stream, key 8 {byte count}
 *   key 2 {ok}    confirm                ok = 1 clears what was sent
 *   key 33        today's totals         key 34 {six 4-byte numbers}
 *   key 35        7-day sleep totals     key 36 {7 x [packed date, deep, light minutes]}
 * A stored stream is [8-byte header][records]...: count, packed date, start minute and interval
 * (2 bytes each); steps and blood pressure records take 2 bytes, the others 1.
 */
package stubs.wristband;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.ble.Peripheral;

public class Wristband extends Peripheral {
    public static final int STEPS = 0x01;
    public static final int BLOOD_PRESSURE = 0x0A;
    private static final int NOTIFICATION_SIZE = 20;
    private static final int CHUNK_SIZE = 64;

    private final Map<Integer, ByteArrayOutputStream> streams = new HashMap<>();
    private final int[] todayTotal = new int[6];
    private final ByteArrayOutputStream sleepDays = new ByteArrayOutputStream();
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private final List<String> requests = new ArrayList<>();
    private int sentType = -1;
    private int countOffset;

    public Wristband(BluetoothAdapter adapter, String address, UUID service, UUID write, UUID notify) {
        super(adapter, address, service, write, notify);
    }

    /**
     * Stores records of one type taken every intervalMinutes from start (whole minutes). A blood
     * pressure value is systolic * 256 + diastolic.
     */
    public synchronized void addRecords(int type, Calendar start, int intervalMinutes, int... values) {
        ByteArrayOutputStream stream = streams.get(type);
        if (stream == null) {
            stream = new ByteArrayOutputStream();
            streams.put(type, stream);
        }
        int minute = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE);
        writeShort(stream, values.length);
        writeDate(stream, start);
        writeShort(stream, minute);
        writeShort(stream, intervalMinutes);
        for (int value : values) {
            if (type == STEPS || type == BLOOD_PRESSURE) {
                writeShort(stream, value);
            } else {
                stream.write(value);
            }
        }
    }

    public synchronized void setTodayTotal(int steps, int distance, int calories, int deepSleep, int lightSleep, int heartRate) {
        int[] values = {steps, distance, calories, deepSleep, lightSleep, heartRate};
        System.arraycopy(values, 0, todayTotal, 0, values.length);
    }

    /** Adds one of the last seven days' sleep, in minutes. */
    public synchronized void addSleepDay(Calendar day, int deepMinutes, int lightMinutes) {
        writeDate(sleepDays, day);
        writeShort(sleepDays, deepMinutes);
        writeShort(sleepDays, lightMinutes);
    }

    /** A faulty wristband: the byte count it reports is off by this much. */
    public synchronized void setCountOffset(int countOffset) {
        this.countOffset = countOffset;
    }

    /** The bytes still stored for a type (records not yet confirmed). */
    public synchronized int storedBytes(int type) {
        ByteArrayOutputStream stream = streams.get(type);
        return stream == null ? 0 : stream.size();
    }

    /** The requests received, as "type/key". */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    protected synchronized void onWrite(byte[] value) {
        frames.write(value, 0, value.length);
        byte[] buffer = frames.toByteArray();
        int offset = 0;
        while (buffer.length - offset >= 4) {
            int length = ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
            if (buffer.length - offset < 4 + length) {
                break;
            }
            answer(buffer[offset] & 0xff, buffer[offset + 1], Arrays.copyOfRange(buffer, offset + 4, offset + 4 + length));
            offset += 4 + length;
        }
        frames.reset();
        frames.write(buffer, offset, buffer.length - offset);
    }

    private void answer(int type, int key, byte[] payload) {
        requests.add(type + "/" + key);
        if (type != 5) {
            return;
        }
        if (key == 1) {
            sentType = payload[0];
            ByteArrayOutputStream stream = streams.get(sentType);
            byte[] data = stream == null ? new byte[0] : stream.toByteArray();
            send(7, new byte[0]);
            for (int i = 0; i < data.length; i += CHUNK_SIZE) {
                send(48, Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK_SIZE)));
            }
            ByteArrayOutputStream count = new ByteArrayOutputStream();
            writeShort(count, 0);
            writeShort(count, data.length + countOffset);
            send(8, count.toByteArray());
        } else if (key == 2) {
            if (payload[0] == 1) {
                streams.remove(sentType);
            }
            sentType = -1;
        } else if (key == 33) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int value : todayTotal) {
                writeShort(out, value >>> 16);
                writeShort(out, value);
            }
            send(34, out.toByteArray());
        } else if (key == 35) {
            send(36, Arrays.copyOf(sleepDays.toByteArray(), 42));
        }
    }

    private void send(int key, byte[] payload) {
        byte[] frame = new byte[4 + payload.length];
        frame[0] = 5;
        frame[1] = (byte) key;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        for (int i = 0; i < frame.length; i += NOTIFICATION_SIZE) {
            notifyTx(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + NOTIFICATION_SIZE)));
        }
    }

    private static void writeDate(ByteArrayOutputStream out, Calendar day) {
        int month = day.get(Calendar.MONTH) + 1;
        out.write(((day.get(Calendar.YEAR) % 100) << 1) | (month >> 3));
        out.write(((month & 7) << 5) | day.get(Calendar.DAY_OF_MONTH));
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }
}
