/*
 * Gathers static helpers for density conversion, canvas draw filters, activity window layout and
 * flags, status bar height and null-tolerant text setting. Density conversions read display
 * metrics from the application context given by AppContext. Two static fields hold state shared by
 * all callers: the draw filter, created on first use, and the status bar height, cached after the
 * first lookup. The window helpers read the window's current attributes, change some fields and
 * write them back.
 */
package lib.app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import lib.ys.AppContext;

public class ScreenUtil2 {
    private static final int NO_VALUE = Integer.MIN_VALUE;
    private static final float HALF = 0.5F;
    private static PaintFlagsDrawFilter drawFilter;
    private static Integer cachedStatusBarHeight;

    public static int dpToPx(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (0.5F + (float) dp * ScreenUtil2.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return (int) (0.5F + dp * ScreenUtil2.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        // The result is rounded to the nearest dp: 30 px at density 3 gives 10 + 0.5, which
        // truncates to 10.
        return (int) (Float.valueOf(px).floatValue() / ScreenUtil2.getAppContext().getResources().getDisplayMetrics().density + HALF);
    }

    public static void enableAntiAlias(Canvas canvas) {
        // A filter already on the canvas is left in place. Otherwise one shared filter, built on
        // the first call, is set on the canvas.
        if (canvas.getDrawFilter() == null) {
            if (drawFilter == null) {
                drawFilter = new PaintFlagsDrawFilter(0, 3);
            }
            canvas.setDrawFilter(drawFilter);
        }
    }

    public static void clearDrawFilter(Canvas canvas) {
        // Removes any filter, including the one set by enableAntiAlias.
        canvas.setDrawFilter(null);
    }

    public static void clearCanvas(Canvas canvas) {
        Paint paint = new Paint();
        // CLEAR mode sets every pixel it draws to transparent, which here is the whole clip area.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
    }

    public static void setFullScreenCenter(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Width and height are taken from the display size, and gravity value 17 is passed
        // through.
        setWindowLayout(activity, display.getWidth(), display.getHeight(), 17);
    }

    public static void setWindowGravity(Activity activity, int gravity) {
        // Passing Integer.MIN_VALUE as height leaves the window's current height unchanged.
        setWindowLayout(activity, activity.getWindowManager().getDefaultDisplay().getWidth(), Integer.MIN_VALUE, gravity);
    }

    public static void setWindowLayout(Activity activity, int width, int height, int gravity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Integer.MIN_VALUE, the same value as NO_VALUE, keeps the current value for that
        // dimension. Gravity is always overwritten.
        if (width != Integer.MIN_VALUE) {
            params.width = width;
        }
        if (height != Integer.MIN_VALUE) {
            params.height = height;
        }
        params.gravity = gravity;
        // Writing the params back through setAttributes is what makes the window apply the changed
        // fields.
        activity.getWindow().setAttributes(params);
    }

    public static void setDimAmount(Window window, float amount) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = amount;
        window.setAttributes(params);
        // Without FLAG_DIM_BEHIND, dimAmount has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(Window window) {
        // The runtime check sets the flag only on KITKAT or later, since @TargetApi only silences
        // the lint warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // Reads the internal status_bar_height dimension via reflection.
    public static int loadStatusBarHeight(Context context) {
        try {
            // The field is static, so reading it through a new instance returns the resource id,
            // which is turned into an int through its string form. Any failure prints the trace
            // and returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            return context.getResources().getDimensionPixelSize(Integer.parseInt(c.getField("status_bar_height").get(obj).toString()));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The first result, including 0 from a failed lookup, is kept for all later calls,
        // whatever context they pass.
        if (cachedStatusBarHeight == null) {
            cachedStatusBarHeight = Integer.valueOf(loadStatusBarHeight(context));
        }
        return cachedStatusBarHeight;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void fixMeizuOverScroll(ListView lv) {
        // Acts only when DeviceInfo.getBrand() equals the brand string, and any Throwable from
        // setOverScrollMode is ignored.
        if (DeviceInfo.getBrand().equals("Meizu")) {
            try {
                lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            } catch (Throwable th) {
            }
        }
    }

    public static void setTextSafe(TextView tv, CharSequence text) {
        // A null view is ignored.
        if (tv != null) {
            tv.setText(text);
        }
    }

    public static void setTextSafe(TextView tv, @StringRes int resId) {
        if (tv != null) {
            tv.setText(resId);
        }
    }

    private static Context getAppContext() {
        return AppContext.getAppContext();
    }

    public static void setHeightToStatusBar(boolean shouldDo, View statusBarPlaceHolder) {
        // The params are changed in place, so the new height is applied on the view's next layout
        // pass.
        if (shouldDo) {
            // A failed lookup returns -1, which layout params would read as MATCH_PARENT, so 0 is used then.
            statusBarPlaceHolder.getLayoutParams().height = Math.max(0, queryStatusBarHeight(statusBarPlaceHolder.getContext()));
        }
    }

    public static int queryStatusBarHeight(Context context) {
        int dimensionPixelSize;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int resId = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            dimensionPixelSize = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike loadStatusBarHeight, this method returns -1 on failure and caches nothing, so
            // each call repeats the reflective lookup.
            dimensionPixelSize = -1;
        }
        return dimensionPixelSize;
    }
}
