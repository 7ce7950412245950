package com.dradebex.hailiaosdk.util;

import android.util.Log;

/** The SDK's log, on Android's. */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
