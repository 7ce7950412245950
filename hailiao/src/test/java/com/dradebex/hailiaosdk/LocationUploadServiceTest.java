/*
 * Checks LocationUploadService against a local LocationServer. setUp points the service at the
 * server through system properties, logs in through the login screen, feeds one simulated GPS fix
 * and starts the service with interval 0. The tests then poll what the server recorded: logins,
 * points and connections. They check field values and upload rate, one reconnect with a fresh
 * login after the server drops its clients, and a single reconnect when the drop comes while no
 * fix is available. tearDown destroys the service before closing the server.
 */
package com.dradebex.hailiaosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.fragment.HostActivity;
import com.dradebex.hailiaosdk.fragment.ScreenTest;
import com.dradebex.hailiaosdk.service.LocationUploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.hailiao.LocationServer;

/**
 * Once the user has logged in on the login screen, the phone's fixes reach the location
 * server over TCP, after a login on each connection.
 */
public class LocationUploadServiceTest extends ScreenTest {
	private LocationServer server;
	private ServiceController<LocationUploadService> controller;

	@Before
	public void setUp() throws Exception {
		server = new LocationServer();
		// Host and port are set before the service starts at the end of setUp, so it connects to
		// this server's port.
		System.setProperty("hailiao.location.host", "127.0.0.1");
		System.setProperty("hailiao.location.port", String.valueOf(server.getPort()));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		accounts.register(PHONE, "张三");
		HostActivity login = open(ActionParams.LOGINFRAGMENT).get();
		type(login, "login_et_phone", PHONE);
		click(login, "login_btn_getcode");
		waitUntil(() -> accounts.codeSentTo(PHONE) != null);
		type(login, "login_et_psw", accounts.codeSentTo(PHONE));
		click(login, "login_btn_login");
		// Waiting for the bind toast means the fix is fed and the service started only after the
		// login succeeded.
		waitUntil(() -> "绑定成功".equals(toast()));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.908692);
		fix.setLongitude(-116.397477);
		fix.setAltitude(44);
		fix.setSpeed(3);
		fix.setBearing(270);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		controller = Robolectric.buildService(LocationUploadService.class, new Intent().putExtra("interval", 0));
		controller.create().startCommand(0, 1);
	}

	@After
	public void tearDown() throws Exception {
		controller.destroy();
		server.close();
	}

	/**
	 * Polls every 100 ms for up to 20 s and, unlike TerminalRig.await, never idles the main
	 * looper.
	 */
	private void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@Test
	public void uploadsFixesAfterLogin() throws Exception {
		waitFor("two points", () -> server.points.size() >= 2);
		// The terminal id is the phone with a leading 0, both at login and on each point.
		assertEquals("0" + PHONE, server.logins.get(0));
		assertEquals(0, server.refused);
		LocationServer.Point p = server.points.get(0);
		assertEquals("0" + PHONE, p.terminal);
		assertEquals(39.908692, p.latitude, 1e-6);
		assertEquals(-116.397477, p.longitude, 1e-6);
		assertEquals(44, p.altitude);
		assertEquals(3, p.speed);
		assertEquals(270, p.bearing);
		// The time must be 13 digits followed by a 0.
		assertTrue(p.time, p.time.matches("\\d{13}0"));
		assertTrue(server.points.get(1).serial != p.serial);
		// one frame a second, however often the collect task queues the upload again
		int before = server.points.size();
		Thread.sleep(4000);
		// At one frame a second, four seconds give about four frames; the bound of six leaves room
		// for timing.
		assertTrue(server.points.size() - before <= 6);
	}

	@Test
	public void reconnectsAndLogsInAgainAfterTheServerDrops() throws Exception {
		waitFor("a first point", () -> server.points.size() >= 1);
		server.dropClients();
		int before = server.points.size();
		waitFor("a second login", () -> server.logins.size() >= 2);
		waitFor("points after the drop", () -> server.points.size() > before + 1);
		assertEquals(0, server.refused);
		// Exactly two connections, so the drop led to one reconnect and not several.
		assertEquals("one new connection", 2, server.connections);
	}

	@Test
	public void reconnectsOnceWhenTheServerDropsWhileNoFixIsSent() throws Exception {
		waitFor("a first point", () -> server.points.size() >= 1);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		Thread.sleep(1500); // the upload loop finds no fix and sends nothing more
		server.dropClients();
		waitFor("a second login", () -> server.logins.size() >= 2);
		// The extra wait lets any further reconnect show up before the connections are counted.
		Thread.sleep(1500);
		assertEquals("one new connection", 2, server.connections);
	}
}
