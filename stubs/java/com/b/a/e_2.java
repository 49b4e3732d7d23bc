/* Stand-in for an obfuscated logger the app calls as com.b.a.e_2 (its library is unknown and not served): only the
 * members the app calls: a = debug, b = info, d = error. */
package com.b.a;

import android.util.Log;

/** Writes messages and exceptions to the Android log. */
public final class e_2 {

    private static final String TAG = "Logger";

    private e_2() {
    }

    public static void a(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void b(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void d(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void d(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
