/*
 * Drives the screen that an ACTION_MAIN intent opens through HostActivity: its recent-chat rows,
 * its four navigation buttons, a live row update when the connected terminal delivers a message,
 * and teardown while a background signal check is running. Tests seed the recent-chat store
 * through chat(). They read a row by inflating it from the list's adapter and flattening it with
 * texts, and they await asynchronous results with waitUntil, which pumps the main looper between
 * polls.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubs.hailiao.BeidouTerminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first screen: the recent chats and the buttons that open the other screens. */
public class MessageScreenTest extends ScreenTest {

    /**
     * Saves a recent chat for the given number, stamped with the time Utils.formatDate(null, null)
     * gives and owned by the phone that signIn sets as the user's. It returns the object the DAO
     * gives back, so tests can read the stored update time.
     */
    static RecentChat chat(String phone, String name, String content, int unread) {
        RecentChat rc = new RecentChat();
        rc.setChatTo(phone);
        rc.setName(name);
        rc.setLastContent(content);
        rc.setLastUpdateTime(Utils.formatDate(null, null));
        rc.setUnReadCount(unread);
        rc.setMsgType(MsgType.MSG_TOBD);
        rc.setAdmin(PHONE);
        return RecentChatDao.getInstance().saveRecentChat(rc);
    }

    @Test
    public void listsRecentChatsAndATapOpensTheChatAndClearsItsUnreadCount() throws Exception {
        RecentChat stored = chat("13900000001", "老王", "明天见", 2);
        HostActivity a = open(Intent.ACTION_MAIN).get();
        ListView list = view(a, "msglist_listview_recent_chat");
        // Row 0 is inflated straight from the adapter, so the check does not depend on the list
        // having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        // Characters 11 to 15 of the stored time are what the row is expected to show; for a time
        // written as yyyy-MM-dd HH:mm:ss that is the HH:mm part.
        String time = stored.getLastUpdateTime().substring(11, 16);
        // texts walks visible views depth first, so the order is name, time, last content, then
        // the unread count of 2 seeded above.
        assertEquals(Arrays.asList("老王", time, "明天见", "2"), texts(row));

        list.performItemClick(row, 0, 0);
        // The unread count is read back from the store right after the click, before follow opens
        // the chat screen.
        assertEquals(0, RecentChatDao.getInstance().getRencentChatByChatTo("13900000001").getUnReadCount());
        HostActivity chat = follow(a).get();
        assertEquals("老王", text(chat, "chat_textview_title"));
        assertEquals("13900000001", ((Contact) chat.getIntent().getSerializableExtra("contact")).getPhone());
    }

    @Test
    public void theButtonsOpenConnectNewMessageSettingsAndLogin() {
        HostActivity a = open(Intent.ACTION_MAIN).get();
        String[][] buttons = {{"msglist_title_btn", ActionParams.CONNECTFRAGMENT},
                {"maintab_ridio_chat", ActionParams.NEWMESSAGEFRAGENT},
                {"maintab_ridio_setting", ActionParams.SETTINGFRAGMENT},
                {"maintab_ridio_user", ActionParams.LOGINFRAGMENT}};
        for (String[] b : buttons) {
            view(a, b[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(b[1], next.getAction());
            // The manifest routes each action to the host, which shows that action's screen.
            assertTrue(HostActivity.fragmentFor(next.getAction()).getClass() != MessageFragment.class);
            assertEquals(HostActivity.class.getName(),
                    a.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        }
    }

    @Test
    public void aMessageTheTerminalDeliversRaisesTheUnreadCountOfItsChat() throws Exception {
        chat("13900000001", "老王", "明天见", 0);
        BeidouTerminal terminal = connect();
        HostActivity a = open(Intent.ACTION_MAIN).get();
        terminal.deliverMessageFrom("13900000001", "到了吗");
        final ListView list = view(a, "msglist_listview_recent_chat");
        // Delivery arrives off the main thread, so the row is rebuilt from the adapter on every
        // poll until the new content shows.
        waitUntil(() -> texts(list.getAdapter().getView(0, null, list)).contains("到了吗"));
        // The time is read back from the store because the delivery replaced the seeded update
        // time.
        String time = RecentChatDao.getInstance().getRencentChatByChatTo("13900000001").getLastUpdateTime().substring(11, 16);
        assertEquals(Arrays.asList("老王", time, "到了吗", "1"),
                texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void leavingTheScreenWhileItsSignalCheckIsOnTheWayIsSafe() throws Exception {
        // a check that an earlier screen started has ended
        waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> f.getClassName().equals(SignalPollTask.class.getName())));
        // Built without open, so closeScreens does not tear this controller down a second time
        // after the explicit destroy below.
        ActivityController<HostActivity> c = Robolectric.buildActivity(HostActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Button send = view(c.get(), "msglist_btn_send");
        idle();
        Thread.sleep(3500); // the signal check has handed the send button's state to the UI thread
        c.pause().stop().destroy();
        // Runs what the check posted, now after the destroy; nothing may throw, and the send
        // button, taken before the destroy, must still end up with the expected text.
        idle();
        assertEquals("信号弱", send.getText().toString());
    }
}
