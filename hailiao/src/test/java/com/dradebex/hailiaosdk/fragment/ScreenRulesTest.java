/*
 * Checks two rules in isolation: which of two positions ChatFragment.isBetterLocation prefers, and
 * the status line ChatMessageAdapter shows for each DataStatusType of an outgoing message. The
 * status check includes a sent message turning into a timeout once it has waited past its receipt
 * limit.
 */
package com.dradebex.hailiaosdk.fragment;

import android.location.Location;
import android.widget.ListView;

import com.dradebex.hailiaosdk.adapter.ChatMessageAdapter;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.IOType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: which position wins, what each message status reads. */
public class ScreenRulesTest extends ScreenTest {

    /**
     * Only provider, time in milliseconds and accuracy in metres are set, as these are all the
     * comparison cases vary.
     */
    private static Location fix(String provider, long time, float accuracy) {
        Location l = new Location(provider);
        l.setTime(time);
        l.setAccuracy(accuracy);
        return l;
    }

    @Test
    public void aNewerOrMoreAccuratePositionWinsWithinLimits() {
        // Against a gps fix at 100 s with accuracy 50: a fix 31 s newer wins even at accuracy 900,
        // and one 31 s older loses even at 5. One 10 s older but more accurate by 40 wins. A fix
        // 10 s newer but less accurate by 150 wins only from the same provider, and one less
        // accurate by 250 loses.
        ChatFragment chat = new ChatFragment();
        Location best = fix("gps", 100000, 50);
        assertTrue(chat.isBetterLocation(best, null));
        assertTrue(chat.isBetterLocation(fix("network", 131000, 900), best));
        assertFalse(chat.isBetterLocation(fix("gps", 69000, 5), best));
        assertTrue(chat.isBetterLocation(fix("network", 90000, 10), best));
        assertTrue(chat.isBetterLocation(fix("gps", 110000, 200), best));
        assertFalse(chat.isBetterLocation(fix("network", 110000, 200), best));
        assertFalse(chat.isBetterLocation(fix("gps", 110000, 300), best));
    }

    @Test
    public void eachStatusOfASentMessageReadsAsItShould() {
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication());
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        DataStatusType[] statuses = {DataStatusType.QUEUE, DataStatusType.SENT, DataStatusType.SUCCESS,
                DataStatusType.FAIL_TIMEOUT, DataStatusType.FAIL_NOBALANCE, DataStatusType.FAIL_NOWECHAT,
                DataStatusType.FAIL_NOHLUSER, DataStatusType.FAIL_UNKNOW, DataStatusType.FAIL_SYSTEMERROR};
        String[] texts = {"等待发送... ", "已发送，等待送达... ", "成功送达 ", "发送超时，点击重新发送",
                "发送失败，余额不足，请充值", "发送失败，对方未绑定海聊微信公众号", "发送失败，对方未注册为海聊用户",
                "发送失败，未知错误", "发送失败，系统维护"};
        for (int i = 0; i < statuses.length; i++) {
            // With the last argument at 5, each message stays inside both waiting limits, so its
            // row shows the status's own text; the status name labels any failing assertion.
            adapter.setMessages(Arrays.asList(ChatScreenTest.stored("第" + i + "条", IOType.OUT, statuses[i], 5)));
            assertTrue(statuses[i] + "", texts(adapter.getView(0, null, parent)).contains(texts[i]));
        }
        // A sent message waits 30 s for its receipt, a queued one 20 s.
        adapter.setMessages(Arrays.asList(ChatScreenTest.stored("慢", IOType.OUT, DataStatusType.SENT, 25)));
        assertTrue(texts(adapter.getView(0, null, parent)).contains("已发送，等待送达... "));
        adapter.setMessages(Arrays.asList(ChatScreenTest.stored("更慢", IOType.OUT, DataStatusType.SENT, 31)));
        // At 31 the sent message is past its 30 s limit, and building its row both shows the
        // resend text and changes the stored status to FAIL_TIMEOUT.
        assertTrue(texts(adapter.getView(0, null, parent)).contains("未送达，点击重新发送"));
        assertEquals(DataStatusType.FAIL_TIMEOUT, adapter.getMessage(0).getDataStatusType());
    }
}
