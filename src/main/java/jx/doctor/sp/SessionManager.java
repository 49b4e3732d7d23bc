/*
 * Holds the login flag and the unread-notice count in a private preferences file, behind one
 * lazily made instance; inst() is a short alias of getInstance(). Absent values read as defaults:
 * not logged in and zero notices.
 */
package jx.doctor.sp;

import android.content.Context;
import android.content.SharedPreferences;

import jx.doctor.App;

/**
 * The login session of the current version: whether a user is logged in and the count of unread
 * notices, kept in the app's preferences.
 */
public class SessionManager {

    private static final String FILE_NAME = "jx_session";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_NOTICE_COUNT = "notice_count";

    private static SessionManager instance;

    private final SharedPreferences prefs;

    private SessionManager() {
        prefs = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once cannot each make an instance.
     */
    public synchronized static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static SessionManager inst() {
        return getInstance();
    }

    public boolean isLogin() {
        return prefs.getBoolean(KEY_LOGIN, false);
    }

    public void onLogin() {
        prefs.edit().putBoolean(KEY_LOGIN, true).apply();
    }

    public void onLogout() {
        // Logging out also zeroes the notice count in the same edit, so the count does not carry
        // over to the next login.
        prefs.edit().putBoolean(KEY_LOGIN, false).putInt(KEY_NOTICE_COUNT, 0).apply();
    }

    public int getNoticeCount() {
        return prefs.getInt(KEY_NOTICE_COUNT, 0);
    }

    public void saveNoticeCount(int count) {
        prefs.edit().putInt(KEY_NOTICE_COUNT, count).apply();
    }
}
