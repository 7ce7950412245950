package com.dradebex.hailiaosdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the location upload.
 */
public class TimeUtil {
	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** The current time as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
	}

	/** The current time as yyMMddHHmmss and the tenths of the second: 13 digits. */
	public static String getTimeCode() {
		long now = System.currentTimeMillis();
		return new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date(now)) + (now % 1000) / 100;
	}
}
