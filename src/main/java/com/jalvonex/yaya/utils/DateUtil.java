package com.jalvonex.yaya.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times (milliseconds since 1970) and durations (seconds) as text.
 */
public class DateUtil {

    public static String timeTampToStr(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Whether the time falls on the device's today.
     */
    public static boolean isToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Seconds as a clock: "mm:ss", or "HH:mm:ss" from an hour on.
     */
    public static String getTimeStrBySecond(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }

    /**
     * A study time in seconds as HTML: hours and minutes in large figures, e.g. 3900 gives
     * "<big>1</big>小时<big>5</big>分钟".
     */
    public static String getStudyTimeForSecond(long seconds) {
        return "<big>" + seconds / 3600 + "</big>小时<big>" + seconds % 3600 / 60 + "</big>分钟";
    }
}
