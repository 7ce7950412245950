package com.dradebex.hailiaosdk;

import android.util.Log;

import com.dradebex.hailiaosdk.dradebexListner.HlConnectCallBack;

/**
 * Outcome of a connect made by MainApp.startConnectBle. The connect itself marks the link online
 * and starts the heartbeat, and the loop ends when it sees the link online; this only logs.
 */
class BleReconnectCallback implements HlConnectCallBack {

	@Override
	public void onConnectSuccess(String message) {
		Log.i("connect", "reconnected: " + message);
	}

	@Override
	public void onDisconnect(String message) {
		Log.i("connect", "reconnected link lost: " + message);
	}

	@Override
	public void onFailed(String reason) {
		Log.i("connect", "reconnect failed: " + reason);
	}
}
