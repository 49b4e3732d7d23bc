package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush (push service, not served): no push server is reachable here, so init
 * registers nowhere and no message arrives; it keeps only whether push is on (from init until
 * stopPush, again after resumePush), as isPushStopped tells.
 */
public class JPushInterface {
    private static boolean stopped = true;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
