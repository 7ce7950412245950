/*
 * Drives MainApp's background work against a TerminalRig under Robolectric: the heartbeat that
 * polls the terminal and drops a silent link, the reconnect loop, the location report loop and the
 * unread-message poll. Each test gets a fresh rig in setUp, with a card on the terminal and the
 * app's bleaddress pointing at the rig. tearDown lowers isRepeatConnecting before
 * TerminalRig.reset. Most checks count the sentences the terminal has heard by prefix, or wait on
 * app fields through TerminalRig.await. Tests that read terminal answers step the main looper by
 * hand, because those answers are posted there.
 */
package com.dradebex.hailiaosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dradebexListner.HlDisconnectCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The heartbeat, the location report and unread-message loops, the BLE reconnect. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLoopsTest {
	/**
	 * Rebuilt for each test in setUp; gives access to the app, the terminal, the recorded events
	 * and the service side.
	 */
	private TerminalRig rig;

	@Before
	public void setUp() {
		rig = new TerminalRig();
		// The heartbeat test expects the app to read back 1234567. The last two arguments are read
		// back elsewhere as card level and send frequency (see readsTheCardInfo in
		// BeidouHandlerTest).
		rig.terminal.setCard("1234567", 3, 1);
		rig.app.bleaddress = TerminalRig.ADDRESS; // as the device screen keeps it
	}

	@After
	public void tearDown() throws Exception {
		// Lowered before the reset so a reconnect flag raised during a test does not carry into
		// the next rig.
		rig.app.isRepeatConnecting = false;
		TerminalRig.reset();
	}

	/**
	 * Counts every heard sentence that starts with the prefix, so repeats add up. For example, two
	 * status queries and one card query give heard("$CCHDA") == 2 and heard("$CCICA") == 1.
	 */
	private int heard(String sentence) {
		int n = 0;
		for (String s : rig.terminal.getHeard()) {
			n += s.startsWith(sentence) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void heartbeatQueriesTheTerminalWhileLinked() {
		rig.connect();
		assertTrue(rig.app.isBeidouConnectNormal);
		// no card number yet: the heartbeat asks for the card too, then for the status every 3 s
		TerminalRig.await("two status queries", () -> heard("$CCHDA") >= 2);
		// Exactly one card query is allowed: once the card is known, later heartbeats ask only for
		// the status.
		assertEquals(1, heard("$CCICA"));
		// Waits for the heartbeat's answers to land in the app: the card number from setUp and gl2
		// at 4.
		TerminalRig.await("the card and beams", () -> "1234567".equals(rig.app.userCardNumber) && rig.app.gl2 == 4);
		assertTrue(rig.app.isBeidouConnectNormal);
	}

	@Test
	public void heartbeatDropsASilentLinkAndTheLoopReconnects() throws Exception {
		rig.connect();
		// the terminal's answers wait on the main looper, so the app hears nothing from now on
		Calendar longAgo = Calendar.getInstance();
		longAgo.add(Calendar.SECOND, -13);
		BeidouHandler.device.lastReceivedAt = longAgo;
		// Polls in real time for up to 6 s, which is two of the 3 s heartbeat periods.
		long end = System.currentTimeMillis() + 6000;
		while (rig.app.isBeidouConnectNormal && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse("dropped after 12 s of silence", rig.app.isBeidouConnectNormal);
		assertFalse(rig.app.bleOnline);
		// isConnecting is true right after the drop, which shows the reconnect loop took over
		// rather than the link just ending.
		assertTrue("reconnecting", rig.app.isConnecting);
		TerminalRig.await("the link again", () -> rig.app.bleOnline && rig.app.isBeidouConnectNormal);
		assertTrue(rig.terminal.isLinked());
	}

	@Test
	public void aLinkTheTerminalDropsIsReconnectedAndOneTheUserEndsIsNot() throws Exception {
		rig.connect();
		// A disconnect asked for by the user. The callbacks ignore the outcome, since only the
		// app's flags are checked.
		BeidouHandler.getInstance().disconnect(new HlDisconnectCallBack() {
			public void onSuccess(String result) { }
			public void onFailed(String reason) { }
		});
		Thread.sleep(300); // the terminal's side of the drop reaches the app
		// Idling the main looper runs whatever the drop posted there, so any reconnect it
		// triggered would already show in isConnecting.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse("no reconnect after the user's disconnect", rig.app.isConnecting);
		rig.connect();
		// Ends the link from the terminal's side. Unlike the user's disconnect above, this is
		// expected to start the reconnect loop.
		rig.terminal.switchOff();
		TerminalRig.await("the drop", () -> rig.events.contains("disconnected: 连接已断开"));
		TerminalRig.await("the link again", () -> rig.app.bleOnline && rig.app.isBeidouConnectNormal);
		assertTrue(rig.terminal.isLinked());
	}

	@Test
	public void reconnectLoopWithoutAddressEndsAndFreesTheNextConnect() throws Exception {
		// With no address the loop has nothing to connect to. It must end and clear isConnecting
		// within 3 s, or the second startConnectBle below would find a loop still running.
		rig.app.bleaddress = null;
		rig.app.startConnectBle();
		long end = System.currentTimeMillis() + 3000;
		while (rig.app.isConnecting && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertFalse(rig.app.isConnecting);
		rig.app.bleaddress = TerminalRig.ADDRESS;
		rig.app.startConnectBle();
		TerminalRig.await("the link", () -> rig.app.bleOnline);
	}

	@Test
	public void locationReportLoopAsksForAPositionAtItsFrequency() {
		rig.connect();
		TerminalRig.await("the signal", () -> rig.app.gl2 == 4);
		// Frequency 1 makes a position request due soon. The loop only rereads it after its idle
		// step, hence the 14 s bound below.
		rig.app.setLocationCommitFreq(1);
		// the loop that the app's start began reads the new frequency after its 10 s idle step
		long end = System.currentTimeMillis() + 14000;
		while (heard("$CCDWA") == 0 && System.currentTimeMillis() < end) {
			// The main looper is stepped by hand on each pass because the terminal's answers wait
			// there; SystemClock.sleep lets real time pass too.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			SystemClock.sleep(50);
		}
		assertTrue(heard("$CCDWA") >= 1);
	}

	@Test
	public void unreadPollFetchesTheKeptMessages() {
		rig.connect();
		// The service holds a message for this phone as if it arrived while offline; only the
		// unread poll can fetch it.
		rig.service.keepForLater("13500000000", "离线时的消息");
		// A poll frequency of 1 keeps the wait short once startGetUnReadMessage begins polling.
		rig.app.setGetUnreadMsgFreq(1);
		rig.app.startGetUnReadMessage();
		TerminalRig.await("the unread message", () -> !UserMessageDao.getInstance().getUserMessages(10, "13500000000").isEmpty());
		List<?> in = UserMessageDao.getInstance().getUserMessages(10, "13500000000");
		assertEquals("离线时的消息", ((com.dradebex.hailiaosdk.entity.UserMessage) in.get(0)).getContent());
	}

	@Test
	public void anSdkStartedThroughInitShowsItsMessages() throws Exception {
		TerminalRig.reset(); // a host app without this Application starts the SDK through init()
		// No Bluetooth link is made in this test, so the SDK runs with only the application and
		// the phone number.
		MainApp.init(RuntimeEnvironment.getApplication(), TerminalRig.PHONE);
		MainApp.getInstance().getUnReadMessage();
		// 200 ms of main-looper time lets the toast posted by getUnReadMessage show before it is
		// read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("请先连接蓝牙登陆", ShadowToast.getTextOfLatestToast());
	}
}
