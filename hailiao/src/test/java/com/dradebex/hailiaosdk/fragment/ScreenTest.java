/*
 * Base for the screen tests, run under Robolectric. Before each test, signIn binds the user's
 * phone, mutes sound and starts a fresh AccountServer whose URL goes into a system property; after
 * it, closeScreens undoes what the test left behind. Screens open as HostActivity intents through
 * open or follow, which record their controllers in the shared opened list for closeScreens to
 * destroy. connect walks the device screen as a user does, using terminal and advertise so the
 * scan finds a BeidouTerminal, and the other helpers find views by resource name, read their texts
 * and pump the main looper.
 */
package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.dao.CacheRecentMsgIdDao;
import com.dradebex.hailiaosdk.dao.ContactDao;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.MessageCodec;
import com.dradebex.hailiaosdk.util.ProtocolType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.hailiao.AccountServer;
import stubs.hailiao.BeidouTerminal;
import stubs.hailiao.HailiaoService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens' tests: each starts from a fresh app with a bound phone and the account server
 * stand-in, opens screens the way the app does and closes them afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    public static final String PHONE = "13800000000";
    public static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Static because open and follow are static; it holds every controller they made in the
     * current test and is emptied after it.
     */
    private static final List<ActivityController<HostActivity>> opened = new ArrayList<ActivityController<HostActivity>>();
    protected AccountServer accounts;

    @Before
    public void signIn() throws Exception {
        MainApp.getInstance().setUserphone(PHONE);
        MainApp.getInstance().setSoundSwitch(false); // no ringtone here
        accounts = new AccountServer();
        // Code that reads this property finds the server started for this test.
        System.setProperty("hailiao.account.url", accounts.url());
    }

    /** The stand-in terminal, switched on next to the phone; the scan finds it by its name. */
    protected static BeidouTerminal terminal() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BeidouTerminal terminal = new BeidouTerminal(adapter, ADDRESS, new HailiaoService("0237457", 1000));
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setName("HL-1234567");
        return terminal;
    }

    /** The terminal's advertisement reaches the scans that are running. */
    protected static void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(ADDRESS), null, -50, 0);
        // Only callbacks registered at this moment get the result, so a scan must already be
        // running; connect opens the device screen before calling this.
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idle();
    }

    /** Connects to the stand-in terminal through the device screen, as a user does. */
    protected BeidouTerminal connect() throws Exception {
        // Registering only when the account is absent keeps tests that registered it themselves
        // from registering it twice.
        if (accounts.account(PHONE) == null) {
            accounts.register(PHONE, "张三");
        }
        BeidouTerminal terminal = terminal();
        final HostActivity connect = open(ActionParams.CONNECTFRAGMENT).get();
        advertise();
        ListView list = view(connect, "connect_listview_device");
        list.performItemClick(null, 0, 0);
        // Both must hold: the device screen has finished itself and MainApp has a card type set.
        waitUntil(() -> connect.isFinishing() && MainApp.getInstance().cardType != null);
        return terminal;
    }

    @After
    public void closeScreens() throws Exception {
        // Each controller goes through pause, stop and destroy in that order, as the framework
        // would drive it.
        for (ActivityController<HostActivity> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        accounts.stop();
        // The app's singletons outlive one test's application: the next test starts them afresh.
        // Its heartbeat ends now (not after its 3 s sleep, in the next test) and its link drops.
        MainApp.getInstance().isBeidouConnectNormal = false;
        // The heartbeat thread is found by class name among all live threads; the 4 s join
        // outlasts its 3 s sleep.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("com.dradebex.hailiaosdk.HeartBeatThread")) {
                t.interrupt();
                t.join(4000);
            }
        }
        // device is null when the test never connected, so its state is cleared only when one
        // exists.
        if (BeidouHandler.device != null) {
            BeidouHandler.device.clearState();
        }
        // Nulls each static holder by reflection, so the next test finds no handler, database or
        // DAO instance from this one.
        clear(BeidouHandler.class, "instance");
        clear(BeidouHandler.class, "device");
        BeidouHandler.listeners.clear();
        clear(MainApp.class, "db");
        clear(UserMessageDao.class, "userMessageDao");
        clear(RecentChatDao.class, "recentChatDao");
        clear(ContactDao.class, "contactDao");
        clear(CacheRecentMsgIdDao.class, "cacheRecentMsgIdDao");
        clear(MessageCodec.class, "instance");
        BaseProtocolHandler.protocolMode = 2;
        BaseProtocolHandler.protocolType = ProtocolType.DRADEBEX_PROTOCAL_H2;
        MessageFragment.syncing = false;
        SettingFragment.cardInfoRequested = false;
    }

    /**
     * Works only on static fields, since the object passed to set is null; a wrong name throws
     * NoSuchFieldException and fails the teardown.
     */
    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * setup drives the activity through create, start and resume and makes it visible; idle then
     * runs what those steps posted to the main looper.
     */
    public static ActivityController<HostActivity> open(Intent intent) {
        ActivityController<HostActivity> c = Robolectric.buildActivity(HostActivity.class, intent).setup();
        opened.add(c);
        idle();
        return c;
    }

    public static ActivityController<HostActivity> open(String action) {
        return open(new Intent(action));
    }

    /** Opens the activity that a screen started, as the system would. */
    public static ActivityController<HostActivity> follow(HostActivity from) {
        // getNextStartedActivity consumes the intent, so a second follow for the same start finds
        // nothing and fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was opened");
        }
        return open(next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The condition is polled every 20 ms for up to 20 s; if it already holds, the looper is
        // not pumped at all.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives background threads time to post, and idle runs their posted work
            // before the next poll.
            Thread.sleep(20);
            idle();
        }
    }

    public static <T extends View> T view(HostActivity a, String id) {
        // getIdentifier returns 0 for an unknown name, so a misspelt id yields null here rather
        // than an error.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T> T screen(HostActivity a) {
        return (T) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static void type(HostActivity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    public static void click(HostActivity a, String id) {
        // Idles after the click so toasts and work posted by it are done before the caller checks.
        view(a, id).performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(HostActivity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The texts of the shown views, top to bottom. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        // A hidden view hides its whole subtree; empty texts are skipped, and because a Button is
        // a TextView, button labels are included.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    public static void png(HostActivity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
