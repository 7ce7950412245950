/*
 * Builds a test app joined to a BeidouTerminal at ADDRESS, which answers through a HailiaoService
 * holding one registered account for PHONE. Tests construct it, call connect or connectWithSignal,
 * then drive the SDK with send and poll with await. await idles the Robolectric main looper so
 * that posted callbacks run. The state lives in process-wide singletons of MainApp, BeidouHandler,
 * L600Device and MessageCodec and in the static protocol fields. reset must therefore run after
 * each test to stop the heartbeat thread, close the database and null those fields.
 */
package com.dradebex.hailiaosdk;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.beidou.DradebexManager;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dradebexListner.HlConnectCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetMachineInfoCallBack;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.ProtocolType;
import com.dradebex.hailiaosdk.util.Utils;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.hailiao.BeidouTerminal;
import stubs.hailiao.HailiaoService;

/** The app of a test joined to a stand-in terminal; the SDK's process-wide state is reset after. */
class TerminalRig {
    static final String ADDRESS = "00:11:22:33:44:55";
    static final String PHONE = "13800000000";

    final MainApp app = MainApp.getInstance();
    final HailiaoService service = new HailiaoService("0237457", 1000);
    final BeidouTerminal terminal;
    /**
     * Connection callbacks as text, in the order they arrive.
     */
    final List<String> events = new ArrayList<>();

    TerminalRig() {
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        terminal = new BeidouTerminal(manager.getAdapter(), ADDRESS, service);
        service.register(PHONE, "张三", "李四", "13900000000");
        // MainApp is initialised with PHONE before any connect. setUserphone makes PHONE the admin
        // that send stamps on each message.
        MainApp.init(app, PHONE);
        app.setUserphone(PHONE);
    }

    /** Connects as the device screen does and waits for the link. */
    TerminalRig connect() {
        DradebexManager.getDradebexManager().connectBle(ADDRESS, "", "", new HlConnectCallBack() {
            public void onConnectSuccess(String message) { events.add("connected: " + message); }
            public void onDisconnect(String message) { events.add("disconnected: " + message); }
            public void onFailed(String reason) { events.add("failed: " + reason); }
        });
        // The wait passes only once bleOnline is true; the callbacks only log into events.
        await("the link", () -> app.bleOnline);
        return this;
    }

    /** Connects and reads the status, so that the signal lets messages go. */
    TerminalRig connectWithSignal() {
        connect();
        final boolean[] done = new boolean[1];
        BeidouHandler.getInstance().getMachineInfo(new HlGetMachineInfoCallBack() {
            public void onSuccess(CardZdxxDto machineInfo) { done[0] = true; }
            public void onFailed(String reason) { }
        });
        // Waits for the status callback. A failure is ignored, so a failed status read ends in a
        // timeout here.
        await("the status", () -> done[0]);
        return this;
    }

    /** A chat message as the chat screen stores and sends it. */
    UserMessage send(String to, String text) {
        UserMessage m = new UserMessage();
        m.setMsgId(MainApp.getAutoIncreaseMsgID());
        m.setMsgType(MsgType.MSG_TOMOB);
        m.setChatTo(to);
        m.setCountryCode("CODE_CHINA");
        m.setContent(text);
        m.setSendLocation("false");
        m.setSendTime(Utils.formatDate(null, null));
        m.setCreatedTime(Utils.formatDate(null, null));
        m.setAdmin(app.getUserphone());
        m.setIoType(IOType.OUT);
        // The message is saved as QUEUE before it is sent, so status can find the row and follow
        // later updates.
        m.setDataStatusType(DataStatusType.QUEUE);
        UserMessageDao.getInstance().saveUserMessage(m);
        app.updateRecentChatTable(m);
        BeidouHandler.getInstance().sendUserMessage(m);
        return m;
    }

    DataStatusType status(UserMessage m) {
        // Reads the stored row rather than m, because receipts update the database.
        return UserMessageDao.getInstance().getOutUserMessageByMsgId(m.getMsgId()).getDataStatusType();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Robolectric's main looper runs posted work only when it is idled, so each pass idles
            // it for 20 ms before sleeping.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clears the SDK's process-wide singletons so the next test's app starts afresh. */
    static void reset() throws Exception {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().isBeidouConnectNormal = false; // ends the heartbeat thread
        }
        // Each running HeartBeatThread is interrupted and joined for up to 4 s, so it has stopped
        // before the singletons below are nulled.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HeartBeatThread) {
                t.interrupt();
                t.join(4000);
            }
        }
        clear(BeidouHandler.class, "instance");
        clear(BeidouHandler.class, "device");
        clear(com.dradebex.hailiaosdk.beidou.L600Device.class, "instance"); // it holds the handler
        BeidouHandler.listeners.clear();
        Field db = MainApp.class.getDeclaredField("db");
        db.setAccessible(true);
        // The SQLiteDatabase inside MainApp's db object is closed before the reference is dropped,
        // so the next test opens its own.
        if (db.get(null) != null) {
            Field sqlite = db.get(null).getClass().getDeclaredField("db");
            sqlite.setAccessible(true);
            ((android.database.sqlite.SQLiteDatabase) sqlite.get(db.get(null))).close();
        }
        db.set(null, null);
        clear(MainApp.class, "mainApp");
        MainApp.mContext = null;
        clear(com.dradebex.hailiaosdk.util.MessageCodec.class, "instance");
        // Puts the protocol statics back to mode 2 and H2, since tests can change them through
        // version frames.
        BaseProtocolHandler.protocolMode = 2;
        BaseProtocolHandler.protocolType = ProtocolType.DRADEBEX_PROTOCAL_H2;
    }

    /**
     * Nulls a static field by reflection; a wrong name throws NoSuchFieldException.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
