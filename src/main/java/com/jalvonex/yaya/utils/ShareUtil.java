/*
 * Reads and writes strings and booleans in one private SharedPreferences file, looked up by
 * ShareKey keys.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and small texts (account, search history) kept under the ShareKey keys.
 */
public class ShareUtil {

    private static final String PREFS_NAME = "yaya_share";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Argument order is default value, then key, the reverse of SharedPreferences itself.
     */
    public static String getString(Context context, String defaultValue, String key) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String value, String key) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, boolean defaultValue, String key) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveBoolean(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
