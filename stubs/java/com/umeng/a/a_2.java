package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng analytics under the obfuscated name the older code calls (a(ctx) pause,
 * b(ctx) resume, a(ctx, id) event, b(page) page start, a(page) page end); it hands on to the
 * {@link MobclickAgent} stand-in, which sends nothing.
 */
public class a_2 {
    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void b(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void a(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
