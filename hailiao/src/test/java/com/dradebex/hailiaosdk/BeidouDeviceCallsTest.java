/*
 * Calls each device operation on BeidouHandler and checks what reaches its callback, with the
 * terminal's heard sentences and settings as a second check. setUp links a fresh rig with a card
 * and signal, then keeps the handler singleton and the terminal's settings object; tearDown clears
 * the account-server URL property and resets the rig. Callbacks append strings to the synchronized
 * got list. next waits for and removes the oldest entry, so each test reads the answers in arrival
 * order. Several tests pause between sends to the terminal, with Thread.sleep or by idling the
 * main looper.
 */
package com.dradebex.hailiaosdk;

import android.location.Location;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.beidou.BeidouMessenger;
import com.dradebex.hailiaosdk.dradebexListner.*;
import com.dradebex.hailiaosdk.dto.*;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.hailiao.AccountServer;
import stubs.hailiao.LocationReport;
import stubs.hailiao.TerminalSettings;

import static org.junit.Assert.*;

/** Each of BeidouHandler's device calls, from the call to its callback, against the stand-in terminal. */
@RunWith(RobolectricTestRunner.class)
public class BeidouDeviceCallsTest {
    TerminalRig rig;
    BeidouHandler sdk;
    TerminalSettings terminal;
    /**
     * Synchronized because callbacks may add entries from threads other than the test's. next()
     * takes from index 0, so the list works as a queue.
     */
    final List<String> got = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        rig = new TerminalRig();
        rig.terminal.setCard("1234567", 3, 1);
        rig.connectWithSignal();
        sdk = BeidouHandler.getInstance();
        terminal = rig.terminal.settings;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("hailiao.account.url");
        TerminalRig.reset();
    }

    /**
     * Waits until any callback has reported, then takes the oldest entry. A test expecting two
     * answers calls it twice; an unexpected extra answer would shift every later assertion by one.
     */
    String next() {
        TerminalRig.await("a callback", () -> !got.isEmpty());
        return got.remove(0);
    }

    /**
     * True if any heard sentence starts with the prefix. A prefix ending in '*', such as
     * "$CCIDS,1234567*", pins the sentence's whole field list.
     */
    boolean heard(String prefix) {
        for (String s : rig.terminal.getHeard()) {
            if (s.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void beidouTimeAndVersion() {
        sdk.getBeidouTime(new HlGetBeidouTimeCallBack() {
            public void onSuccess(String time) { got.add(time); }
            public void onFailed(String reason) { got.add("failed " + reason); }
        });
        String time = next();
        // Only the shape is checked, yyyy-MM-dd HH:mm:ss in the 2000s, since the value follows the
        // clock.
        assertTrue(time, time.matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        sdk.getVersion(new HlGetVersionCallBack() {
            public void onSuccess(String version) { got.add(version); }
            public void onFailed(String reason) { got.add("failed " + reason); }
        });
        assertEquals("BONARF_E_H V2.1", next());
        // The version query also leaves the handler's protocol mode at 2 for this terminal.
        assertEquals(2, BaseProtocolHandler.protocolMode);
    }

    @Test
    public void gpsPositionSatellitesAndThePositionRequest() {
        // locationCommit is the request the app's report loop sends; the test confirms the
        // terminal heard it before asking for the GPS fix.
        rig.app.locationCommit();
        TerminalRig.await("the position request", () -> heard("$CCDWA"));
        final List<String> sats = new ArrayList<>();
        // The fix and the satellite counts come through separate callbacks. Satellites go to their
        // own list, so got carries only the fix for next().
        sdk.getLocation(0, new HlGetLocationCallBack() {
            public void onGpsLocationGet(CardLocationDto l) { got.add(l.getLatitude() + "," + l.getLongitude() + "," + l.getAltitude()); }
            public void onGpsSatelliteInfoGet(GpsSatelliteDto s) { sats.add(s.getAllSatelliteNumber() + "/" + s.getStrongSnrSatelliteNumber()); }
            public void onFailed(String reason) { got.add("failed " + reason); }
        });
        assertEquals("39.9042,116.4074,52.0", next());
        TerminalRig.await("the satellites", () -> !sats.isEmpty());
        assertEquals("12/4", sats.get(0));
        // Cleared so the fix answering requestPosition is the next entry, not a late one from
        // getLocation.
        got.clear();
        sdk.requestPosition();
        assertEquals("39.9042,116.4074,52.0", next());
    }

    /**
     * Shared by both set calls in locationUploadParamsStartAndStop; the "set" prefix keeps its
     * answers apart from the other callbacks' entries.
     */
    HlSetLocationUploadParamsCallback setParams = new HlSetLocationUploadParamsCallback() {
        public void onSuccess(String m) { got.add("set " + m); }
        public void onFailed(String r) { got.add("set failed " + r); }
    };

    @Test
    public void locationUploadParamsStartAndStop() {
        // Raises the card's third setting to 60. Against it, an interval of 30 is refused and 600
        // is accepted.
        rig.terminal.setCard("1234567", 3, 60);
        sdk.setLocationUploadParams(30, setParams);
        assertEquals("set failed FAIL", next());
        sdk.setLocationUploadParams(600, setParams);
        assertEquals("set SUCCESS", next());
        HlGetLoactionUploadParamsCallback read = new HlGetLoactionUploadParamsCallback() {
            public void onSuccess(String freq, boolean uploading) { got.add(freq + " " + uploading); }
            public void onFailed(String r) { got.add("failed " + r); }
        };
        sdk.getLocationUploadParams(read);
        // The pair is frequency and uploading flag: 600 from the set, false until
        // startLocationUpload, then true.
        assertEquals("600 false", next());
        sdk.startLocationUpload(new HlStartLocationUploadCallback() {
            public void onSuccess(String m) { got.add("started " + m); }
            public void onFailed(String r) { got.add("failed " + r); }
        });
        assertEquals("started SUCCESS", next());
        sdk.getLocationUploadParams(read);
        assertEquals("600 true", next());
        sdk.stopLocationUpload(new HlStopLocationUploadCallback() {
            public void onSuccess(String m) { got.add("stopped " + m); }
            public void onFailed(String r) { got.add("failed " + r); }
        });
        assertEquals("stopped SUCCESS", next());
        // The terminal's own settings confirm the stop, not just the callback.
        assertFalse(terminal.uploading);
    }

    @Test
    public void trailParamsCacheCatalogPointsAndClearing() {
        // Interval 30 with the second argument true; the terminal's trailRecording flag confirms
        // that argument took effect.
        sdk.setTrailParams(30, true, new HlSetTrailParamsCallback() {
            public void onSuccess(String m) { got.add("params " + m); }
            public void onFailed(String r) { got.add("failed " + r); }
        });
        assertEquals("params SUCCESS", next());
        assertTrue(terminal.trailRecording);
        HlGetTrailCacheCallback cache = new HlGetTrailCacheCallback() {
            public void onTrailCacheGet(TrailCacheDto c) { got.add(c.getTrailAccounts() + "/" + c.getTrailCatalogAccounts() + "/" + c.getTrailFreq()); }
            public void onFailed(String r) { got.add("failed " + r); }
        };
        sdk.getTrailCache(cache);
        // Reads as trail count, catalog count and frequency: 3 points in 1 trail, at the 30 just
        // set.
        assertEquals("3/1/30", next());
        final List<TrailCatalogDto> catalog = new ArrayList<>();
        // Catalog entries arrive one per callback into their own list; the first entry supplies
        // the id the point request below needs.
        sdk.getTrailCatalog("0", new HlGetTrailCatalogCallback() {
            public void onTrailCatalogGet(TrailCatalogDto c) { catalog.add(c); }
            public void onFailed(String r) { got.add("failed " + r); }
        });
        TerminalRig.await("the catalog", () -> !catalog.isEmpty());
        TrailCatalogDto c = catalog.get(0);
        assertEquals(Arrays.asList("1", "1234567", "261217080000", "3"),
                Arrays.asList(c.getTrailId(), c.getOwnerPhone(), c.getTrailStartTime(), c.getTrailAccounts()));
        final List<CardLocationDto> points = new ArrayList<>();
        // Points come through onTrailLocationGet and the end through onTrailLocationReceivedOver.
        // The test still waits for three points after the end report, so it does not depend on
        // their order.
        sdk.getTrail("1", c.getTrailId(), c.getTraiEndTime(), new HlGetTrailCallback() {
            public void onTrailLocationGet(CardLocationDto l) { points.add(l); }
            public void onTrailLocationReceivedOver(String m) { got.add("over " + m); }
            public void onFailed(String r) { got.add("failed " + r); }
        });
        assertEquals("over SUCCESS", next());
        TerminalRig.await("the last point", () -> points.size() == 3);
        // The third point checks that a negative altitude and a four-decimal longitude come
        // through intact.
        assertEquals(-5.0, points.get(2).getAltitude(), 0);
        assertEquals(116.4093, points.get(2).getLongitude(), 1e-7);
        // After the points, the handler answers the terminal; the test waits until that sentence
        // is heard.
        TerminalRig.await("the end acknowledgement", () -> heard("$CCGJC"));
        sdk.clearTrail(new HlClearTrailCallback() {
            public void onSuccess(String m) { got.add("cleared " + m); }
            public void onFailed(String r) { got.add("failed " + r); }
        });
        assertEquals("cleared SUCCESS", next());
        sdk.getTrailCache(cache);
        // Clearing zeroes both counts but keeps the frequency of 30.
        assertEquals("0/0/30", next());
    }

    @Test
    public void rdStatusAndSoundSwitches() {
        HlRdStatusCallback rd = new HlRdStatusCallback() {
            public void onSuccess(boolean on) { got.add("rd " + on); }
            public void onFailed(String r) { got.add("failed " + r); }
        };
        // Across the three calls, (false, false) reports the state without changing it: false at
        // first, then still true after the (true, true) call.
        sdk.queryRdStatus(false, false, rd);
        assertEquals("rd false", next());
        sdk.queryRdStatus(true, true, rd);
        assertEquals("rd true", next());
        sdk.queryRdStatus(false, false, rd);
        assertEquals("rd true", next());
        HlSetSoundSwitchCallback sound = new HlSetSoundSwitchCallback() {
            public void onSuccess(String m) { got.add(m); }
            public void onFailed(String r) { got.add("failed " + r); }
        };
        // The callback reports OFF or ON following the first argument.
        sdk.setSoundSwitch(false, false, sound);
        assertEquals("OFF", next());
        sdk.setSoundSwitch(true, false, sound);
        assertEquals("ON", next());
        assertEquals("0", terminal.soundSwitches[1]);
    }

    @Test
    public void userIdBindIdsSosAndReportInterval() {
        HlSetUserIdCallBack cb = new HlSetUserIdCallBack() {
            public void onSuccess(String m) { got.add(m); }
            public void onFailed(String r) { got.add("failed " + r); }
        };
        // Binding succeeds and sets the terminal's target. A different number is then refused with
        // a message naming the bound one, and a third set is accepted and written to userId.
        sdk.setUserId("13800000000", "", cb);
        assertEquals("设置id成功", next());
        assertEquals("0237457", terminal.userTarget);
        // 1.5 s of main-looper time passes before each further setUserId, spacing the sends to the
        // terminal.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        sdk.setUserId("13911112222", "", cb);
        assertEquals("failed 绑定失败,请先解绑:13800000000", next());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        sdk.setUserId("00000000000", "", cb);
        assertEquals("设置id成功", next());
        assertEquals("00000000000", terminal.userId);

        // setIds and setSos return nothing, so their effect is read from the terminal: the IDS
        // sentence heard and sosNumber set to "1".
        sdk.setIds("1234567");
        sdk.setSos("1", "0");
        TerminalRig.await("the SOS setting", () -> "1".equals(terminal.sosNumber));
        assertTrue(heard("$CCIDS,1234567*"));

        sdk.getBeidouTime(new HlGetBeidouTimeCallBack() {
            public void onSuccess(String time) { got.add(time); }
            public void onFailed(String reason) { got.add("failed " + reason); }
        });
        // The time answer and the two entries that follow setDeviceVolume(1) are taken and
        // discarded, keeping got empty; the last check only looks for the sentence by prefix.
        next();
        sdk.setDeviceVolume(1);
        next();
        next();
        sdk.setDeviceVolume(0);
        assertTrue(heard("$CCRMO,ZDA,2,1*"));
    }

    @Test
    public void customTextBytesAndCardLogin() throws Exception {
        HlSendCustomCallBack cb = new HlSendCustomCallBack() {
            public void onSuccess(String m) { got.add("sent " + m); }
            public void onFailed(String r) { got.add("failed " + r); }
        };
        sdk.sendCustomText("你好", "7654321", cb);
        assertEquals("sent SUCCESS", next());
        // The text goes out as hex of its bytes, four for the two characters, just as the raw
        // bytes below go out as 0102FE.
        assertTrue(heard("$CCTXA,7654321,1,1,C4E3BAC3*"));
        // Two seconds of main looper with got still empty shows the send reported once; the sleep
        // then spaces the next send.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(got.isEmpty());
        Thread.sleep(1000);
        sdk.sendCustomBytes("7654321", new byte[]{1, 2, (byte) 0xFE}, cb);
        assertEquals("sent SUCCESS", next());
        assertTrue(heard("$CCTXA,7654321,1,1,0102FE*"));

        // Login receipts reach the static listener list, not a per-call callback, so a listener is
        // added there.
        BeidouHandler.listeners.add(new HansetCallback() {
            public void onLoginReceipt(LoginReceiptDto r) { got.add("login " + r.isSuccess()); }
        });
        // The service must know the card's password before sendLogin can report success; the sleep
        // spaces this from the previous send.
        rig.service.setCardPassword("1234567", "123456");
        Thread.sleep(1000);
        sdk.sendLogin("1234567", "123456");
        assertEquals("login true", next());
    }

    @Test
    public void bindCardOverTheAccountServer() throws Exception {
        AccountServer server = new AccountServer();
        try {
            // The handler finds the account server through this system property. tearDown clears
            // it, and finally stops the server even when an assertion fails.
            System.setProperty("hailiao.account.url", server.url());
            HlBindCallBack cb = new HlBindCallBack() {
                public void onSuccess(LoginReceiptDto r) { got.add("bound " + r.getMessage()); }
                public void onFailed(String r) { got.add("failed " + r); }
            };
            sdk.bindCardAsync("张三", "1234567", cb);
            // An unregistered phone is refused. After register, the same call binds, and the
            // server records the card for TerminalRig.PHONE.
            assertEquals("failed 请先注册该手机号", next());
            server.register(TerminalRig.PHONE, "张三");
            sdk.bindCardAsync("张三", "1234567", cb);
            assertEquals("bound 绑定成功", next());
            assertEquals("1234567", server.account(TerminalRig.PHONE).cardNumber);
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a GPS Location with fixed speed 3.46 and bearing 90; for the first fix the report
     * then carries speed 35.
     */
    static Location at(double lat, double lon, double alt) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAltitude(alt);
        l.setSpeed(3.46f);
        l.setBearing(90);
        return l;
    }

    @Test
    public void messengerLocationReports() throws Exception {
        List<Location> fixes = Arrays.asList(at(39.9042, 116.4074, 52), at(-33.8688, 151.2093, -12));
        // Times are 14-digit strings; the report keeps them without their first two digits, as the
        // assertion on the second point shows.
        List<String> times = Arrays.asList("20261217080000", "20261217080500");
        assertTrue(BeidouMessenger.getInstance().sendLocation(fixes, times));
        TerminalRig.await("the report", () -> !rig.service.getReports().isEmpty());
        LocationReport r = rig.service.getReports().get(0);
        // A report from sendLocation comes in with type 0xEE; the one from sendLocationTo carries
        // its number 7 in n.
        assertEquals(0xEE, r.type);
        assertEquals("261217080500", r.points.get(1).time);
        assertEquals(-33.8688, r.points.get(1).latitude, 1e-7);
        // The second fix checks that a negative latitude and altitude keep their sign.
        assertEquals(-12, r.points.get(1).altitude);
        assertEquals(35, r.points.get(0).speed);
        // Spaces the second report from the first before sending again.
        Thread.sleep(1000);
        assertTrue(BeidouMessenger.getInstance().sendLocationTo(fixes, times, 7, "0237457"));
        TerminalRig.await("the second report", () -> rig.service.getReports().size() == 2);
        r = rig.service.getReports().get(1);
        assertEquals(7, r.n);
        assertEquals(151.2093, r.points.get(1).longitude, 1e-7);
    }
}
