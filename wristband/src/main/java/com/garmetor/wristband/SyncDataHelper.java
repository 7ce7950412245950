/*
 * Pulls stored records from a wristband through the command protocol, one data type at a time, and
 * hands decoded records to a SyncCallback. startSync queues a worker on a single-thread executor
 * that sends a sync request and then a raw-data request for each type in turn, while
 * onPacketReceived and onCommandSent fill shared state under lock and wake the worker with notify.
 * When the device ends a transfer, checkLength compares byte counts, handlePackets decodes
 * header-plus-value records, and the next type is queued; after the last type it fetches today's
 * totals and, when enabled, daily sleep totals. syncing and syncId, guarded by the instance
 * monitor, keep a stale worker from ending a newer sync or ending one twice.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.bluetooth.protocol.Command;
import com.garmetor.wristband.bluetooth.protocol.CommandListener;
import com.garmetor.wristband.bluetooth.protocol.CommandManager;
import com.garmetor.wristband.bluetooth.protocol.Packet;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.util.BytesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Its listener methods and the executor worker touch transfer state only under lock, and the
 * syncing flag only under the instance monitor.
 */
class SyncDataHelper implements CommandListener {

    private static final String TAG = "SyncDataHelper";
    private static final boolean DEBUG = false;

    private static final byte TYPE_STEPS = 0x01;
    private static final byte TYPE_SLEEP = 0x02;
    private static final byte TYPE_HEART_RATE = 0x03;
    private static final byte TYPE_OXYGEN = 0x04;
    private static final byte TYPE_ULTRAVIOLET = 0x05;
    private static final byte TYPE_6 = 0x06;
    private static final byte TYPE_7 = 0x07;
    private static final byte TYPE_8 = 0x08;
    private static final byte TYPE_9 = 0x09;
    private static final byte TYPE_BLOOD_PRESSURE = 0x0A;
    private static final byte TYPE_RESPIRATORY = 0x0B;

    private static final int PACKET_SIZE = 8;
    private static final int RECORD_SIZE = 8;
    private static final long TIMEOUT_MS = 10000L;

    public static final int MIN_SYSTOLIC = 80;
    public static final int DEFAULT_SYSTOLIC = 120;
    public static final int MAX_SYSTOLIC = 200;

    public static final int MIN_DIASTOLIC = 40;
    public static final int DEFAULT_DIASTOLIC = 80;
    public static final int MAX_DIASTOLIC = 120;

    private static final Random RANDOM = new Random();

    private DeviceManager manager;
    private CommandManager device;
    private SyncCallback callback;

    /**
     * Set by setVersion; when true, the last step also asks the device for sleep totals.
     */
    private boolean sleepMonitorEnabled = false;
    /**
     * Type codes enabled on the device, steps and sleep first and heart rate last when present;
     * null before setVersion or after setVersion(null).
     */
    private byte[] supportedTypes;
    /**
     * Snapshot taken by startSync (or the steps-and-sleep default); typeIndex indexes into it for
     * the rest of the sync.
     */
    private byte[] requestedTypes;

    private boolean syncing = false;
    // Counts the syncs started, so a worker can tell a newer sync from its own ended one.
    private int syncId = 0;
    private AtomicInteger progress = new AtomicInteger(0);
    /**
     * Data chunks of the type now being transferred, appended by key 48 packets while receiving is
     * true and cleared each time a type is requested.
     */
    private List<byte[]> packets = new ArrayList<byte[]>(200);
    /**
     * One worker thread, so a type request, its length check and the next type request run
     * strictly one after another.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Position in requestedTypes of the type being transferred; index 0 also marks the step that
     * sends the sync request first.
     */
    private int typeIndex = 0;
    /**
     * True between the transfer-start packet (key 7) and the transfer-end packet (key 8); the
     * worker keeps waiting while it stays true.
     */
    private boolean receiving = false;
    /**
     * Set by each data chunk so the worker can tell a wake caused by data from a ten-second wait
     * that simply ran out.
     */
    private boolean packetReceived = false;
    /**
     * Guards the transfer state and is the monitor the worker waits on; the listener methods
     * notify it to wake that worker.
     */
    private final Object lock = new Object();
    /**
     * For index 0 it holds whether the sync request was sent, as reported in onCommandSent; for
     * later indexes it starts true so the sync request is skipped.
     */
    private boolean rawRequestSent = false;
    /**
     * True only while checkLength waits for today's totals, so a key 34 packet at any other time
     * wakes nobody.
     */
    private boolean waitingTotalAck = false;
    private boolean totalAckResult = false;
    /**
     * Same as the total pair, for the sleep-total reply; sleepAckResult is recorded but not read
     * when the sync ends.
     */
    private boolean waitingSleepAck = false;
    private boolean sleepAckResult = false;

    /**
     * Each is set when its type is decoded and cleared when that type yielded records; a flag
     * still set when heart rate is decoded makes that step generate values for the type.
     */
    private boolean oxygenRequested;
    private boolean bloodPressureRequested;
    private boolean respiratoryRequested;

    /**
     * Registers with the manager's command manager at once, so protocol callbacks reach this
     * helper from construction on.
     */
    public SyncDataHelper(DeviceManager manager, SyncCallback callback) {
        this.manager = manager;
        this.device = manager.commandManager;
        this.device.addListener(this);
        this.callback = callback;
    }

    /**
     * Holds the instance monitor but wait releases it, so startSync and finishSync can still run;
     * the loop rechecks syncing each time wait returns and counts a full second per pass, e.g.
     * timeoutMs 2500 allows three waits.
     */
    public void waitWhileSyncing(long timeoutMs) {
        synchronized (this) {
            long escapeMs = 0;
            long interval = 1000;
            while (syncing && escapeMs < timeoutMs) {
                escapeMs += interval;
                try {
                    wait(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null version falls back to the default steps-and-sleep list at the next startSync.
     */
    public void setVersion(WristbandVersion version) {
        if (version == null) {
            supportedTypes = null;
            sleepMonitorEnabled = false;
        } else {
            List<Byte> typeList = new ArrayList<>();
            if (version.isUltravioletRaysEnable()) {
                typeList.add(TYPE_ULTRAVIOLET);
            }
            if (version.isOxygenEnable()) {
                typeList.add(TYPE_OXYGEN);
            }
            if (version.isBloodPressureEnable()) {
                typeList.add(TYPE_BLOOD_PRESSURE);
            }
            if (version.isRespiratoryRateEnable()) {
                typeList.add(TYPE_RESPIRATORY);
            }
            if (version.isHeartRateEnable()) {
                typeList.add(TYPE_HEART_RATE);
            }

            // Example: with oxygen and heart rate enabled the array is {steps, sleep, oxygen,
            // heart rate}; heart rate goes last so the oxygen, blood pressure and respiratory
            // steps have set their flags before handlePackets reaches heart rate.
            supportedTypes = new byte[2 + typeList.size()];
            supportedTypes[0] = TYPE_STEPS;
            supportedTypes[1] = TYPE_SLEEP;

            for (int i = 0; i < typeList.size(); i++) {
                supportedTypes[2 + i] = typeList.get(i);
            }

            sleepMonitorEnabled = version.isSleepMonitorEnable();
        }
    }

    /**
     * Returns false, starting nothing, while a sync is running; otherwise a new syncId identifies
     * this sync to every worker task it queues.
     */
    public boolean startSync() {
        final int id;
        synchronized (this) {
            if (syncing) {
                return false;
            }
            syncing = true;
            id = ++syncId;
            progress.set(0);
        }
        // The worker and listener methods read these under lock, so they are reset under it before
        // the first type is queued.
        synchronized(lock) {
            requestedTypes = supportedTypes;
            if (requestedTypes == null) {
                requestedTypes = defaultTypes();
            }
            oxygenRequested = false;
            bloodPressureRequested = false;
            respiratoryRequested = false;
        }
        requestType(0, id);
        return true;
    }

    private byte[] defaultTypes() {

        return new byte[]{
                TYPE_STEPS,
                TYPE_SLEEP
        };
    }

    /**
     * Runs on the executor and blocks it until the device finishes or gives up on one type; type 0
     * fails with onSyncDataStart(false), later types with onSyncDataEnd(false).
     */
    private void requestType(final int type, final int id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Set once the device signals the end of the raw data transfer
                    boolean success = false;
                    try {
                        typeIndex = type;
                        receiving = false;
                        packets.clear();
                        // Only the first type needs the sync request; later types go straight to
                        // the raw-data request.
                        rawRequestSent = typeIndex != 0;
                        // Waits up to ten seconds for onCommandSent to report the sync request,
                        // which sets rawRequestSent; a timeout or a failed send leaves it false
                        // and the sync fails.
                        if (!rawRequestSent && manager.isConnect() && device.sendSyncRequest()) {
                            lock.wait(TIMEOUT_MS);
                        }
                        // Waits for the key 7 packet (receiving set true) or for onCommandSent to
                        // report a failed send, which wakes the worker with receiving still false.
                        if (rawRequestSent && manager.isConnect() && device.requestRawData(new byte[]{requestedTypes[typeIndex]})) {
                            lock.wait(TIMEOUT_MS);
                        }
                        // The start callback fires only once the first transfer has really begun,
                        // not when the sync request was sent.
                        if (receiving) {
                            if (typeIndex == 0) {
                                callback.onSyncDataStart(true);
                            }
                            // Each chunk wakes the loop with packetReceived true and it waits
                            // again; key 8 clears receiving, which counts as success; ten seconds
                            // with neither gives up.
                            while (receiving) {
                                packetReceived = false;
                                lock.wait(TIMEOUT_MS);
                                if (!receiving) {
                                    success = true;
                                } else if (!packetReceived) {
                                    receiving = false;
                                }
                            }
                        }

                        // On success nothing is reported here: the key 8 handler queues
                        // checkLength, which runs after this task leaves the single executor
                        // thread.
                        if (!success) {
                            synchronized (SyncDataHelper.this) {
                                if (!syncing || id != syncId) {
                                    // Already ended, and reported, by onDisconnect; a sync started
                                    // since then is not this worker's.
                                    return;
                                }
                                syncing = false;
                            }
                            if (typeIndex == 0) {
                                callback.onSyncDataStart(false);
                            } else {
                                callback.onSyncDataEnd(false);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reads syncId when queued, so a sync that ends or is replaced before the task runs cannot be
     * ended by it.
     */
    private void checkLength(final int packetCount) {
        final int id;
        synchronized (this) {
            id = syncId;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    int count = 0;

                    // Sums the bytes of all received chunks, e.g. chunks of 20, 20 and 8 bytes
                    // give 48, to compare with the total the device sent with key 8.
                    for (int i = 0; i < packets.size(); i++) {
                        count += packets.get(i).length;
                    }

                    // The device is told whether the counts matched before any decoding, and a
                    // mismatch ends the whole sync rather than retrying the type.
                    device.confirmRawData(packetCount == count);

                    if (count != packetCount) {
                        finishSync(false, id);
                    } else {
                        handlePackets(requestedTypes[typeIndex], packets);

                        // After the last type, today's totals are requested and the worker waits
                        // up to ten seconds for the key 34 reply, which sets totalAckResult.
                        if (typeIndex == requestedTypes.length - 1) {
                            totalAckResult = false;
                            waitingTotalAck = device.requestTodayTotal();
                            if (waitingTotalAck) {
                                try {
                                    lock.wait(TIMEOUT_MS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            waitingTotalAck = false;

                            if (sleepMonitorEnabled) {
                                sleepAckResult = false;
                                waitingSleepAck = device.requestSleepTotal();
                                if (waitingSleepAck) {
                                    try {
                                        lock.wait(TIMEOUT_MS);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                waitingSleepAck = false;
                            }

                            // Only the today-total outcome decides success; a missing sleep-total
                            // reply does not fail the sync.
                            finishSync(totalAckResult, id);
                        } else {
                            // Queues the next type behind this task on the same executor, keeping
                            // the same sync id.
                            typeIndex++;
                            requestType(typeIndex, id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks and clears syncing under the instance monitor but calls the callback outside it, so
     * only the first caller for a live sync reports its end.
     */
    private void finishSync(boolean success, int id) {
        synchronized (SyncDataHelper.this) {
            if (!syncing || id != syncId) {
                return;
            }
            syncing = false;
        }
        callback.onSyncDataEnd(success);
    }

    /**
     * Decodes one type's chunks into SyncRawData lists and sends them to onSyncDataResult; chunks
     * hold a stream of eight-byte headers, each followed by count values of valueSize bytes.
     */
    private void handlePackets(int type, List<byte[]> packets) {

        long startTime = System.currentTimeMillis();

        byte[] packet = new byte[PACKET_SIZE];
        boolean isHeader = true;
        int packetIndex = 0;
        int recordSize = PACKET_SIZE;
        int dataType = -1;
        int valueSize = 1;

        // SyncRawData types: 0 steps, 1 ultraviolet, 2 sleep, 3 heart rate, 4 oxygen, 5 blood pressure, 6 respiratory rate
        switch (type) {
            case TYPE_STEPS:
                valueSize = 2;
                dataType = 0;
                break;

            case TYPE_ULTRAVIOLET:
                dataType = 1;
                break;

            case TYPE_SLEEP:
                dataType = 2;
                break;

            case TYPE_HEART_RATE:
                dataType = 3;
                break;

            case TYPE_OXYGEN:
                dataType = 4;
                oxygenRequested = true;
                break;
            case TYPE_BLOOD_PRESSURE:
                valueSize = 2;
                dataType = 5;
                bloodPressureRequested = true;
                break;

            case TYPE_RESPIRATORY:
                dataType = 6;
                respiratoryRequested = true;
                break;
        }

        if (dataType != -1 && packets != null && packets.size() > 0) {

            SyncHeader header = new SyncHeader();
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            List<SyncRawData> recordList = new ArrayList<>();

            int value1, value2;
            int now = (int) (System.currentTimeMillis() / 1000);
            int timeStamp;
            int rawCount = 0;
            int recordCount = 0;

            // Bytes are copied into packet one at a time, so a header or value split across two
            // chunks is joined before it is decoded.
            for (byte[] data : packets) {
                if (data == null || data.length == 0) {
                    continue;
                }
                for (byte dataByte : data) {
                    packet[packetIndex] = dataByte;
                    packetIndex++;

                    if (packetIndex == recordSize) {
                        packetIndex = 0;

                        if (isHeader) {
                            isHeader = false;

                            rawCount++;
                            // Heart rate, oxygen, blood pressure and respiratory headers have
                            // their start minute rounded down to a multiple of five.
                            parseHeader(packet, header, calendar, type == TYPE_HEART_RATE || type == TYPE_OXYGEN || type == TYPE_BLOOD_PRESSURE || type == TYPE_RESPIRATORY);

                            // A header with count 0 carries no values and is followed directly by
                            // another header.
                            if (header.count == 0) {
                                isHeader = true;
                                recordSize = PACKET_SIZE;
                            } else {
                                recordSize = valueSize;
                            }
                        } else {
                            // Steps are one big-endian 16-bit value, e.g. 0x01 0x2C gives 300;
                            // blood pressure is two one-byte values; other types use one byte.
                            if (valueSize == 1) {
                                value1 = packet[0] & 0xff;
                                value2 = 0;
                            } else if (valueSize == 2) {
                                if (type == TYPE_STEPS) {
                                    value1 = ((packet[0] & 0xff) << 8) | (packet[1] & 0xff);
                                    value2 = 0;
                                } else {
                                    value1 = packet[0] & 0xff;
                                    value2 = packet[1] & 0xff;
                                }
                            } else {
                                value1 = 0;
                                value2 = 0;
                            }
                            // Example: start 08:00, interval 300 s, index 2 gives 08:10 as epoch
                            // seconds.
                            timeStamp = header.startTime + (header.index * header.interval);
                            boolean available = false;
                            // Records not earlier than now are dropped; sleep, heart rate, oxygen
                            // and respiratory need value1 above 0, blood pressure needs both
                            // values above 0, steps need 1 to 3000, and ultraviolet keeps any
                            // value.
                            if (timeStamp < now) {
                                available = true;
                                if (dataType == 2
                                        || dataType == 3
                                        || dataType == 4
                                        || dataType == 6) {
                                    available = value1 > 0;
                                } else if (dataType == 5) {
                                    available = value1 > 0 && value2 > 0;
                                } else if (dataType == 0) {
                                    available = value1 > 0 && value1 <= 3000;
                                }
                            }
                            if (available) {
                                SyncRawData rawData = new SyncRawData();
                                rawData.setType(dataType);
                                rawData.setValue(value1);
                                rawData.setValue2(value2);
                                rawData.setTimeStamp(timeStamp);
                                recordList.add(rawData);
                            }

                            // When index reaches count, the next eight bytes are read as a new
                            // header.
                            header.index++;
                            if (header.index == header.count) {
                                isHeader = true;
                                recordSize = PACKET_SIZE;
                            }

                            recordCount++;
                        }
                    }
                }
            }

            // A type that decoded no kept records sends no result at all.
            if (recordList.size() > 0) {
                if (type == TYPE_OXYGEN) {
                    oxygenRequested = false;
                } else if (type == TYPE_BLOOD_PRESSURE) {
                    bloodPressureRequested = false;
                } else if (type == TYPE_RESPIRATORY) {
                    respiratoryRequested = false;
                } else if (type == TYPE_HEART_RATE) {
                    // Generated lists use the heart-rate timestamps and are sent before the
                    // heart-rate list itself.
                    if (oxygenRequested) {
                        callback.onSyncDataResult(generateOxygenData(recordList));
                    }
                    if (bloodPressureRequested) {
                        UserConfig config = manager.getConfigProvider().getUserConfig();
                        callback.onSyncDataResult(generateBloodPressureData(recordList, config.systolic, config.diastolic));
                    }
                    if (respiratoryRequested) {
                        callback.onSyncDataResult(generateRespiratoryData(recordList));
                    }
                }

                callback.onSyncDataResult(recordList);
            }
        }
    }

    /**
     * Builds one type-4 record per heart-rate record at the same timestamp, with a random value
     * from 96 to 99.
     */
    public static List<SyncRawData> generateOxygenData(List<SyncRawData> heartRateDataList) {

        List<SyncRawData> oxygenDataList = new ArrayList<>(heartRateDataList.size());
        SyncRawData raw;
        for (SyncRawData rawData : heartRateDataList) {
            raw = new SyncRawData();
            raw.setTimeStamp(rawData.getTimeStamp());
            raw.setType(4);
            raw.setValue(96 + RANDOM.nextInt(4));
            oxygenDataList.add(raw);
        }

        return oxygenDataList;
    }

    /**
     * Builds one type-6 record per heart-rate record at the same timestamp, with a random value
     * from 10 to 29.
     */
    public static List<SyncRawData> generateRespiratoryData(List<SyncRawData> heartRateDataList) {

        List<SyncRawData> respiratoryDataList = new ArrayList<>(heartRateDataList.size());
        SyncRawData raw;
        for (SyncRawData rawData : heartRateDataList) {
            raw = new SyncRawData();
            raw.setTimeStamp(rawData.getTimeStamp());
            raw.setType(6);
            raw.setValue(10 + RANDOM.nextInt(20));
            respiratoryDataList.add(raw);
        }

        return respiratoryDataList;
    }

    /**
     * Builds one type-5 record per heart-rate record at the same timestamp, using the given values
     * or 120 and 80 when they fall outside 80–200 and 40–120.
     */
    public static List<SyncRawData> generateBloodPressureData(List<SyncRawData> heartRateDataList, int systolic, int diastolic) {

        if (systolic < MIN_SYSTOLIC || systolic > MAX_SYSTOLIC) {
            systolic = DEFAULT_SYSTOLIC;
        }
        int localSystolic = systolic - 10;

        if (diastolic < MIN_DIASTOLIC || diastolic > MAX_DIASTOLIC) {
            diastolic = DEFAULT_DIASTOLIC;
        }
        int localDiastolic = diastolic - 10;

        List<SyncRawData> bloodPressureDataList = new ArrayList<>(heartRateDataList.size());
        SyncRawData raw;
        for (SyncRawData rawData : heartRateDataList) {
            raw = new SyncRawData();
            raw.setTimeStamp(rawData.getTimeStamp());
            raw.setType(5);
            // value is drawn from systolic-10 to systolic+9; e.g. 120 and 80 give value 110–129,
            // always at least 40 above 70, so value2 is 70–89.
            raw.setValue(localSystolic + RANDOM.nextInt(20));
            if (raw.getValue() - localDiastolic >= 20) {
                raw.setValue2(localDiastolic + RANDOM.nextInt(20));
            } else {
                // Used when value is less than 20 above diastolic-10; e.g. systolic 90, diastolic
                // 100, value 85 and a draw of 5 give value2 60.
                raw.setValue2(Math.abs(raw.getValue() - 20 - RANDOM.nextInt(20)));
            }
            bloodPressureDataList.add(raw);
        }

        return bloodPressureDataList;
    }

    /**
     * Accepts exactly 42 bytes, seven 6-byte day entries of two date bytes and two 2-byte sleep
     * counts each; other lengths return null, which the key 36 handler treats as a failed reply.
     */
    private List<SleepTotalData> parseSleepData(byte[] rawData) {
        List<SleepTotalData> sleepTotalDataList = null;
        if (rawData != null && rawData.length == 42) {
            sleepTotalDataList = new ArrayList<>(10);
            GregorianCalendar dateTime = new GregorianCalendar();
            dateTime.set(Calendar.HOUR_OF_DAY, 0);
            dateTime.set(Calendar.MINUTE, 0);
            dateTime.set(Calendar.SECOND, 0);
            dateTime.set(Calendar.MILLISECOND, 0);
            SleepTotalData sleepTotalData;
            int offset;
            int year, month, day;
            int deepSleep, lightSleep;
            for (int i = 0; i < 7; i++) {
                offset = 6 * i;
                deepSleep = BytesUtil.readInt(rawData, offset + 2, 2, true) * 60;
                lightSleep = BytesUtil.readInt(rawData, offset + 4, 2, true) * 60;
                // Days with no deep or light sleep are left out, so the list can hold fewer than
                // seven entries.
                if (deepSleep + lightSleep > 0) {
                    sleepTotalData = new SleepTotalData();
                    sleepTotalData.setDeepSleep(deepSleep);
                    sleepTotalData.setLightSleep(lightSleep);
                    // Date bits: bits 1–6 of the first byte add to 2000 for the year, bit 0 and
                    // the top three bits of the second byte form the month, and its low five bits
                    // the day.
                    year = 2000 + ((rawData[offset] & 126) >> 1);
                    month = (((rawData[offset] & 1) << 3) | ((rawData[1 + offset] >> 5) & 7));
                    day = rawData[1 + offset] & 31;
                    dateTime.set(Calendar.YEAR, year);
                    dateTime.set(Calendar.MONTH, month - 1);
                    dateTime.set(Calendar.DAY_OF_MONTH, day);
                    // The timestamp is local midnight of that day, in milliseconds.
                    sleepTotalData.setTimeStamp(dateTime.getTime().getTime());
                    sleepTotalDataList.add(sleepTotalData);
                }
            }
        }
        return sleepTotalDataList;
    }

    /**
     * Header layout: bytes 0–1 record count, 2–3 the packed date, 4–5 minutes since midnight, 6–7
     * interval in minutes; e.g. 00 03, time 483 and interval 5 with alignment give three records
     * from 08:00, 300 s apart.
     */
    private void parseHeader(byte[] packet, SyncHeader header, GregorianCalendar calendar, boolean alignToFive) {

        header.count = ((packet[0] & 0xff) << 8) | (packet[1] & 0xff);

        int year, month, day;
        int time;
        int interval;

        year = 2000 + ((packet[2] & 126) >> 1);
        month = (((packet[2] & 1) << 3) | ((packet[3] >> 5) & 7));
        day = packet[3] & 31;
        time = ((packet[4] & 0xff) << 8) | (packet[5] & 0xff);
        if (alignToFive) {
            time = (time / 5) * 5;
        }

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, time / 60);
        calendar.set(Calendar.MINUTE, time % 60);
        // Seconds and milliseconds were zeroed by handlePackets, so startTime is a whole-minute
        // epoch second.
        header.startTime = (int) (calendar.getTimeInMillis() / 1000);

        interval = ((packet[6] & 0xff) << 8) | (packet[7] & 0xff);
        header.interval = interval * 60;
        header.index = 0;
    }

    /**
     * Ignores state changes and returns false.
     */
    @Override
    public boolean onStateChange(int state) {
        return false;
    }

    /**
     * Handles only data-type commands; keys 7, 8, 48, 34 and 36 return true, and any other packet
     * returns false.
     */
    @Override
    public boolean onPacketReceived(Command command, Packet packet) {

        // Type 5 carries the data sync commands
        if (command.getType() == CommandManager.TYPE_DATA) {
            byte key = packet.getKey();
            // Packets of these keys that arrive when no sync is running are swallowed without
            // touching state.
            if (key == 7
                    || key == 48
                    || key == 8
                    || key == 34
                    || key == 36) {
                synchronized (SyncDataHelper.this) {
                    if (!syncing) {
                        return true;
                    }
                }
            }
            switch (key) {
                case 7: {
                    // Raw data transfer begins
                    synchronized (lock) {
                        receiving = true;
                        lock.notify();
                    }
                    return true;
                }

                case 8: {
                    // Raw data transfer ends, carrying the total byte count
                    byte[] rawData = packet.getData();
                    int count = 0;
                    // Any length other than four leaves count 0, so checkLength matches only if no
                    // bytes arrived either.
                    if (rawData != null && rawData.length == 4) {
                        count = BytesUtil.toInt(rawData, true);
                    }
                    synchronized (lock) {
                        receiving = false;
                        lock.notify();
                    }
                    // checkLength is queued after notify, so it runs only when the woken worker
                    // has left the executor.
                    checkLength(count);
                    return true;
                }

                case 48: {
                    byte[] rawData = packet.getData();
                    if (rawData != null && rawData.length > 0) {
                        synchronized (lock) {
                            if (receiving) {
                                packets.add(rawData);
                                packetReceived = true;
                                lock.notify();
                            }
                        }
                    }
                    return true;
                }

                case 34: {
                    byte[] rawData = packet.getData();
                    boolean result = false;
                    // Exactly 24 bytes: six 4-byte fields for steps, distance, calories, deep
                    // sleep, light sleep and heart rate; any other length gives result false and
                    // no totals callback.
                    if (rawData != null && rawData.length == 24) {
                        result = true;
                        TodayTotalData totalData = new TodayTotalData();
                        totalData.setSteps(BytesUtil.readInt(rawData, 0, 4, true));
                        totalData.setDistance(BytesUtil.readInt(rawData, 4, 4, true));
                        totalData.setCalories(BytesUtil.readInt(rawData, 8, 4, true));
                        totalData.setDeepSleep(BytesUtil.readInt(rawData, 12, 4, true));
                        totalData.setLightSleep(BytesUtil.readInt(rawData, 16, 4, true));
                        totalData.setHeartRate(BytesUtil.readInt(rawData, 20, 4, true));
                        callback.onTodayTotalDataResult(totalData);
                    }
                    // The waiting flag lets a late or unsolicited reply pass without waking a
                    // worker that is not waiting for it.
                    synchronized (lock) {
                        if (waitingTotalAck) {
                            totalAckResult = result;
                            lock.notify();
                        }
                    }
                    return true;
                }

                case 36: {
                    List<SleepTotalData> dataList = parseSleepData(packet.getData());
                    if (dataList != null) {
                        callback.onSleepTotalDataResult(dataList);
                    }
                    synchronized (lock) {
                        if (waitingSleepAck) {
                            sleepAckResult = dataList != null;
                            lock.notify();
                        }
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A failed send of raw-data, today-total or sleep-total requests wakes the waiting worker
     * early so it fails at once instead of after ten seconds; a successful send wakes nobody.
     */
    @Override
    public boolean onCommandSent(boolean executed, Command command, Packet packet) {

        if (command.getType() == CommandManager.TYPE_DATA) {
            switch (packet.getKey()) {
                case CommandManager.KEY_RAW_DATA:
                    if (!executed) {
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                    return true;

                case CommandManager.KEY_TODAY_TOTAL:
                    if (!executed) {
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                    return true;

                case CommandManager.KEY_SLEEP_TOTAL:
                    if (!executed) {
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                    return true;
            }
        } else if (command.getType() == CommandManager.TYPE_SYNC && packet.getKey() == CommandManager.KEY_SYNC) {
            // Answers the first type's sync request: the worker goes on to the raw-data request
            // only when this reports the send as executed.
            synchronized (lock) {
                rawRequestSent = executed;
                lock.notify();
            }
        }

        return false;
    }

    @Override
    public boolean onIdle() {
        return false;
    }

    /**
     * Ends a running sync as failed; a worker that wakes later finds syncing false and reports
     * nothing more.
     */
    @Override
    public boolean onDisconnect(boolean executed, boolean timeout) {
        synchronized (SyncDataHelper.this) {
            if (syncing) {
                finishSync(false, syncId);
            }
        }
        return false;
    }

    /**
     * onSyncDataStart reports whether the first transfer began; onSyncDataResult may be called
     * several times per sync, once per type with kept records and once per generated list.
     */
    public interface SyncCallback {

        void onSyncDataStart(boolean success);

        void onSyncDataResult(List<SyncRawData> rawData);

        void onSyncDataEnd(boolean success);

        void onTodayTotalDataResult(TodayTotalData todayTotalData);

        void onSleepTotalDataResult(List<SleepTotalData> sleepTotalData);
    }

    /**
     * Per-header decoding state reused across headers: count of values, interval in seconds, start
     * as epoch seconds, and index of the next value.
     */
    private class SyncHeader {
        int count, interval, startTime, index;
    }
}
