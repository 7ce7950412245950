/*
 * Robolectric tests that create BDService through a ServiceController, then drive it by broadcasts
 * and BeidouHandler calls. They check the frames it wrote, read from SerialPort.heard as hex, and
 * the values it stored in MainApp. Each test calls create() itself, after any setup it needs.
 * tearDown destroys the service and resets TerminalRig. Replies arrive on other threads, so the
 * tests wait with waitFor rather than asserting at once.
 */
package com.dradebex.hailiaosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.beidou.L600Device;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dradebexListner.HlGetCardInfoCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetMachineInfoCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetVersionCallBack;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.service.BDService;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.CodecUtil;
import com.dradebex.hailiaosdk.util.CommandCodes;
import com.hwasmart.hwabd.SerialPort;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.hailiao.HailiaoService;

/** The built-in terminal on the serial port, through BDService, and the SDK's calls on it. */
@RunWith(RobolectricTestRunner.class)
public class BDServiceTest {
	/**
	 * JUnit makes a new test object for each test, so each test gets a fresh controller.
	 */
	private final ServiceController<BDService> controller = Robolectric.buildService(BDService.class);

	@After
	public void tearDown() throws Exception {
		// The service is destroyed before TerminalRig.reset, so the reset runs only after this
		// test's service has stopped.
		controller.destroy();
		TerminalRig.reset();
	}

	/**
	 * Polls done for up to 10 s and idles the main looper between checks, because broadcasts and
	 * posts to the main thread run only when the looper idles. A condition that already holds
	 * returns before any idling. Past the deadline, the assert fails and names what.
	 */
	private static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void readsTheTerminalAndWritesBroadcastCommands() throws Exception {
		final MainApp app = MainApp.getInstance();
		final ByteArrayOutputStream forwarded = new ByteArrayOutputStream();
		// Registered before create() so that the startup's forwarded replies are caught. Each
		// broadcast's buffer_developer bytes are appended, so the stream holds all forwarded data
		// in arrival order.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				byte[] b = intent.getByteArrayExtra("buffer_developer");
				forwarded.write(b, 0, b.length);
			}
		}, new IntentFilter("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_DEVELOPER"));
		controller.create();

		// the startup asks for the version (which selects the hex protocol), the card and the status
		waitFor("the card, the beams and the forwarded status", () -> "2345678".equals(app.userCardNumber) && app.gl3 == 4
				&& CodecUtil.bytesToHex(forwarded.toByteArray()).contains(CodecUtil.textToHex("$ZDXX")));
		// Checked only after the wait, because these fields are filled from replies that are read
		// on another thread.
		assertEquals(60, app.sendFreq);
		assertEquals(4, app.gl1);
		assertEquals(3, app.gl2);
		assertEquals(4, BaseProtocolHandler.protocolMode);
		assertTrue(CodecUtil.bytesToHex(forwarded.toByteArray()).contains(CodecUtil.textToHex("$ICXX")));

		// Cleared so that the startup's own frames are not counted among the three expected below.
		SerialPort.heard.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_ICJC"));
		Intent custom = new Intent("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_SERVICEDEVELOPER");
		custom.putExtra("service_developer", "2456455251000B0000003F");
		RuntimeEnvironment.getApplication().sendBroadcast(custom);
		// The ICJC broadcast must write two frames, the card query and then the status query. The
		// developer hex must follow as given, so the order of heard is checked.
		waitFor("three frames", () -> SerialPort.heard.size() == 3);
		assertEquals(CodecUtil.bytesToHex(CommandCodes.CMD_IC_CHECK_BJ), SerialPort.heard.get(0));
		assertEquals(CodecUtil.bytesToHex(CommandCodes.CMD_CHECK_JC_STATUS), SerialPort.heard.get(1));
		assertEquals("2456455251000B0000003F", SerialPort.heard.get(2));
	}

	/** The L600 handset: the app reads its brand and model as it starts. */
	public static class L600 extends MainApp {
		@Override
		public void onCreate() {
			// Set before super.onCreate, because the app reads brand and model while it starts.
			ShadowBuild.setBrand("alps");
			ShadowBuild.setModel("DRADEBEX P1");
			super.onCreate();
		}
	}

	@Test
	@Config(application = L600.class)
	public void theSdkReadsTheCardAndStatusOfTheL600sModule() throws Exception {
		final MainApp app = MainApp.getInstance();
		// Started services are taken in order; the next one must be BDService.
		shadowOf(app).getNextStartedService(); // the location upload
		assertEquals(BDService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		controller.create();
		waitFor("the startup's status", () -> app.gl3 == 4);
		// Synchronized because the callbacks may run on another thread. The waits between the
		// calls make the card result come first in got.
		final List<String> got = Collections.synchronizedList(new ArrayList<String>());
		BeidouHandler.getInstance().getCardInfo(new HlGetCardInfoCallBack() {
			public void onSuccess(CardInfoDto c) { got.add(c.getCardNumber()); }
			public void onFailed(String reason) { got.add(reason); }
		});
		waitFor("the card", () -> !got.isEmpty());
		BeidouHandler.getInstance().getMachineInfo(new HlGetMachineInfoCallBack() {
			public void onSuccess(CardZdxxDto z) { got.add(z.getCardNumber() + " " + z.getBeamStatus()); }
			public void onFailed(String reason) { got.add(reason); }
		});
		waitFor("the status", () -> got.size() == 2);
		assertEquals("[2345678, 2345678 BDSIGNAL_GOOD]", got.toString());
	}

	/** Another app's broadcast is not written to the port; the app's own still is. */
	@Test
	public void anotherAppCannotWriteToThePort() throws Exception {
		final MainApp app = MainApp.getInstance();
		controller.create();
		waitFor("the startup's status", () -> app.gl3 == 4);
		// A second installed package gives createPackageContext another sender. Its broadcast must
		// write no frame, while the app's own ICJC broadcast still writes two.
		PackageInfo other = new PackageInfo();
		other.packageName = "org.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app.getPackageManager()).installPackage(other);
		Intent custom = new Intent("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_SERVICEDEVELOPER");
		custom.putExtra("service_developer", "2456455251000B0000003F");
		SerialPort.heard.clear();
		app.createPackageContext(other.packageName, 0).sendBroadcast(custom);
		app.sendBroadcast(new Intent("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_ICJC"));
		waitFor("the app's two frames", () -> SerialPort.heard.size() >= 2);
		// The extra 200 ms lets a late frame from the other app arrive, so that it would show up
		// as a third entry and fail the comparison.
		Thread.sleep(200);
		assertEquals(Arrays.asList(CodecUtil.bytesToHex(CommandCodes.CMD_IC_CHECK_BJ), CodecUtil.bytesToHex(CommandCodes.CMD_CHECK_JC_STATUS)),
				new ArrayList<String>(SerialPort.heard));
	}

	/** On the L600 a message from the module is stored and the module's version is read. */
	@Test
	@Config(application = L600.class)
	public void theL600StoresAMessageAndReadsItsVersion() throws Exception {
		final MainApp app = MainApp.getInstance();
		app.setUserphone("13800000000");
		controller.create();
		waitFor("the startup's status", () -> app.gl3 == 4);
		String content = new HailiaoService("0237457", 1000).messageFrom("13600000000", "到了吗");
		// The content is hex, so its byte count is half its length.
		int len = content.length() / 2;
		// Builds a terminal frame by hand and closes it with appendChecksum. The length field is
		// 19 plus the content bytes, and the bit count field is bytes × 8. With 10 content bytes,
		// these come to 29 and 80.
		L600Device.getInstance().handleData(CodecUtil.appendChecksum("2454585858" + CodecUtil.decimalToHex(String.valueOf(19 + len), 2)
				+ CodecUtil.decimalToHex("2345678", 3) + "46" + CodecUtil.decimalToHex("237457", 3) + "0000"
				+ CodecUtil.decimalToHex(String.valueOf(len * 8), 2) + content));
		// Messages are looked up by the sender's number, the one given to messageFrom.
		waitFor("the message", () -> !UserMessageDao.getInstance().getUserMessages(10, "13600000000").isEmpty());
		assertEquals("到了吗", ((UserMessage) UserMessageDao.getInstance().getUserMessages(10, "13600000000").get(0)).getContent());

		final List<String> got = Collections.synchronizedList(new ArrayList<String>());
		BeidouHandler.getInstance().getVersion(new HlGetVersionCallBack() {
			public void onSuccess(String version) { got.add(version); }
			public void onFailed(String reason) { got.add(reason); }
		});
		waitFor("the version", () -> !got.isEmpty());
		assertEquals("[L600-BD 4.0]", got.toString());
	}

	/** A failed read is shown and the reader goes on reading. */
	@Test
	public void aFailedReadIsShownAndReadingGoesOn() throws Exception {
		final MainApp app = MainApp.getInstance();
		controller.create();
		waitFor("the card", () -> "2345678".equals(app.userCardNumber));
		Thread reader = null;
		// The reader thread is found by its class's simple name. Interrupting it must make the
		// read fail and show the error_rootsecurity toast.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("SerialReadThread")) reader = t;
		}
		reader.interrupt();
		waitFor("the toast", () -> app.getString(R.string.error_rootsecurity).equals(ShadowToast.getTextOfLatestToast()));
		// A new card number, read after the failure, shows that the reader went on reading.
		SerialPort.cardNumber = 7654321;
		try {
			app.sendBroadcast(new Intent("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_ICJC"));
			waitFor("the new card", () -> "7654321".equals(app.userCardNumber));
		} finally {
			// Restored in finally so that later tests see the usual card number even if the wait
			// times out.
			SerialPort.cardNumber = 2345678;
		}
	}
}
