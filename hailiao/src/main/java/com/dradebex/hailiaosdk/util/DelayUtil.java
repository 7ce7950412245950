package com.dradebex.hailiaosdk.util;

/** Log of the background task pool. */
public class DelayUtil {
    public static void log(String msg) {
        LogUtil.debug("TaskPool", msg);
    }
}
