package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush (push service, not served): no push server is reachable here, so init
 * registers nowhere, no message arrives, and stop and resume have nothing to stop.
 */
public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
