/*
 * Reads the app's own version code and version name from PackageManager.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jx.doctor.App;

/**
 * The installed app's version.
 */
public class AppUtils {

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppVersionName() {
        // Uses the application context from App, so callers need to pass none.
        return packageInfo(App.getContext()).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed whenever this runs, so the checked
            // NameNotFoundException is rethrown unchecked instead of being passed to callers.
            throw new IllegalStateException(e);
        }
    }
}
