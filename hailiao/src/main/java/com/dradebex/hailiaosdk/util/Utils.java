/*
 * Static helpers: stack traces as text, calendar differences, decimal rounding,
 * degree-minute-second text, date formatting and parsing with a default pattern, a packed location
 * record and a phone number check.
 */
package com.dradebex.hailiaosdk.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static String stackTraceOf(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.getBuffer().toString();
    }

    public static int secondsBetween(Calendar start, Calendar stop) {
        int seconds = -1;
        if ((start != null) && (stop != null)) {
            long startL = start.getTimeInMillis();
            long stopL = stop.getTimeInMillis();
            // Integer division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1;
            // either argument null gives -1.
            seconds = (int) ((stopL - startL) / (1000));
        }
        return seconds;
    }

    public static long millisBetween(Calendar start, Calendar stop) {
        long millis = -1;
        if ((start != null) && (stop != null)) {
            long startL = start.getTimeInMillis();
            long stopL = stop.getTimeInMillis();
            millis = stopL - startL;
        }
        return millis;
    }

    public static double round(double val, int pow) {
        // Adds 0.5, then truncates toward zero: 3.14159 with pow 2 gives 314.659, then 314, then
        // 3.14, while -1.5 with pow 0 gives -1.0.
        return (double) ((long) (val * Math.pow(10, pow) + 0.5)) / Math.pow(10, pow);
    }

    private static double fractionalPart(double val) {
        // Subtracts through decimal strings, so 12.75 yields 0.75 exactly before the float
        // conversion.
        final String text = Double.toString(val);
        final BigDecimal decimal = new BigDecimal(text);
        final String wholeText = Integer.toString((int) val);
        final BigDecimal whole = new BigDecimal(wholeText);
        return decimal.subtract(whole).floatValue();
    }

    public static String toDms(double val) {
        int degrees = (int) Math.floor(Math.abs(val));
        double minutes = Utils.fractionalPart(Math.abs(val)) * 60;
        int minutesInt = (int) Math.floor(minutes);
        // Works on the magnitude and prefixes a minus sign: 12.5125 gives 12 degrees, 30.75
        // minutes, then 45.0 seconds, so 12°30′45.0″.
        double seconds = Utils.round(Utils.fractionalPart(minutes) * 60, 2);

        if (val < 0) {
            return "-" + degrees + "°" + minutesInt + "′" + seconds + "″";
        } else {
            return degrees + "°" + minutesInt + "′" + seconds + "″";
        }
    }

    public static String formatDate(Calendar cal, String format) {
        Calendar currentDate = null;
        if (cal == null) {
            currentDate = Calendar.getInstance();
        } else {
            currentDate = cal;
        }

        // A null cal means the current time and a null format means yyyy-MM-dd HH:mm:ss, in the
        // default locale and time zone.
        String checkFmt = "yyyy-MM-dd HH:mm:ss";
        if (format != null) {
            checkFmt = format;
        } else {
            checkFmt = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(checkFmt);
        return sdf.format(currentDate.getTime());
    }

    public static Calendar parseDate(String date) {

        Calendar cal = null;
        // Null or empty text gives null, as does text that does not parse with yyyy-MM-dd
        // HH:mm:ss.
        if (date != null && !date.equals("")) {
            cal = new GregorianCalendar();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = formatter.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            cal.setTime(d);

        }

        return cal;
    }

    // Packs the position into hex fields; negative values are shifted by a fixed offset
    public static byte[] encodeLocation(Double longitude, Double latitude, Double altitude, Float speed, Float reserved) {
        // Latitude and longitude are scaled by 1e7 and speed by 100, then rounded; the arguments
        // are unboxed, so none may be null.
        Long latValue = Math.round(latitude.doubleValue() * 1E07);
        Long lonValue = Math.round(longitude.doubleValue() * 1E07);
        Long altValue = Math.round(altitude.doubleValue());
        Long speedValue = (long) Math.round(speed.floatValue() * 100.0F);
        Long latOffset = 1800000000L;
        Long lonOffset = -694967296L;
        // E.g. latitude -10.0 becomes -100000000, then 1700000000; altitude -5 becomes 61440 + 5 =
        // 61445, since its offset subtracts the value.
        Long latEncoded = latValue.longValue() < 0L ? Long.valueOf(latOffset.longValue() + latValue.longValue()) : latValue;
        Long lonEncoded = lonValue.longValue() < 0L ? Long.valueOf(lonOffset.longValue() + lonValue.longValue()) : lonValue;
        Long altEncoded = altValue.longValue() < 0L ? Long.valueOf(61440L - altValue.longValue()) : altValue;
        String latHex = CodecUtil.decimalToHex(latEncoded.toString(), 4);
        // Field order is longitude, latitude, altitude, speed, then a fixed FFFF.
        return CodecUtil.hexToBytes(CodecUtil.decimalToHex(lonEncoded.toString(), 4) + latHex
                + CodecUtil.decimalToHex(altEncoded.toString(), 2) + CodecUtil.decimalToHex(speedValue.toString(), 2) + "FFFF");
    }


    /**
     * Requires exactly 11 characters starting with 1; number must not be null.
     */
    public static boolean isPhoneNumber(String number) {
        // The second digit must be 3, 4, 5, 7 or 8.
        Pattern pattern = Pattern.compile("^[1][34578][0-9]{9}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();

    }

}
