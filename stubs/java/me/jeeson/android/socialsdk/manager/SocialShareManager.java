package me.jeeson.android.socialsdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import me.jeeson.android.socialsdk.listener.OnShareListener;
import me.jeeson.android.socialsdk.model.ShareObj;

/**
 * Stand-in for the me.jeeson social SDK (WeChat/Weibo share wrapper, not served): a share starts and, as no target app or share service is reachable here, reports back on
 * the main thread as cancelled.
 */
public class SocialShareManager {
    public static void share(Activity activity, final int target, final ShareObj obj, final OnShareListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target, obj);
                listener.onCancel();
            }
        });
    }
}
