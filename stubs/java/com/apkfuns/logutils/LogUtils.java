/* Stand-in for logutils (com.apkfuns.logutils), which no registry serves: only the members the app calls. */
package com.apkfuns.logutils;

import android.util.Log;

/** Writes a message or an object's text to the Android log. */
public final class LogUtils {

    static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /** Debug. */
    public static void d(Object object) {
        print(Log.DEBUG, object);
    }

    public static void d(String message, Object... args) {
        print(Log.DEBUG, format(message, args));
    }

    /** Info. */
    public static void i(Object object) {
        print(Log.INFO, object);
    }

    public static void i(String message, Object... args) {
        print(Log.INFO, format(message, args));
    }

    /** Error. */
    public static void e(Object object) {
        print(Log.ERROR, object);
    }

    public static void e(String message, Object... args) {
        print(Log.ERROR, format(message, args));
    }

    static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }

    static void print(int priority, Object object) {
        String text;
        if (object instanceof Throwable) {
            text = Log.getStackTraceString((Throwable) object);
        } else {
            text = String.valueOf(object);
        }
        Log.println(priority, TAG, text);
    }
}
