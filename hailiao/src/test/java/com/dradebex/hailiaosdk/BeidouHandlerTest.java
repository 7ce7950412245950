/*
 * Runs the SDK's main jobs through BeidouHandler's singleton and MainApp as a caller would:
 * linking and unlinking, reading card and status info, sending and receiving messages, card login
 * and the unread fetch. Each test builds and links its own TerminalRig; for listener events it
 * adds the listener field to BeidouHandler.listeners. Callbacks and listener methods all append to
 * results, so a check on results.toString() covers both what arrived and its order. Stored
 * messages and chats are read back through UserMessageDao and RecentChatDao. tearDown clears
 * isBeidouConnectNormal before resetting the rig.
 */
package com.dradebex.hailiaosdk;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.constant.BdSignalType;
import com.dradebex.hailiaosdk.constant.CardType;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.FkxxType21;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dradebexListner.HlBindCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlDisconnectCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetCardInfoCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetMachineInfoCallBack;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.entity.UserMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.dradebex.hailiaosdk.TerminalRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK's jobs, each through BeidouHandler as a caller uses it, against the stand-in terminal. */
@RunWith(RobolectricTestRunner.class)
public class BeidouHandlerTest {
    /**
     * Mixes String entries with enum values such as FkxxType21 and DataStatusType; the toString
     * comparisons rely on those names.
     */
    final List<Object> results = new ArrayList<>();

    /** Records what reaches the SDK's listeners. */
    final HansetCallback listener = new HansetCallback() {
        // Feedback is recorded as its type alone, so FkxxType21.FREQ can be looked up in results
        // directly.
        public void onFkxxReceived(CardFkxxDto fkxx) { results.add(fkxx.getFkxxType21()); }
        public void onChatReceipt(UserMessage m) { results.add("receipt " + m.getDataStatusType()); }
        public void onUserMessageReceived(UserMessage m) { results.add("message " + m.getContent()); }
        public void onLoginReceipt(LoginReceiptDto r) { results.add("login " + r.isSuccess()); }
        public void onCount(int count) { results.add("unread " + count); }
    };

    @After
    public void tearDown() throws Exception {
        // Cleared so the next test does not start with the app treating a link as normal.
        MainApp.getInstance().isBeidouConnectNormal = false;
        TerminalRig.reset();
    }

    @Test
    public void connectsAndDisconnects() {
        TerminalRig rig = new TerminalRig().connect();
        // Exactly one event so far: the connect.
        assertEquals("[connected: 连接成功]", rig.events.toString());
        assertTrue(rig.terminal.isLinked());

        BeidouHandler.getInstance().disconnect(new HlDisconnectCallBack() {
            public void onSuccess(String result) { results.add(result); }
            public void onFailed(String reason) { results.add(reason); }
        });
        // disconnect answers at once: results holds the success text right after the call, with no
        // await.
        assertEquals("[断开连接成功]", results.toString());
        assertFalse(rig.app.bleOnline);
        assertEquals("disconnected: 连接已断开", rig.events.get(1));
        await("the link to drop", () -> !rig.terminal.isLinked());

        // a link that drops on the terminal's side disconnects the SDK too
        rig.connect();
        rig.terminal.switchOff();
        await("the SDK to notice", () -> !rig.app.bleOnline);
        // Index 3 follows connect, disconnect and reconnect. After a terminal-side drop the
        // handler's device is also null.
        assertEquals("disconnected: 连接已断开", rig.events.get(3));
        assertTrue(BeidouHandler.device == null);
    }

    @Test
    public void readsTheCardInfo() {
        TerminalRig rig = new TerminalRig().connect();
        // Set after linking, so getCardInfo reads the terminal's current card; the call also
        // writes the number, frequency 60 and LEVEL_2 into the app.
        rig.terminal.setCard("7654321", 2, 60);
        BeidouHandler.getInstance().getCardInfo(new HlGetCardInfoCallBack() {
            public void onSuccess(CardInfoDto c) { results.add(c.getCardNumber()); }
            public void onFailed(String reason) { results.add(reason); }
        });
        await("card info", () -> !results.isEmpty());
        assertEquals("[7654321]", results.toString());
        assertEquals("7654321", rig.app.userCardNumber);
        assertEquals(60, rig.app.sendFreq);
        assertEquals(CardType.LEVEL_2, rig.app.cardType);
    }

    @Test
    public void beamLevelsDecideTheSignal() {
        TerminalRig rig = new TerminalRig().connect();
        // Ten beam levels, two of them at 1; with this power setting the status reports a weak
        // signal and ERROR2, while isBeidouSignCanSend already reads BAD.
        rig.terminal.setBeams(0, 1, 0, 0, 0, 0, 0, 0, 0, 1);
        rig.terminal.setPower(40, 3);
        BeidouHandler.getInstance().getMachineInfo(new HlGetMachineInfoCallBack() {
            public void onSuccess(CardZdxxDto z) { results.add(z.getBeamStatus() + " " + z.getPowerStatusType()); }
            public void onFailed(String reason) { results.add(reason); }
        });
        await("status", () -> !results.isEmpty());
        assertEquals("[" + BdSignalType.BDSIGNAL_WEAK + " ERROR2]", results.toString());
        assertEquals(BdSignalType.BDSIGNAL_BAD, rig.app.isBeidouSignCanSend());

        // the heartbeat asks again with no caller waiting; the BSI power levels follow
        rig.terminal.setBeams(0, 3, 2, 0, 0, 0, 0, 4, 0, 0);
        // The heartbeat's status fills gl1, gl2 and gl4 and raises isBeidouSignCanSend to GOOD.
        // The BSI levels arrive later, so bs8 and responseBs are awaited separately.
        rig.app.startHeartBeat();
        await("the heartbeat's status", () -> rig.app.gl2 == 2);
        assertEquals(3, rig.app.gl1);
        assertEquals(4, rig.app.gl4);
        assertEquals(BdSignalType.BDSIGNAL_GOOD, rig.app.isBeidouSignCanSend());
        await("the power levels", () -> rig.app.bs8 == 4);
        assertEquals(1, rig.app.responseBs);
    }

    @Test
    public void sendsAMessageAndFollowsItsReceipt() {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        BeidouHandler.listeners.add(listener);
        // rig.send returns the stored UserMessage, whose status is polled until the receipt marks
        // it SUCCESS.
        UserMessage m = rig.send("13700000000", "明天见");
        await("the receipt", () -> rig.status(m) == DataStatusType.SUCCESS);
        assertEquals("明天见", rig.service.getSent().get(0).text);
        assertEquals("13700000000", rig.service.getSent().get(0).to);
        // The feedback's SUCCESS reaches the listener before the chat receipt does.
        assertEquals("[SUCCESS, receipt SUCCESS]", results.toString());
        // Balance read back from the app after this one send.
        assertEquals(9.9f, rig.app.getBalance(), 0.001f);
    }

    @Test
    public void failedSendsLeaveTheirMark() throws Exception {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        BeidouHandler.listeners.add(listener);
        UserMessage first = rig.send("13700000000", "一");
        await("the receipt", () -> rig.status(first) == DataStatusType.SUCCESS);

        // the terminal's send frequency (60 s) has not passed: the feedback says so
        UserMessage second = rig.send("13700000000", "二");
        await("the feedback", () -> results.contains(FkxxType21.FREQ));
        // The frequency refusal leaves the message in QUEUE rather than a failure status.
        assertEquals(DataStatusType.QUEUE, rig.status(second));
    }

    @Test
    public void aReceiptWithoutBalanceFailsTheMessage() throws Exception {
        TerminalRig rig = new TerminalRig();
        // balanceCents is private on the service, so reflection sets it to 5 before linking. With
        // that balance the receipt marks the message FAIL_NOBALANCE and the service records no
        // send.
        java.lang.reflect.Field balance = rig.service.getClass().getDeclaredField("balanceCents");
        balance.setAccessible(true);
        balance.set(rig.service, 5);
        rig.connectWithSignal();
        UserMessage m = rig.send("13700000000", "余额");
        await("the receipt", () -> rig.status(m) == DataStatusType.FAIL_NOBALANCE);
        assertTrue(rig.service.getSent().isEmpty());
    }

    @Test
    public void storesAnIncomingMessage() {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        BeidouHandler.listeners.add(listener);
        // The terminal pushes a message in. The SDK must store it as IN and update the recent chat
        // to this text with one unread.
        rig.terminal.deliverMessageFrom("13600000000", "到了吗");
        await("the message", () -> !results.isEmpty());
        assertEquals("[message 到了吗]", results.toString());
        UserMessage in = (UserMessage) UserMessageDao.getInstance().getUserMessages(10, "13600000000").get(0);
        assertEquals(IOType.IN, in.getIoType());
        assertEquals("到了吗", in.getContent());
        RecentChat chat = RecentChatDao.getInstance().getRencentChatByChatTo("13600000000");
        assertEquals("到了吗", chat.getLastContent());
        assertEquals(1, chat.getUnReadCount());
    }

    @Test
    public void logsInWithTheCard() {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        BeidouHandler.listeners.add(listener);
        // Results come in order: the SUCCESS feedback, the bind callback's message, then the login
        // receipt. The name from the login task is set after these, so the test awaits it.
        BeidouHandler.getInstance().loginCard("1234567", bind());
        await("the login task", () -> "张三".equals(rig.app.getName()));
        assertEquals("[SUCCESS, 成功绑定终端, login true]", results.toString());
        assertEquals("1234567", rig.app.getUsername());
        assertEquals("0237457", rig.app.getServerCardNumber());
        assertEquals("13900000000", rig.app.getSosMob());
        // The last sentence the terminal heard is the IDS sentence for the logged-in card.
        assertTrue(rig.terminal.getHeard().get(rig.terminal.getHeard().size() - 1).startsWith("$CCIDS,1234567*"));
    }

    @Test
    public void refusesAnUnknownAuthCode() {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        // An auth code the account side does not know. The refusal reaches the bind callback with
        // no feedback entry before it.
        rig.app.setAuthCode("13000000000");
        BeidouHandler.getInstance().loginCard("1234567", bind());
        await("the login receipt", () -> !results.isEmpty());
        assertEquals("[失败，请先注册该手机号]", results.toString());
    }

    @Test
    public void fetchesUnreadMessages() {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        BeidouHandler.listeners.add(listener);
        rig.service.keepForLater("13500000000", "留言");
        // Sentence count before the first call, used to show that call sends nothing.
        int heard = rig.terminal.getHeard().size();
        rig.app.getUnReadMessage();
        // the first call only notes the time to ask from
        assertEquals(heard, rig.terminal.getHeard().size());
        rig.app.getUnReadMessage();
        await("the unread message", () -> results.contains("message 留言"));
        // The second call gives the feedback, then onCount with one unread, then the message
        // itself.
        assertEquals("[SUCCESS, unread 1, message 留言]", results.toString());
        assertEquals(IOType.IN, ((UserMessage) UserMessageDao.getInstance().getUserMessages(10, "13500000000").get(0)).getIoType());
    }

    /**
     * Both outcomes go into results as plain text, the receipt's message on success.
     */
    private HlBindCallBack bind() {
        return new HlBindCallBack() {
            public void onSuccess(LoginReceiptDto r) { results.add(r.getMessage()); }
            public void onFailed(String reason) { results.add(reason); }
        };
    }
}
