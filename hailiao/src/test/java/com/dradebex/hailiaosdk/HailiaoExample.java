/*
 * Walks one TerminalRig through the SDK's jobs in order and prints each result rather than
 * asserting it. The jobs are connect, card info, status, sending a message and getting its
 * receipt, receiving a message and listing recent chats, card login, and fetching unread messages.
 * Each step starts a request and then polls with TerminalRig.await, which idles the main looper so
 * the SDK's callbacks and database writes happen. All steps share the MainApp and BeidouHandler
 * singletons, and tearDown resets them for the next test.
 */
package com.dradebex.hailiaosdk;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dradebexListner.HlBindCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetCardInfoCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetMachineInfoCallBack;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.entity.UserMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Runs the SDK's jobs against the stand-in terminal and prints what came back: connect, card info,
 * status and signal, send a message, receive one, log in with the card, fetch unread messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HailiaoExample {
    @After
    public void tearDown() throws Exception {
        TerminalRig.reset();
    }

    @Test
    public void runsTheJobs() throws Exception {
        TerminalRig rig = new TerminalRig();
        rig.terminal.setCard("1234567", 3, 1);
        MainApp app = rig.app;
        BeidouHandler sdk = BeidouHandler.getInstance();

        rig.connect();
        System.out.println("1. connect: " + rig.events + ", bleOnline=" + app.bleOnline);

        // A one-element array lets the anonymous callbacks store a result that the await condition
        // can read; it is set back to null before each reuse.
        final String[] result = new String[1];
        sdk.getCardInfo(new HlGetCardInfoCallBack() {
            public void onSuccess(CardInfoDto c) { result[0] = c.getCardNumber() + ", every " + c.getSendFreq() + " s, " + c.getCardType(); }
            public void onFailed(String reason) { result[0] = "failed: " + reason; }
        });
        TerminalRig.await("card info", () -> result[0] != null);
        System.out.println("2. card info: " + result[0] + "; MainApp.userCardNumber=" + app.userCardNumber);

        result[0] = null;
        sdk.getMachineInfo(new HlGetMachineInfoCallBack() {
            public void onSuccess(CardZdxxDto z) { result[0] = "card " + z.getCardNumber() + ", beams " + z.getBeamStatus(); }
            public void onFailed(String reason) { result[0] = "failed: " + reason; }
        });
        // Besides the callback, this wait needs responseBs above zero, the value the printed line
        // reports as the BSI respond beam.
        TerminalRig.await("status", () -> result[0] != null && app.responseBs > 0);
        System.out.println("3. status: " + result[0] + "; gl1..gl5=" + app.gl1 + "," + app.gl2 + "," + app.gl3 + ","
                + app.gl4 + "," + app.gl5 + " -> " + app.isBeidouSignCanSend() + "; BSI respond beam " + app.responseBs);

        UserMessage sent = rig.send("13700000000", "今天天气很好");
        // status reads the stored row, so this waits until the receipt has updated the database.
        TerminalRig.await("the receipt", () -> rig.status(sent) == com.dradebex.hailiaosdk.constant.DataStatusType.SUCCESS);
        // The receipt time marks the start of the 29.5 s wait before login.
        long receiptAt = System.currentTimeMillis();
        System.out.println("4. send: the service got " + rig.service.getSent().get(0).to + " \"" + rig.service.getSent().get(0).text
                + "\"; stored status " + rig.status(sent) + "; balance " + app.getBalance());

        rig.terminal.deliverMessageFrom("13600000000", "收到请回复");
        TerminalRig.await("the incoming message", () -> !UserMessageDao.getInstance().getUserMessages(10, "13600000000").isEmpty());
        UserMessage in = (UserMessage) UserMessageDao.getInstance().getUserMessages(10, "13600000000").get(0);
        System.out.println("5. receive: " + in.getIoType() + " from " + in.getChatTo() + " \"" + in.getContent() + "\"");
        for (RecentChat chat : (List<RecentChat>) RecentChatDao.getInstance().getRecentChats()) {
            System.out.println("   recent chat " + chat.getName() + ": \"" + chat.getLastContent() + "\", unread " + chat.getUnReadCount());
        }

        // The SDK ignores a service receipt that comes within 29 s of the one before.
        // The main looper runs meanwhile, so the heartbeat's answers keep the link up.
        while (System.currentTimeMillis() - receiptAt < 29500) {
            // Idling the looper on each pass lets queued main-thread work run during the wait;
            // sleeping alone would leave that work queued.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // the heartbeat's status answers still reach the callbacks of steps 2 and 3
        final String[] login = new String[1];
        sdk.loginCard("1234567", new HlBindCallBack() {
            public void onSuccess(LoginReceiptDto r) { login[0] = r.getMessage() + ", name " + r.getName() + ", server card " + r.getServerCardNumber(); }
            public void onFailed(String reason) { login[0] = "failed: " + reason; }
        });
        TerminalRig.await("the login receipt", () -> login[0] != null);
        System.out.println("6. login: " + login[0]);
        // The login callback and the update of MainApp's name happen separately, so the name gets
        // its own wait.
        TerminalRig.await("the login task", () -> "张三".equals(app.getName()));
        System.out.println("   MainApp name " + app.getName() + ", SOS " + app.getSosName() + " " + app.getSosMob());

        rig.service.keepForLater("13500000000", "离线时的消息");
        Thread.sleep(1100);
        // Asks for the messages the service holds; the wait below passes once one from 13500000000
        // is stored.
        app.getUnReadMessage();
        TerminalRig.await("the unread message", () -> !UserMessageDao.getInstance().getUserMessages(10, "13500000000").isEmpty());
        in = (UserMessage) UserMessageDao.getInstance().getUserMessages(10, "13500000000").get(0);
        System.out.println("   unread: from " + in.getChatTo() + " \"" + in.getContent() + "\"");
        System.out.println("   the terminal heard: " + rig.terminal.getHeard());
    }
}
