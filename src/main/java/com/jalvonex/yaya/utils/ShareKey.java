/*
 * Holds the string keys under which ShareUtil stores values; each key equals its own name in lower
 * case. Changing a value leaves data stored under the old key unread.
 */
package com.jalvonex.yaya.utils;

/**
 * Keys of the values kept in the app's SharedPreferences.
 */
public class ShareKey {
    public static final String search_history = "search_history";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String SETTING_AUTO_PLAY = "setting_auto_play";
    public static final String REGISTER = "register";
    public static final String PROPERTIES = "properties";
    public static final String PROPERTIES_VERSION = "properties_version";
}
