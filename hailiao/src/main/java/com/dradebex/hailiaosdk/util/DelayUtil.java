package com.dradebex.hailiaosdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Timing of the location collect task and the log of the background task pool. */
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
        LogUtil.debug("TaskPool", msg);
    }
}
