/*
 * Reads the application meta-data from the manifest through the package manager. The bundle is
 * cached in a static field after the first successful lookup, and getString returns each value as
 * text.
 */
package lib.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import lib.ys.AppContext;
import lib.ys.Logger;

/**
 * 读取应用配置(清单文件application下的meta-data)
 */
public class ConfigUtil {

    private static final String TAG = "ConfigUtil";

    private static Bundle metaData;

    public static String getString(String key) {
        Bundle data = getMetaData();
        // A missing key and a missing bundle both give null. Other values go through
        // String.valueOf, so an integer entry comes back as its decimal text.
        if (data == null || data.get(key) == null) {
            return null;
        }
        return String.valueOf(data.get(key));
    }

    private static Bundle getMetaData() {
        if (metaData == null) {
            Context context = AppContext.getContext();
            // Without an application context nothing is cached, so a later call tries again.
            if (context == null) {
                return null;
            }
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // This can itself be null when the manifest has no meta-data, and then the lookup
                // repeats on each call.
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.errorAt(TAG, "getMetaData", e);
            }
        }
        return metaData;
    }
}
