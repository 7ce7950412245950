package com.dradebex.hailiaosdk;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.util.Utils;

import java.util.Calendar;

/**
 * Runs while app.isBeidouConnectNormal stays true. Any exception is swallowed and the loop
 * continues.
 */
class HeartBeatThread extends Thread {

	final MainApp app;

	HeartBeatThread(MainApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		while (app.isBeidouConnectNormal) {
			try {
				if (app.userCardNumber == null) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					BeidouHandler.getInstance().queryStatus();
				}

				BeidouHandler.getInstance().queryVersion();
				Thread.sleep(3000);

				// A gap of more than 12 s since the last signal, checked about every 3 s, resets
				// and disconnects the device, starts the reconnect loop and ends the thread.
				if (Utils.secondsBetween(BeidouHandler.getInstance().getSignalTime(), Calendar.getInstance()) > 12) {
					BeidouHandler.getInstance().resetState();
					BeidouHandler.getInstance().disconnectDevice();
					app.startConnectBle();
					break;
				}

			} catch (Exception e) {

			}
		}
	}
}
