package com.dradebex.hailiaosdk.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.thread.ExecuteTask;
import com.dradebex.hailiaosdk.thread.TaskPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads the phone's position to the location server over TCP. LocationCollectTask caches a fix
 * every interval/4 s and, at 4 cached fixes, queues uploadTask (LocationSendTask), which logs in
 * through SocketCallback and sends a location frame every second; LocationClearTask empties the
 * cache once the server has answered. The server is 203.0.113.10:7400, or the system properties
 * hailiao.location.host and hailiao.location.port; the intent's "interval" extra (seconds) sets
 * the collect interval.
 */
public class LocationUploadService extends Service {
	static final String DEFAULT_HOST = "203.0.113.10";
	static final int DEFAULT_PORT = 7400;

	volatile boolean collecting = false;
	volatile boolean uploading = false;
	volatile boolean awaitingReply = false;

	final List<Location> locations = Collections.synchronizedList(new ArrayList<Location>());
	final List<String> locationTimes = Collections.synchronizedList(new ArrayList<String>());
	Location lastLocation;
	LocationProvider locationProvider;

	ExecuteTask uploadTask;
	private final AtomicBoolean sending = new AtomicBoolean();
	int interval = 60;

	SocketCallback socketClient;
	String serverHost;
	int serverPort;
	String terminalId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationProvider = new LocationProvider(this);
		socketClient = new SocketCallback(this);
		// LocationCollectTask queues the upload again with each new fix, and TaskPool only drops
		// queued copies: a copy that starts while the upload runs ends at once.
		uploadTask = new LocationSendTask(this) {
			@Override
			public Object work() {
				if (!sending.compareAndSet(false, true)) {
					return null;
				}
				try {
					return super.work();
				} finally {
					sending.set(false);
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serverHost = System.getProperty("hailiao.location.host", DEFAULT_HOST);
		serverPort = Integer.getInteger("hailiao.location.port", DEFAULT_PORT);
		if (intent != null) {
			interval = intent.getIntExtra("interval", interval);
		}
		terminalId = MainApp.getInstance().getUserphone();
		if (!collecting) {
			collecting = true;
			uploading = true;
			TaskPool.getInstance().execute(new LocationCollectTask(this));
			TaskPool.getInstance().execute(new LocationClearTask(this));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		collecting = false;
		uploading = false;
		socketClient.disconnect();
		super.onDestroy();
	}

	/** True once the connection is up and the server has answered the last frame sent. */
	boolean isCacheSent() {
		return socketClient.isConnected() && !awaitingReply;
	}
}
