/* Stand-in for ImmersionBar (com.gyf.barlibrary 2.3), which no registry serves: only the members the app calls.
 * Obfuscated names kept as the app calls them: a(Activity) = with, a(boolean, float) = statusBarDarkFont,
 * a(boolean) = fitsSystemWindows, d(View) = titleBarMarginTop, e(View) = titleBar, f(int) = statusBarColorInt,
 * f() = init, g() = destroy. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Colours the status bar, picks dark or light status icons and keeps the given bars clear of the status bar. */
public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private View titleBar;
    private View titleBarMarginTop;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar a(Activity activity) {
        return with(activity);
    }

    /** Dark status bar icons; alpha (how much the colour darkens where dark icons are unavailable) is not needed here. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar a(boolean isDarkFont, float statusAlpha) {
        return statusBarDarkFont(isDarkFont, statusAlpha);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar a(boolean fits) {
        return fitsSystemWindows(fits);
    }

    public ImmersionBar statusBarColorInt(int color) {
        statusBarColor = color;
        return this;
    }

    public ImmersionBar f(int color) {
        return statusBarColorInt(color);
    }

    /** The view (a toolbar) is lengthened and padded by the status bar's height. */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar e(View view) {
        return titleBar(view);
    }

    /** The view is moved down by the status bar's height. */
    public ImmersionBar titleBarMarginTop(View view) {
        titleBarMarginTop = view;
        return this;
    }

    public ImmersionBar d(View view) {
        return titleBarMarginTop(view);
    }

    public void init() {
        Window window = activity.getWindow();
        int statusBarHeight = statusBarHeight();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.setPadding(root.getPaddingLeft(), fitsSystemWindows ? statusBarHeight : 0, root.getPaddingRight(), root.getPaddingBottom());
        }
        if (titleBar != null && MOVED.add(titleBar)) {
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        if (titleBarMarginTop != null && titleBarMarginTop.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && MOVED.add(titleBarMarginTop)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBarMarginTop.getLayoutParams();
            lp.topMargin += statusBarHeight;
            titleBarMarginTop.setLayoutParams(lp);
        }
    }

    public void f() {
        init();
    }

    public void destroy() {
        titleBar = null;
        titleBarMarginTop = null;
    }

    public void g() {
        destroy();
    }

    /** The views already moved clear of the status bar, so a second init() does not move them again. */
    private static final Set<View> MOVED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
