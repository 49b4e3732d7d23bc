/*
 * Holds per-app UI settings: theme and layout resources, an error decor class, display flags, a
 * page style and a status Interceptor. Fields are package-private and default to zero, false or
 * null, so code in this package sets them while the getters only read; builder() returns an
 * AppConfigBuilder as the entry point.
 */
package lib.ys.config;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.interfaces.listener.Interceptor;

public class AppConfig {
    /**
     * Source-only int constants for decor states; UNSET is -1, outside the 0 to 2 range of the
     * other states.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DecorType {
        int
                UNSET = -1,
                NORMAL = 0,
                ERROR = 1,
                EMPTY = 2;
    }

    @DrawableRes
    int themeRes = 0;
    @ColorRes
    int layoutRes = 0;
    Class<? extends ErrorDecorEx> decorClz = null;
    boolean immersive = false;
    int pageStyle = 0;
    boolean translucentStatusBar = false;
    Interceptor statusListener = null;

    public Class<? extends ErrorDecorEx> getDecorClz() {
        return decorClz;
    }

    @DrawableRes
    public int getThemeRes() {
        return themeRes;
    }

    @ColorRes
    public int getLayoutRes() {
        return layoutRes;
    }

    /**
     * Returns true only when the flag is set and the device runs API 19 or later; for example, a
     * set flag on API 18 still yields false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && translucentStatusBar;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public Interceptor getStatusListener() {
        return statusListener;
    }

    public static AppConfigBuilder builder() {
        return AppConfigBuilder.create();
    }
}
