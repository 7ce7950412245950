/*
 * Drives the chat screen in Robolectric through an open activity, its views looked up by id name,
 * and the message DAOs, checking what the list, toasts, database and terminal stub show. openChat
 * opens the chat with one contact, and stored saves a message into the database and the
 * recent-chat table, either before the chat opens or while it is shown. The other helpers render
 * rows, long-press list rows and wait for the send button to come online. Tests that send first
 * call connect(), which returns the terminal whose service records each sent text; the mode test
 * runs without it and gets the connect-first toast.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.util.Utils;
import com.dradebex.hailiaosdk.view.MenuDialog;
import com.dradebex.hailiaosdk.view.PullRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import stubs.hailiao.BeidouTerminal;
import stubs.hailiao.HailiaoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen: sending, statuses, history, the message menu, send modes, drafts. */
public class ChatScreenTest extends ScreenTest {
    /**
     * The other party of every chat these tests open; stored messages are addressed to it and
     * recent-chat lookups use it as the key.
     */
    static final String FRIEND = "13900000001";

    /**
     * Builds the intent that opens the chat with FRIEND, owned by the logged-in PHONE, in the
     * terminal-message type, with the contact passed as an intent extra.
     */
    static ActivityController<HostActivity> openChat() {
        Contact c = new Contact();
        c.setName("老王");
        c.setPhone(FRIEND);
        c.setAdmin(PHONE);
        Intent intent = new Intent(ActionParams.CHATFRAGMENT);
        intent.putExtra("contact", c);
        intent.putExtra("msgType", MsgType.MSG_TOBD);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone is worked by touch
        return open(intent);
    }

    /**
     * Saves a message to FRIEND dated secondsAgo seconds before now, as both created and sent
     * time, and updates the recent-chat table, so a chat opened afterwards loads it from the
     * database; for example 30 gives a message half a minute old. The message is returned so a
     * test can change it further or look it up by id.
     */
    static UserMessage stored(String text, IOType io, DataStatusType status, int secondsAgo) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, -secondsAgo);
        UserMessage m = new UserMessage();
        // Each message takes the next id from the app's counter, so lookups by msgId find just
        // this one.
        m.setMsgId(MainApp.getAutoIncreaseMsgID());
        m.setChatTo(FRIEND);
        m.setContent(text);
        m.setIoType(io);
        m.setMsgType(MsgType.MSG_TOBD);
        m.setDataStatusType(status);
        m.setCreatedTime(Utils.formatDate(at, null));
        m.setSendTime(Utils.formatDate(at, null));
        m.setAdmin(PHONE);
        m.setCountryCode("CODE_CHINA");
        m.setSendLocation("false");
        UserMessageDao.getInstance().saveUserMessage(m);
        MainApp.getInstance().updateRecentChatTable(m);
        return m;
    }

    private static ChatFragment chat(HostActivity a) {
        return screen(a);
    }

    /**
     * Renders row i anew with no recycled view and returns every text it shows, so a row can be
     * checked whether or not the list has laid it out.
     */
    private static List<String> row(ChatFragment chat, int i) {
        return texts(chat.messageAdapter.getView(i, null, chat.chatListView));
    }

    /** Holds a finger on the row that shows the text until the list takes it as a long press. */
    private static void longPress(HostActivity a, String text) {
        // Lets the list lay out its rows first; only rows attached as children are searched, so a
        // text scrolled out of view ends in the AssertionError.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = view(a, "chat_listview_chat");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                long t = SystemClock.uptimeMillis();
                // Touches the vertical middle of the matching row, five pixels from the list's
                // left edge.
                int y = row.getTop() + row.getHeight() / 2;
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
                // Keeps the finger down 200 ms past the long-press timeout so the list's
                // long-press check fires before the finger lifts; an earlier ACTION_UP would count
                // as a tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
                list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Waits for the state in which a tap sends: enabled and reading 发送. Tests that send or use the
     * message menu call this after opening the chat.
     */
    private static void waitForSendButton(final HostActivity a) throws Exception {
        final Button send = view(a, "chat_button_send");
        waitUntil(() -> send.isEnabled() && "发送".contentEquals(send.getText()));
    }

    @Test
    public void withAMessageShownASentTextIsDeliveredAndASecondWaitsTheCardsInterval() throws Exception {
        // The stored incoming message makes the list start with one row, so the sent message lands
        // at index 1.
        BeidouTerminal terminal = connect();
        stored("明天见面吗？", IOType.IN, DataStatusType.SUCCESS, 30);
        HostActivity a = openChat().get();
        final ChatFragment chat = chat(a);
        waitForSendButton(a);
        // Thirty-two Chinese characters, one past the 31 the toast allows, are refused and not
        // added.
        type(a, "chat_edittext_msg", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二");
        click(a, "chat_button_send");
        assertEquals("内容不能超过62个字符（31个汉字）哦", toast());
        type(a, "chat_edittext_msg", "");
        click(a, "chat_button_send");
        assertEquals("说点什么呢?", toast());
        // Neither refused attempt added a row; only the stored message is shown.
        assertEquals(1, chat.messageAdapter.getCount());

        type(a, "chat_edittext_msg", "收到，明天见！");
        click(a, "chat_button_send");
        // A send clears the input at once and shows the message as queued before any confirmation.
        assertEquals("", text(a, "chat_edittext_msg"));
        assertEquals(DataStatusType.QUEUE, chat.messageAdapter.getMessage(1).getDataStatusType());
        // The status later turns to success without further input; the row text, the service's
        // last sent text and the recent chat's last content then all show it.
        waitUntil(() -> chat.messageAdapter.getCount() == 2
                && chat.messageAdapter.getMessage(1).getDataStatusType() == DataStatusType.SUCCESS);
        assertTrue(row(chat, 1).contains("成功送达 "));
        final List<HailiaoService.Sent> sent = terminal.getService().getSent();
        assertEquals("收到，明天见！", sent.get(sent.size() - 1).text);
        assertEquals("收到，明天见！", RecentChatDao.getInstance().getRencentChatByChatTo(FRIEND).getLastContent());

        // The card's interval counts down on the button, which takes no tap meanwhile.
        final Button send = view(a, "chat_button_send");
        // Digits on a disabled button mark the countdown.
        waitUntil(() -> !send.isEnabled() && send.getText().toString().matches("\\d+"));
        type(a, "chat_edittext_msg", "还有一件事");
        // The tap goes through touch events because performClick would call the click listener
        // even on a disabled view; the draft, the row count and the service's sent count all stay
        // unchanged.
        long t = SystemClock.uptimeMillis();
        send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals("还有一件事", text(a, "chat_edittext_msg"));
        assertEquals(2, chat.messageAdapter.getCount());
        assertEquals(sent.size(), terminal.getService().getSent().size());
    }

    @Test
    public void aTickedLocationBoxWaitsForAPositionAndSendsIt() throws Exception {
        connect();
        HostActivity a = openChat().get();
        ChatFragment chat = chat(a);
        waitForSendButton(a);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled in the shadow location manager before the box is ticked; ticking it shows
        // the loading dialog while no position is known.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((CheckBox) view(a, "chat_button_location")).setChecked(true);
        assertTrue(chat.loadingDialog.isShowing());

        // A pause and a resume come between the tick and the fix, so the waiting request has to
        // outlast that cycle for the fix to close the dialog.
        chat.onPause();
        chat.onResume();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        idle();
        assertTrue(!chat.loadingDialog.isShowing());
        assertTrue(text(a, "chat_button_location").startsWith("位置(E"));

        type(a, "chat_edittext_msg", "我在这");
        click(a, "chat_button_send");
        // With no stored messages the sent one is at index 0; it is flagged to carry the location,
        // its saved record keeps the latitude, and the third text of its row begins the location
        // line.
        UserMessage m = chat.messageAdapter.getMessage(0);
        assertEquals("true", m.getSendLocation());
        assertEquals(30.5, UserMessageDao.getInstance().getUserMessageById(m.getId()).getLatitude(), 1e-9);
        assertTrue(row(chat, 0).get(2).startsWith("位置:经度:"));
    }

    @Test
    public void showsTheLast50MessagesAndAPullLoadsOlderOnesAndAnOldQueuedOneHasTimedOut() throws Exception {
        // Sixty messages, alternating incoming and outgoing and dated from 600 down to 541 seconds
        // ago; the queued one at 25 seconds ago is newer still and lands last.
        for (int i = 0; i < 60; i++) {
            stored("第" + i + "条", i % 2 == 0 ? IOType.IN : IOType.OUT, DataStatusType.SUCCESS, 600 - i);
        }
        UserMessage stale = stored("没回音", IOType.OUT, DataStatusType.QUEUE, 25);
        HostActivity a = openChat().get();
        ChatFragment chat = chat(a);
        // Opening loads only the newest 50 of the 61, and the queued message, shown at the last
        // index 49, is already marked timed out both on screen and in the database.
        assertEquals(50, chat.messageAdapter.getCount());
        assertTrue(row(chat, 49).contains("发送超时，点击重新发送"));
        assertEquals(DataStatusType.FAIL_TIMEOUT,
                UserMessageDao.getInstance().getUserMessageById(stale.getId()).getDataStatusType());

        // Scrolled to the top, a drag from y=10 down to y=200 within 300 ms pulls to refresh,
        // which loads the 11 older messages for all 61.
        PullRefreshListView list = view(a, "chat_listview_chat");
        list.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 200, 0));
        idle();
        assertEquals(61, chat.messageAdapter.getCount());
    }

    @Test
    public void theMessageMenuCopiesViewsTheLocationDeletesAndResends() throws Exception {
        BeidouTerminal terminal = connect();
        // Three messages in time order: the located outgoing one, a failed outgoing one and an
        // incoming one, so after the deletion the failed one sits at index 1.
        UserMessage located = stored("看这里", IOType.OUT, DataStatusType.SUCCESS, 60);
        // The location flag and longitude are set after saving, so the record is updated in the
        // database.
        located.setSendLocation("true");
        located.setLongitude(114.25);
        UserMessageDao.getInstance().updateUserMessage(located);
        stored("没送到", IOType.OUT, DataStatusType.FAIL_TIMEOUT, 50);
        stored("删掉我", IOType.IN, DataStatusType.SUCCESS, 40);
        HostActivity a = openChat().get();
        ChatFragment chat = chat(a);
        waitForSendButton(a);

        longPress(a, "看这里");
        ((MenuDialog) ShadowDialog.getLatestDialog()).copyButton.performClick();
        // The copy button puts the message text on the clipboard.
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看这里", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Each action long-presses anew and takes the latest dialog, so every button press acts on
        // a fresh menu.
        longPress(a, "看这里");
        ((MenuDialog) ShadowDialog.getLatestDialog()).thirdButton.performClick();
        idle();
        // On a located message the third button shows its position: a longitude of 114.25 degrees
        // reads as 114°15′, since 0.25 × 60 = 15 minutes.
        assertTrue(toast().startsWith("位置:经度:114°15′"));

        longPress(a, "删掉我");
        ((MenuDialog) ShadowDialog.getLatestDialog()).deleteButton.performClick();
        // Deletion removes the row from both the list and the database, leaving two of the three.
        assertEquals(2, chat.messageAdapter.getCount());
        assertEquals("没送到", chat.messageAdapter.getMessage(1).getContent());
        assertEquals(2, UserMessageDao.getInstance().getUserMessages(50, FRIEND).size());

        longPress(a, "没送到");
        ((MenuDialog) ShadowDialog.getLatestDialog()).thirdButton.performClick();
        // On a failed message the third button resends: the message at index 1 returns to queued
        // and later reaches success in the database, looked up by its msgId, and the service's
        // last sent text is its content.
        UserMessage again = chat.messageAdapter.getMessage(1);
        assertEquals("没送到", again.getContent());
        assertEquals(DataStatusType.QUEUE, again.getDataStatusType());
        waitUntil(() -> UserMessageDao.getInstance().getOutUserMessageByMsgId(again.getMsgId())
                .getDataStatusType() == DataStatusType.SUCCESS);
        List<HailiaoService.Sent> sent = terminal.getService().getSent();
        assertEquals("没送到", sent.get(sent.size() - 1).text);
    }

    @Test
    public void theModeButtonCyclesTheUnreadIconNeedsTheTerminalAndTheDraftIsKept() throws Exception {
        // No connect() here, so the screen runs without a terminal.
        ActivityController<HostActivity> c = openChat();
        HostActivity a = c.get();
        EditText edit = view(a, "chat_edittext_msg");
        assertEquals("发送消息至对方海聊终端", edit.getHint().toString());
        // Each tap on the mode button moves the hint to the next of four targets, in this order.
        click(a, "chat_imagebutton_edittype");
        assertEquals("发送信息至对方手机短信", edit.getHint().toString());
        click(a, "chat_imagebutton_edittype");
        assertEquals("发送信息至对方微信", edit.getHint().toString());
        click(a, "chat_imagebutton_edittype");
        assertEquals("发送信息至对方海聊盒子", edit.getHint().toString());

        // Without a terminal the unread icon answers with the connect-first toast, which is read
        // after the looper runs for 200 ms.
        click(a, "chat_imageview_getUnreadMessage");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("请先连接蓝牙登陆", toast());

        type(a, "chat_edittext_msg", "回头再说");
        // Pausing saves the typed draft as the recent chat's script and clears the app's current
        // chat, and a chat opened again fills the input from that draft.
        c.pause();
        assertEquals("回头再说", RecentChatDao.getInstance().getRencentChatByChatTo(FRIEND).getScript());
        assertNull(MainApp.currentChatTo);
        HostActivity again = openChat().get();
        assertEquals("回头再说", text(again, "chat_edittext_msg"));
    }

    @Test
    public void theUnreadIconAsksTheServiceAndAMessageTheTerminalDeliversShowsInTheOpenChat() throws Exception {
        // connect() supplies the terminal that can push a message from FRIEND into the open chat.
        BeidouTerminal terminal = connect();
        HostActivity a = openChat().get();
        final ChatFragment chat = chat(a);
        // The unread-fetch icon: the first tap marks where to start, the next one asks the service.
        click(a, "chat_imageview_getUnreadMessage");
        click(a, "chat_imageview_getUnreadMessage");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("正在进行同步离线消息", toast());
        // A message delivered while the chat is open appears as an incoming row and leaves the
        // recent chat's unread count at zero.
        terminal.deliverMessageFrom(FRIEND, "在吗");
        waitUntil(() -> chat.messageAdapter.getCount() == 1);
        assertEquals(IOType.IN, chat.messageAdapter.getMessage(0).getIoType());
        assertTrue(row(chat, 0).contains("在吗"));
        assertEquals(0, RecentChatDao.getInstance().getRencentChatByChatTo(FRIEND).getUnReadCount());
    }

    @Test
    public void aMessageHandedOnFromABackgroundThreadReachesTheListOnTheUiThread() throws Exception {
        // One stored message comes first, so the handed-on message becomes row 1.
        stored("明天见面吗？", IOType.IN, DataStatusType.SUCCESS, 30);
        HostActivity a = openChat().get();
        ChatFragment chat = chat(a);
        // The second message is stored, dated now, before it is handed on.
        final UserMessage m = stored("在吗", IOType.IN, DataStatusType.SUCCESS, 0);
        // the serial port's reader thread hands a received message to the shown screen
        Thread reader = new Thread(() -> chat.onUserMessageReceived(m));
        reader.start();
        // join makes the reader finish before the main looper runs, so whatever the call changes
        // on screen has to be posted to the UI thread.
        reader.join();
        // the list is laid out again, a pixel shorter, before the screen's refresh runs on the UI thread
        ListView list = view(a, "chat_listview_chat");
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
        idle();
        // Only after idling does the list hold both messages.
        assertEquals(2, chat.messageAdapter.getCount());
        assertTrue(row(chat, 1).contains("在吗"));
    }
}
