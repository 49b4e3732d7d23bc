/*
 * Formats epoch timestamps as text with SimpleDateFormat. Input can be milliseconds or seconds,
 * given as a number or a decimal string, and every overload converts its input and delegates to
 * formatTime(long, String).
 */
package lib.app.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;

public class DateUtil2 {
    /**
     * SOURCE retention keeps the annotation out of class files, but its String constants still
     * work as compile-time constants. In these patterns hh gives a 1-12 hour and HH a 0-23 hour.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DatePattern {
        String DATE = "yyyy-MM-dd";
        String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
        String DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
        String DATE_HOUR12 = "yyyy-MM-dd hh";
        String DATE_HOUR = "yyyy-MM-dd HH";
        String DATE_TIME_12 = "yyyy-MM-dd hh:mm:ss";
        String TIME_12_SECONDS = "hh:mm:ss";
        String TIME_SECONDS = "HH:mm:ss";
        String TIME_12_MINUTE = "hh:mm";
        String TIME_MINUTE = "HH:mm";
        String MINUTE_SECOND = "mm:ss";
        String MONTH = "MM";
        String DAY = "dd";
        String SECOND = "ss";
        String MONTH_DAY_TIME = "MM月dd日 HH:mm";
    }

    public static String formatTime(long timestamp, String pattern) {
        // A new formatter is built on each call, using the default locale and time zone, and the
        // boxed Long is read as milliseconds since the epoch.
        return new SimpleDateFormat(pattern).format(Long.valueOf(timestamp));
    }

    public static String formatTime(String timestamp, String pattern) {
        return formatTime(Long.parseLong(timestamp), pattern);
    }

    public static String formatTimeFromSeconds(long seconds, String pattern) {
        // For example, 90 seconds becomes 90000 ms. A non-numeric string passed to either String
        // overload throws NumberFormatException from Long.parseLong.
        return formatTime(1000 * seconds, pattern);
    }

    public static String formatTimeFromSeconds(String seconds, String pattern) {
        return formatTimeFromSeconds(Long.parseLong(seconds), pattern);
    }
}
