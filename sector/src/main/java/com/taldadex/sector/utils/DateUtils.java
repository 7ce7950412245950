/*
 * Formats the current time and parses or reslices date strings for display, mostly in the
 * "yyyy-MM-dd HH:mm:ss" pattern that stringToLong, getDistanceTime, getAnnouncementShowTime and
 * compare_date expect. Formatters are created per call in the default locale and time zone and
 * never shared between calls. Several helpers cut strings at fixed character positions instead of
 * parsing, so they rely on that pattern's layout. Parse failures are caught and reported through
 * fallback values such as -1, 0, an empty string or "后".
 */
package com.taldadex.sector.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 获取格式"yyyy-MM-dd HH:mm:ss"时间戳的时间
     */
    public static String getCurrentTime() {
        // 系统毫秒数
        long time = System.currentTimeMillis();
        return formatLongTime(time);
    }

    /**
     * 默认字符串格式把long类型时间戳转换成时间
     */
    public static String formatLongTime(long time) {
        return formatLongTime("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * 将long类型的时间戳转换成指定格式的字符串(格式化时间)
     *
     * @param type 时间格式(yyyy-MM-dd)
     * @param time 时间戳
     * @return 格式化后的时间
     */
    public static String formatLongTime(String type, long time) {
        SimpleDateFormat format = new SimpleDateFormat(type);
        // DateFormat.format(Object) accepts the boxed long as a Number and treats it as epoch
        // milliseconds.
        return format.format(time);
    }

    /**
     * 字符串格式的日期转成时间戳
     *
     * @param strTime 时间字符串
     * @return
     */

    public static long stringToLong(String strTime) {
        long timeStamp = 0l;
        // The result is epoch milliseconds, or -1 when parsing throws, which includes text that
        // does not match the pattern and a null string. Callers such as isYesterday treat any
        // value of 0 or below as "no time".
        try {
            Date date = stringToDate(strTime, "yyyy-MM-dd HH:mm:ss"); // String类型转成date类型
            if (date == null) {
                timeStamp = 0l;
            } else {
                timeStamp = dateToLong(date); // date类型转成long类型
            }
        } catch (Exception e) {
            e.printStackTrace();
            timeStamp = -1;
        }
        return timeStamp;
    }

    /**
     * 根据指定格式的时间得到Date对象
     *
     * @param strTime  事件字符串
     * @param formatType 时间格式("yyyy-MM-dd")
     * @return
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        // DateFormat.parse(String) throws ParseException when the start of the text does not
        // match. Characters after a matching prefix are ignored.
        return formatter.parse(strTime);
    }

    /**
     * date类型转换为long类型
     *
     * @param date
     * @return
     */

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static String getCurrentDateByTitle() {
        // Produces a 14-digit stamp with no separators, such as "HHmmss" directly following the
        // date digits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 判断发布时间与当前时间的间隔
     */
    public static boolean isYesterday(String time,long t) {
        boolean isDate = false;
        if (!TextUtils.isEmpty(time)) {
            long applyTime = DateUtils.stringToLong(time);
            long currentTime = System.currentTimeMillis();
            // t is in seconds and is scaled to milliseconds. For example, t = 86400 becomes true
            // once a full day has passed. applyTime > 0 skips the 0 and -1 failure values from
            // stringToLong.
            if (applyTime > 0 && currentTime - applyTime >= t*1000) {
                isDate = true;
            }
        }
        return isDate;
    }

    public static String getCurrentDateSecondSecond() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static String getCurrentDateMinute() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static String getDistanceTime(String applyTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String distance = null;
        try {
            long now = c.getTimeInMillis();
            long applied = df.parse(applyTime).getTime();
            long between = now - applied;

            // Splits the elapsed milliseconds into whole days plus the remaining hours, minutes
            // and seconds. For example, 5,400,000 ms gives day 0, hour 1, min 30 and s 0.
            long day = between / (24 * 3600 * 1000);
            long hour = between / (3600 * 1000) - day * 24;
            long min = between / (60 * 1000) - day * 24 * 60 - hour * 60;
            long s = between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
                    - min * 60;

            // Only the largest non-zero unit below a day is shown. For example, 5,400,000 ms gives
            // "1小时前" and 45,000 ms gives "45秒前". If every part is zero or negative, as for a time
            // in the future, distance stays null.
            if (hour > 0) {
                distance = hour + "小时前";
            } else if (min > 0 && hour <= 0) {
                distance = min + "分钟前";
            } else if (s > 0 && min <= 0) {
                distance = s + "秒前";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", e.getMessage());
            // An unparsable applyTime returns "后" instead of null.
            return "后";
        }
        return distance;
    }

    /**
     * 获得本周一的日期
     *
     * @return
     */
    public static String getWeekMonday() {
        Calendar c = java.util.Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. It is remapped to Monday = 1 through
        // Sunday = 7, so Sunday steps back 6 days. For example, Wednesday (4) becomes 3, and
        // adding -2 days lands on Monday.
        int dayOfWeek = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }

        c.add(java.util.Calendar.DATE, -dayOfWeek + 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * 获得当前日期的昨天的日期
     *
     * @return
     */
    public static String getYesterday() {
        Calendar cal = Calendar.getInstance();//使用日历类
        cal.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * 获得上周星期一的日期
     *
     * @return
     */
    public static String getLastWeekMonday() {
        Calendar date = Calendar.getInstance(Locale.CHINA);
        // With Monday as the first day, setting DAY_OF_WEEK to MONDAY moves back to the Monday of
        // the shifted week, even when today is Sunday.
        date.setFirstDayOfWeek(Calendar.MONDAY);
        date.add(Calendar.WEEK_OF_MONTH, -1);
        date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    /**
     * 将Date类型转换成星期
     *
     * @param date
     * @return
     */
    public static String getWeek(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        String weekDay = "";
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Maps DAY_OF_WEEK 1–7 to index 0–6, which matches weekDays starting at Sunday.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0)
                w = 0;
            weekDay = weekDays[w];
        }
        return weekDay;
    }


    /**
     * 天对天返回是的今天还是昨天
     *
     * @return
     */
    public static String getDayByDay(String date) {
        String result = "";
        // Compares only the leading "yyyy-MM-dd" with today and yesterday. Any other day returns
        // "". date must not be null.
        if (date.length() >= 10) {
            String day = date.substring(0, 10);
            String cur = getCurrentDate();
            String yes = getYesterday();
            if (cur.equals(day)) {
                result = "今天";
            } else if (day.equals(yes)) {
                result = "昨天";
            }
        }
        return result;
    }

    public static String getMealTime(String eatingTime) {
        String result = "";
        String today = getCurrentDate();
        // Expects "yyyy-MM-dd HH:mm..." text, and substring(11, 16) needs at least 16 characters.
        if (eatingTime.length() > 10) {
            String month, day;
            String time;
            // A leading zero is dropped from month and day, so "03" becomes "3" while "12" stays.
            // Another day gives something like "3-5 08:30". Today gives only "08:30".
            if (eatingTime.substring(5, 6).equals("0")) {
                month = eatingTime.substring(6, 7);
            } else {
                month = eatingTime.substring(5, 7);
            }
            if (eatingTime.substring(8, 9).equals("0")) {
                day = eatingTime.substring(9, 10);
            } else {
                day = eatingTime.substring(8, 10);
            }
            time = eatingTime.substring(11, 16);


            if (eatingTime.substring(0, 10).equals(today)) {
                result = time;
            } else {
                result = month + "-" + day + " " + time;
            }
        }
        return result;
    }

    public static String getTime(String eatingTime) {
        String result = "";
        if (eatingTime.length() > 10) {
            String month, day;
            String time;
            if (eatingTime.substring(5, 6).equals("0")) {
                month = eatingTime.substring(6, 7);
            } else {
                month = eatingTime.substring(5, 7);
            }
            if (eatingTime.substring(8, 9).equals("0")) {
                day = eatingTime.substring(9, 10);
            } else {
                day = eatingTime.substring(8, 10);
            }
            time = eatingTime.substring(11, 16);


            // Only the "HH:mm" slice at positions 11–16 is returned.
            result = time;
        }
        return result;
    }

    public static String getLongDate(String time) {
        String result = "";
        // The first 16 characters are "yyyy-MM-dd HH:mm", so seconds are dropped. Null or shorter
        // input gives "".
        if (time != null && time.length() >= 16) {
            result = time.substring(0, 16);
        }
        return result;
    }

    /**
     * 返回指定时间72小时之后的时间
     *
     * @param date 起始时间
     * @return
     */
    public static String getNext72HoursTime(Date date) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(date);
        // HOUR is the 12-hour field. The default lenient Calendar normalizes the out-of-range
        // value, so an hour of 3 + 72 = 75 rolls forward to the same clock time three days later.
        nowTime.set(Calendar.HOUR, nowTime.get(Calendar.HOUR) + 72);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(nowTime.getTime());
    }

    /**
     * 获取规定的时间格式 : 上下午 + 09:30<br/>
     * 如果不是当天的时间 则在上下午之前,加上 + MM-dd<br/>
     * 如果跨年的 则显示 + yyyy-MM-dd<br/>
     *
     * @param time
     * @return
     */
    public static String getAnnouncementShowTime(String time) {
        StringBuffer stringBuffer = new StringBuffer();
        // 当前时间
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf1.parse(time);
            Calendar old = Calendar.getInstance();
            old.setTime(d);
            // Days are compared through their formatted "yyyy-MM-dd" strings. The same day gets no
            // prefix, the same year gets "MM-dd ", and any other year gets the full date.
            if (!sdf.format(d).equals(sdf.format(calendar.getTime()))) {// 判断是不是当天时间
                if (calendar.get(Calendar.YEAR) == old.get(Calendar.YEAR)) {// 判断是不是同一年
                    stringBuffer.append(new SimpleDateFormat("MM-dd").format(d)
                            + " ");
                } else {
                    stringBuffer.append(sdf.format(d) + " ");
                }
            }
            // AM_PM is 0 for morning and 1 for afternoon, and the time follows in 12-hour "hh:mm".
            // For example, 14:30 today gives "下午02:30".
            if (old.get(Calendar.AM_PM) == 0){
                stringBuffer.append("上午");
            }
            else if (old.get(Calendar.AM_PM) == 1){
                stringBuffer.append( "下午");
            }
            stringBuffer.append(new SimpleDateFormat("hh:mm").format(d));
        } catch (ParseException e) {
            // Parsing happens before anything is appended, so an unparsable time returns "".
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }






    /**
     *
     * @param date1 时间1
     * @param date2 时间2
     * @return
     */
    public static int compare_date(String date1, String date2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            // Returns 1 when date1 is later, -1 when it is earlier and 0 when they are equal.
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A parse failure of either string also returns 0, so 0 alone does not prove the two are
        // equal.
        return 0;
    }
}
