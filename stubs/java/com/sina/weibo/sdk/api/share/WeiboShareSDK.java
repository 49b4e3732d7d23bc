package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served): makes the share link. Weibo counts as installed when the package manager knows
 * com.sina.weibo (a test may install it); a request is then taken (true) and goes nowhere, as no
 * Weibo app runs here; without Weibo it is refused.
 */
public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException ex) {
                    return false;
                }
            }

            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                return isWeiboAppInstalled();
            }
        };
    }
}
