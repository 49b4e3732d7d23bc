/* Stand-in for the logger library behind com.logger.core.Logger (origin unknown, not served): only the members the
 * app calls. */
package com.logger.core;

import android.util.Log;

/** Writes messages and exceptions to the Android log. */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
