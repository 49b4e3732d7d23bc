/* Stand-in for the logger library behind com.logging.core.Logger (origin unknown, not served): only the members the
 * app calls. */
package com.logging.core;

import android.util.Log;

/** Writes debug messages to the Android log. */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
