package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Stand-in for JAnalytics (the JPush vendor's analytics, not served): page times are taken and
 * sent nowhere.
 */
public class JAnalyticsInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
