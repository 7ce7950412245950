package com.dradebex.hailiaosdk.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Timing and logging help for the background tasks.
 */
public class DelayUtil {

	/**
	 * Waits until the second after the given time (as TimeUtil.getCurrentTime gives it) begins, so
	 * that fixes are taken on whole seconds.
	 */
	public static void delay(String time) {
		try {
			long start = new SimpleDateFormat(TimeUtil.TIME_PATTERN, Locale.US).parse(time).getTime();
			long wait = start + 1000 - System.currentTimeMillis();
			if (wait > 0) {
				Thread.sleep(wait);
			}
		} catch (ParseException | InterruptedException e) {
			log(e.toString());
		}
	}

	public static void log(String msg) {
		Log.d("TaskPool", msg);
	}
}
