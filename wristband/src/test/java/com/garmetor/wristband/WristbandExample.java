package com.garmetor.wristband;

import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.WristbandVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubs.ble.SystemBluetoothAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Connects to a stand-in wristband holding a morning's records and syncs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemBluetoothAdapter.class)
public class WristbandExample {
    /**
     * Indexed by SyncRawData.getType(), so the names must follow the type numbers the manager
     * reports; a type outside 0 to 6 would throw here.
     */
    private static final String[] TYPES = {"steps", "ultraviolet", "sleep", "heart rate", "oxygen", "blood pressure", "respiratory rate"};

    @Test
    public void run() throws Exception {
        WristbandLab lab = new WristbandLab("C0:FF:EE:10:00:01");
        Calendar morning = Calendar.getInstance();
        // Yesterday at 07:00; seconds and milliseconds keep the current clock's values, since only
        // hour and minute are set.
        morning.add(Calendar.DAY_OF_MONTH, -1);
        morning.set(Calendar.HOUR_OF_DAY, 7);
        morning.set(Calendar.MINUTE, 0);
        lab.wristband.addRecords(0x01, morning, 15, 420, 980, 35, 0, 1210);
        lab.wristband.addRecords(0x02, morning, 5, 2, 3, 1);
        lab.wristband.addRecords(0x03, morning, 10, 64, 71, 88, 93);
        lab.wristband.addRecords(0x04, morning, 10, 97, 98);
        lab.wristband.addRecords(0x05, morning, 60, 3, 5);
        // Each value packs two readings, the first in the high byte, for example 118 * 256 + 79 =
        // 30287.
        lab.wristband.addRecords(0x0A, morning, 30, 118 * 256 + 79, 124 * 256 + 82);
        lab.wristband.addRecords(0x0B, morning, 10, 14, 16);
        lab.wristband.setTodayTotal(2645, 1890, 112, 95, 240, 72);
        lab.wristband.addSleepDay(morning, 95, 240);

        lab.connect();
        System.out.println("connected to the wristband " + lab.wristband.getDevice().getAddress());
        lab.manager.setWristbandVersion(new WristbandVersion(true, true, true, true, true, true));
        assertTrue(lab.manager.startSync());
        // Waits up to 30 s for either end event, so a failed sync also ends the wait and is then
        // caught by the exact-match assertion below rather than by a timeout.
        assertTrue(WristbandLab.pumpUntil(() -> lab.events.contains("end true") || lab.events.contains("end false"), 30000));

        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        System.out.println("callback events: " + lab.events);
        for (List<SyncRawData> list : lab.records) {
            // Each list is labelled by its first record's type, so an empty list would throw here.
            StringBuilder line = new StringBuilder(TYPES[list.get(0).getType()] + ":");
            for (SyncRawData raw : list) {
                // Raw timestamps are in seconds, hence the multiply by 1000; the sleep timestamps
                // below are passed to Date unchanged.
                line.append(' ').append(time.format(new Date(raw.getTimeStamp() * 1000))).append('=').append(raw.getValue());
                // Type 5 records also print their second value after a slash.
                if (raw.getType() == 5) {
                    line.append('/').append(raw.getValue2());
                }
            }
            System.out.println(line);
        }
        System.out.println("today: steps " + lab.today.getSteps() + ", distance " + lab.today.getDistance()
                + ", calories " + lab.today.getCalories() + ", heart rate " + lab.today.getHeartRate());
        for (SleepTotalData day : lab.sleep) {
            // Sleep durations are divided by 60 for the minutes shown.
            System.out.println("sleep " + time.format(new Date(day.getTimeStamp())) + ": deep " + day.getDeepSleep() / 60
                    + " min, light " + day.getLightSleep() / 60 + " min");
        }
        lab.manager.disconnect();

        // Exact match: one successful start, then one successful end, and no other event.
        assertEquals("[start true, end true]", lab.events.toString());
        assertEquals(7, lab.records.size());
    }
}
