package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (served as com.umeng.analytics:analytics, but it reports to Umeng's
 * servers, so not used for real): events and page times are taken and sent nowhere.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
