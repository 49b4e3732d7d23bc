package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served; obfuscated names kept as the code calls them): makes the share link. Weibo counts as installed when the package manager knows
 * com.sina.weibo (a test may install it); a request is then taken (true) and goes nowhere, as no
 * Weibo app runs here; without Weibo it is refused.
 */
public class k {
    public static d a(final Context context, String appKey) {
        return new d() {
            @Override
            public boolean a() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException ex) {
                    return false;
                }
            }

            @Override
            public boolean b() {
                return true;
            }

            @Override
            public boolean a(Activity activity, e request) {
                return a();
            }
        };
    }
}
