package com.jalvonex.yaya.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalvonex.yaya.model.UserInfo;

import jx.doctor.App;

/**
 * The signed-in user and the app's small stored values, kept in one SharedPreferences file.
 */
public class AppDataManager {

    private static final String PREFS_NAME = "yaya_app_data";
    private static final String KEY_USER = "user_info";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_RED_POINT_MINE_MESSAGE = "red_point_mine_message";
    private static final String KEY_RED_POINT_NOTICE_TAB = "red_point_notice_tab";
    private static final String KEY_MEET_POSITION = "meet_position_";

    private static AppDataManager sInstance;

    private UserInfo mUser;

    public static synchronized AppDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppDataManager();
        }
        return sInstance;
    }

    static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored user; an empty one before any sign-in.
     */
    public UserInfo getUser() {
        if (mUser == null) {
            String json = prefs().getString(KEY_USER, null);
            mUser = json == null ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
        }
        return mUser;
    }

    public void setUser(UserInfo user) {
        mUser = user;
        updataUser();
    }

    /**
     * Stores the user as it now stands, after a field of it was changed.
     */
    public void updataUser() {
        prefs().edit().putString(KEY_USER, new Gson().toJson(getUser())).apply();
    }

    public int getUserId() {
        return getUser().getId();
    }

    public boolean isLogin() {
        return prefs().getBoolean(KEY_LOGIN, false);
    }

    /** Signed out (the logout), the requests go without the ended session's token, as before any sign-in. */
    public void setLogin(boolean login) {
        prefs().edit().putBoolean(KEY_LOGIN, login).apply();
        if (!login) {
            com.jalvonex.yaya.http.okhttp.OkHttpHelper.setToken("");
        }
    }

    public boolean isRedPointMineMessage() {
        return prefs().getBoolean(KEY_RED_POINT_MINE_MESSAGE, false);
    }

    public void setRedPointMineMessage(boolean show) {
        prefs().edit().putBoolean(KEY_RED_POINT_MINE_MESSAGE, show).apply();
    }

    public boolean isRedPointNoticeTab() {
        return prefs().getBoolean(KEY_RED_POINT_NOTICE_TAB, false);
    }

    public void setRedPointNoticeTab(boolean show) {
        prefs().edit().putBoolean(KEY_RED_POINT_NOTICE_TAB, show).apply();
    }

    /** The page a meeting was left at by the signed-in user. */
    public int getMeetPosition(String meetId) {
        return prefs().getInt(KEY_MEET_POSITION + getUserId() + "_" + meetId, 0);
    }

    public void setMeetPosition(String meetId, int position) {
        prefs().edit().putInt(KEY_MEET_POSITION + getUserId() + "_" + meetId, position).apply();
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String; any other value as its JSON.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * Reads a value of the default's type; the default when none is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else {
            value = prefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void delete(String key) {
        prefs().edit().remove(key).apply();
    }
}
