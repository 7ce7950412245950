/*
 * Each test gives a lab its own device address, loads the wristband with records, connects and
 * starts a sync through DeviceManager. It then waits with WristbandLab.pumpUntil for the start and
 * end events. The checks cover the records, totals and sleep days the callback received, the
 * requests the wristband logged and the bytes it still stores.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.WristbandVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.ble.SystemBluetoothAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sync job through DeviceManager, CommandManager and the bluetoothle connectors to a stand-in wristband. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemBluetoothAdapter.class)
public class SyncDataHelperTest {

    /**
     * Seconds and milliseconds are zeroed so that expected timestamps match exactly.
     */
    private static Calendar yesterdayAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * True once either end event is seen within 30 s, and false on timeout.
     */
    private static boolean ended(WristbandLab lab) throws InterruptedException {
        return WristbandLab.pumpUntil(() -> lab.events.contains("end true") || lab.events.contains("end false"), 30000);
    }

    /**
     * Gives, e.g., "0:[420, 980]" for steps and "5:[120/80]" for blood pressure; the type comes
     * from the first record, so the list must not be empty.
     */
    private static String values(List<SyncRawData> list) {
        List<String> values = new ArrayList<>();
        for (SyncRawData raw : list) {
            values.add(raw.getValue() + (raw.getType() == 5 ? "/" + raw.getValue2() : ""));
        }
        return list.get(0).getType() + ":" + values;
    }

    @Test
    public void syncsStepsAndSleepAndTheWristbandClearsThem() throws Exception {
        WristbandLab lab = new WristbandLab("C0:FF:EE:20:00:01");
        // Wristband type 0x01 arrives as record type 0; 0x02 arrives as type 2.
        lab.wristband.addRecords(0x01, yesterdayAt(7, 0), 15, 420, 980);
        lab.wristband.addRecords(0x02, yesterdayAt(1, 0), 5, 2, 3);
        lab.wristband.setTodayTotal(1400, 1000, 60, 0, 0, 70);
        lab.connect();
        assertTrue(lab.manager.startSync());
        assertTrue(ended(lab));
        assertEquals("[start true, end true]", lab.events.toString());
        assertEquals("0:[420, 980]", values(lab.records.get(0)));
        assertEquals("2:[2, 3]", values(lab.records.get(1)));
        // The second step record is one 15-minute interval after 7:00, in epoch seconds.
        assertEquals(yesterdayAt(7, 15).getTimeInMillis() / 1000, lab.records.get(0).get(1).getTimeStamp());
        assertEquals(1400, lab.today.getSteps());
        assertEquals(70, lab.today.getHeartRate());
        // Without a version, steps are fetched and confirmed first, then sleep, then today's
        // totals; no 5/35 sleep-total request is sent.
        assertEquals("[2/1, 5/1, 5/2, 5/1, 5/2, 5/33]", lab.wristband.getRequests().toString());
        // The confirm with ok = 1 cleared the steps.
        assertEquals(0, lab.wristband.storedBytes(0x01));
    }

    @Test
    public void aWrongByteCountFailsTheSyncAndKeepsTheRecords() throws Exception {
        WristbandLab lab = new WristbandLab("C0:FF:EE:20:00:02");
        lab.wristband.addRecords(0x01, yesterdayAt(7, 0), 15, 420, 980);
        lab.wristband.setCountOffset(1);
        lab.connect();
        lab.manager.startSync();
        assertTrue(ended(lab));
        assertEquals("[start true, end false]", lab.events.toString());
        assertTrue(lab.records.isEmpty());
        // The stream still has 12 bytes: an 8-byte header plus two 2-byte step records.
        assertEquals(12, lab.wristband.storedBytes(0x01));
    }

    @Test
    public void recordsAreParsedFilteredAndMissingVitalsFilledFromHeartRate() throws Exception {
        WristbandLab lab = new WristbandLab("C0:FF:EE:20:00:03");
        // A block with a count of 0 and no records.
        lab.wristband.addRecords(0x01, yesterdayAt(7, 0), 15);
        // Of 0, 3000, 3001 and 7, only 3000 and 7 are expected to survive the filter.
        lab.wristband.addRecords(0x01, yesterdayAt(8, 0), 60, 0, 3000, 3001, 7);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        // Two hours ahead, so this record is expected to be dropped.
        lab.wristband.addRecords(0x01, later, 60, 50);
        lab.wristband.addRecords(0x03, yesterdayAt(9, 3), 10, 64, 0, 70);
        // 120/80 and 120/0, of which only 120/80 is expected.
        lab.wristband.addRecords(0x0A, yesterdayAt(9, 0), 30, 120 * 256 + 80, 120 * 256);
        lab.wristband.addSleepDay(yesterdayAt(0, 0), 90, 200);
        // A day with zero sleep is expected to be left out, leaving one day.
        lab.wristband.addSleepDay(yesterdayAt(0, 0), 0, 0);
        lab.connect();
        lab.manager.setWristbandVersion(new WristbandVersion(false, true, true, false, true, true));
        lab.manager.startSync();
        assertTrue(ended(lab));

        List<String> lists = new ArrayList<>();
        for (List<SyncRawData> list : lab.records) {
            lists.add(list.get(0).getType() == 4 ? "4:" + list.size() : values(list));
        }
        // The wristband stores no oxygen records, yet two are expected, filled in at the heart
        // rate times.
        assertEquals("[0:[3000, 7], 5:[120/80], 4:2, 3:[64, 70]]", lists.toString());
        List<SyncRawData> oxygen = lab.records.get(2);
        List<SyncRawData> heartRate = lab.records.get(3);
        assertEquals(yesterdayAt(9, 0).getTimeInMillis() / 1000, heartRate.get(0).getTimeStamp());
        assertEquals(heartRate.get(1).getTimeStamp(), oxygen.get(1).getTimeStamp());
        assertTrue(oxygen.get(0).getValue() >= 96 && oxygen.get(0).getValue() <= 99);
        assertEquals(1, lab.sleep.size());
        // Minutes become seconds: 90 × 60 = 5400.
        assertEquals(90 * 60, lab.sleep.get(0).getDeepSleep());
        assertEquals(yesterdayAt(0, 0).getTimeInMillis(), lab.sleep.get(0).getTimeStamp());
    }

    @Test
    public void withoutAConnectionTheSyncFailsToStart() throws Exception {
        WristbandLab lab = new WristbandLab("C0:FF:EE:20:00:04");
        // startSync still returns true without a link; the failure only shows as the "start false"
        // event.
        assertTrue(lab.manager.startSync());
        assertTrue(WristbandLab.pumpUntil(() -> !lab.events.isEmpty(), 5000));
        assertEquals("[start false]", lab.events.toString());
    }

    @Test
    public void aDisconnectDuringTheSyncGivesOneFailureAndTheNextSyncRunsWhole() throws Exception {
        WristbandLab lab = new WristbandLab("C0:FF:EE:20:00:05");
        // 600 two-byte records plus an 8-byte header make 1208 bytes, 19 chunks of 64, so the link
        // is cut while the transfer is still running.
        int[] steps = new int[600];
        java.util.Arrays.fill(steps, 100);
        lab.wristband.addRecords(0x01, yesterdayAt(0, 0), 1, steps);
        lab.connect();
        lab.manager.startSync();
        assertTrue(WristbandLab.pumpUntil(() -> lab.events.contains("start true"), 10000));
        lab.wristband.setInRange(false);
        assertTrue(ended(lab));
        assertTrue(lab.records.isEmpty());
        // Back in range, a new sync starts while the first one's transfer wait (10 s) still runs;
        // when it runs out, that worker must neither report again nor end the new sync.
        lab.wristband.setInRange(true);
        assertTrue(WristbandLab.pumpUntil(lab.manager::isConnect, 10000));
        assertTrue(lab.manager.startSync());
        WristbandLab.pumpUntil(() -> lab.events.size() >= 4, 30000);
        assertEquals("[start true, end false, start true, end true]", lab.events.toString());
        // The first sync cleared nothing, so the second one delivers all 600 records in one list.
        assertEquals(600, lab.records.get(0).size());
    }
}
