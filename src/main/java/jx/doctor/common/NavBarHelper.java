package jx.doctor.common;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.model.unitnum.File;
import jx.doctor.network.Api;
import jx.doctor.sp.SessionManager;
import jx.doctor.ui.activity.data.DownloadFileActivityRouter;
import lib.app.util.RegexUtil;
import lib.app.util.StringUtils;
import lib.ys.ui.other.NavBar;

/**
 * Helpers of the current version's screens: the title bar with a back button, text of fields,
 * urls, files and click throttling.
 */
public class NavBarHelper {

    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    /**
     * A back button that finishes the activity, and the title.
     */
    public static void setup(NavBar bar, CharSequence title, Activity activity) {
        addBackIcon(bar, title, activity);
    }

    public static void setup(NavBar bar, @StringRes int titleRes, Activity activity) {
        addBackIcon(bar, activity.getString(titleRes), activity);
    }

    public static void setupTitle(NavBar bar, CharSequence title, Activity activity) {
        addBackIcon(bar, title, activity);
    }

    public static void setupTitle(NavBar bar, @StringRes int titleRes, Activity activity) {
        setup(bar, titleRes, activity);
    }

    public static void initBar(NavBar bar, @StringRes int titleRes, Activity activity) {
        setup(bar, titleRes, activity);
    }

    public static void initTitle(NavBar bar, @StringRes int titleRes, Activity activity) {
        setup(bar, titleRes, activity);
    }

    public static void setNavBar(NavBar bar, @StringRes int titleRes, Activity activity) {
        setup(bar, titleRes, activity);
    }

    /**
     * Only the back button.
     */
    public static void initNavBar(NavBar bar, Activity activity) {
        bar.addViewLeft(R.drawable.nav_bar_ic_back, v -> activity.finish());
    }

    public static void addBackIcon(NavBar bar, CharSequence title, Activity activity) {
        initNavBar(bar, activity);
        if (title != null) {
            bar.addTextViewMid(title);
        }
    }

    /**
     * The trimmed text of a field, "" when it has none.
     */
    public static String getText(TextView tv) {
        return tv.getText() == null ? "" : tv.getText().toString().trim();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T cast(View view, Class<T> type) {
        return (T) view;
    }

    public static <T extends View> T findView(View view, Class<T> type) {
        return cast(view, type);
    }

    /**
     * A served url as it can be loaded: one without a scheme is taken as relative to the back end;
     * "" for none.
     */
    public static String formatUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("://")) {
            return url;
        }
        return Api.HOST + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * Opens a file of a unit number or meeting: it is downloaded first, then shown.
     */
    public static void openFile(File file, int type, String id) {
        String url = formatUrl(file.getString(File.FileKey.fileUrl, file.getString(File.FileKey.materialUrl)));
        String name = file.getString(File.FileKey.name, file.getString(File.FileKey.materialName));
        DownloadFileActivityRouter.create()
                .fileName(name)
                .url(url)
                .fileSuffix(file.getString(File.FileKey.fileType, file.getString(File.FileKey.materialType)))
                .fileSize(file.getLong(File.FileKey.fileSize))
                .dataFileId(file.getString(File.FileKey.id))
                .filePath(id)
                .dataType(type)
                .route(jx.doctor.App.getContext());
    }

    public static boolean isPhone(CharSequence text) {
        return RegexUtil.isMobile(text.toString().replace(" ", ""));
    }

    /**
     * Passwords hold letters, digits and underscores only.
     */
    public static String pwdRegex() {
        return "^\\w*$";
    }

    /**
     * True for a click that follows the last one too soon.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // the first tap, with no tap before it on this clock, is never a fast one
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MILLIS;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLogin();
    }

    /**
     * A course page was left: its sound stops.
     */
    public static void onPageChanged() {
        MediaPlayerManager.inst().stop();
    }
}
