package com.jalvonex.yaya.utils;

/**
 * Durations as text.
 */
public class TimeUtils {

    /**
     * Seconds as "H小时M分钟S秒", leaving out leading zero parts: 125 gives "2分钟5秒".
     */
    public static String secondFormat(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            text.append(minutes).append("分钟");
        }
        return text.append(rest).append("秒").toString();
    }
}
