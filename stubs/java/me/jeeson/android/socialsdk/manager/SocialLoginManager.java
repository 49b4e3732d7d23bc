package me.jeeson.android.socialsdk.manager;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the me.jeeson social SDK (WeChat/Weibo share wrapper, not served): isInstall tells whether the app of a target is installed (34 WeChat: com.tencent.mm, a test
 * may install it); sign-in itself is not rebuilt.
 */
public class SocialLoginManager {
    public static boolean isInstall(Context context, int target) {
        String pkg = target == 34 ? "com.tencent.mm" : null;
        if (pkg == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
