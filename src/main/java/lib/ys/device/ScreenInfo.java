/*
 * Reads screen width, height in pixels and density from the application's resources. Nothing is
 * cached, so each call reads the metrics afresh, and AppContext must already hold a context.
 */
package lib.ys.device;

import android.util.DisplayMetrics;

import lib.ys.AppContext;

/**
 * 屏幕尺寸与密度
 */
public class ScreenInfo {

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }
}
