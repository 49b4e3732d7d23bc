package lib.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import lib.ys.AppContext;
import lib.ys.ui.other.NavBar;
import lib.ys.util.view.ViewHelper;

@Deprecated
public class ViewUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getNavigationInset(View view, Context context) {
        // The navigation bar height, plus the status bar height on KitKat or later when the status
        // bar is translucent and the view does not fit system windows.
        int navigationInset = NavBar.getConfig().getHeight();

        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.KITKAT
                && !view.getFitsSystemWindows()
                && AppContext.getUiConfig().isTranslucentStatusBar()) {
            navigationInset += ScreenUtil2.getStatusBarHeight(context);
        }

        // A zero inset becomes WRAP_CONTENT (-2), so callers never receive a height of 0.
        return navigationInset == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : navigationInset;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static View findInsetView(View view, Context context) {
        return ViewHelper.createSpacer(getNavigationInset(view, context));
    }

    public static View findViewByRes(int id){
        return ViewHelper.createSpacer(AppContext.getContext().getResources().getDimensionPixelSize(id));
    }
}
