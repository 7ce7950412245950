package com.dradebex.hailiaosdk;

import android.util.Log;

import com.dradebex.hailiaosdk.dradebexListner.HlConnectCallBack;

/**
 * Outcome of a connect made by MainApp.startConnectBle: a link that is up again is marked online
 * (the heartbeat starts with the connect); a drop leaves bleOnline set, so that the signal poll
 * asks for the next reconnect.
 */
class BleReconnectCallback implements HlConnectCallBack {
	final MainApp app;

	BleReconnectCallback(MainApp app) {
		this.app = app;
	}

	@Override
	public void onConnectSuccess(String message) {
		app.bleOnline = true;
	}

	@Override
	public void onDisconnect(String message) {
		Log.i("connect", message);
	}

	@Override
	public void onFailed(String reason) {
		Log.i("connect", "reconnect failed: " + reason);
	}
}
