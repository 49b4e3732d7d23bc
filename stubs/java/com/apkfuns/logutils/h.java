/* Stand-in for logutils (com.apkfuns.logutils), which no registry serves: LogUtils under the obfuscated name h
 * that part of the app calls: b = debug, c = info, e = error. */
package com.apkfuns.logutils;

import android.util.Log;

public final class h {

    private h() {
    }

    public static void b(Object object) {
        LogUtils.print(Log.DEBUG, object);
    }

    public static void b(String message, Object... args) {
        LogUtils.print(Log.DEBUG, LogUtils.format(message, args));
    }

    public static void c(Object object) {
        LogUtils.print(Log.INFO, object);
    }

    public static void c(String message, Object... args) {
        LogUtils.print(Log.INFO, LogUtils.format(message, args));
    }

    public static void e(Object object) {
        LogUtils.print(Log.ERROR, object);
    }

    public static void e(String message, Object... args) {
        LogUtils.print(Log.ERROR, LogUtils.format(message, args));
    }
}
