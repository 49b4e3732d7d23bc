package cn.jpush.android.b;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for JPush under the obfuscated name the older code calls (a(debug), a(context) init);
 * it hands on to the {@link JPushInterface} stand-in.
 */
public class f {
    public static void a(boolean debug) {
        JPushInterface.setDebugMode(debug);
    }

    public static void a(Context context) {
        JPushInterface.init(context);
    }
}
