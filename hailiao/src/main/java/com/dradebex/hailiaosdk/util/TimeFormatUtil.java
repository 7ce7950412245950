package com.dradebex.hailiaosdk.util;

import java.util.Calendar;

/**
 * Short form of a stored "yyyy-MM-dd HH:mm:ss" time for list rows: the clock time for today, the
 * month and day for this year, the full date otherwise; empty for an unreadable time.
 */
public class TimeFormatUtil {

    public static String formatTime(String time) {
        Calendar cal = Utils.parseDate(time);
        if (cal == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return Utils.formatDate(cal, "yyyy-MM-dd");
        }
        if (cal.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return Utils.formatDate(cal, "MM-dd");
        }
        return Utils.formatDate(cal, "HH:mm");
    }
}
