/* Stand-in for the logger library behind com.util.log.Logger (origin unknown, not served): only the members the app
 * calls. */
package com.util.log;

import android.util.Log;

/** Writes values and exceptions to the Android log. */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void print(Object value) {
        Log.i(TAG, String.valueOf(value));
    }

    public static void debug(Throwable throwable) {
        Log.d(TAG, String.valueOf(throwable), throwable);
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
