/*
 * Small static helpers for building and adjusting views: inflating layouts and making spacer views
 * from the application context, changing text paint and input length, switching visibility only
 * when it differs, and swapping drawables along with the callback and layout bookkeeping a swap
 * needs. setScrollDuration uses reflection to replace a ViewPager's private scroller with
 * FixedDurationScroller, which runs each startScroll for one fixed length of time.
 */
package lib.ys.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.Field;

import lib.ys.AppContext;
import lib.ys.scale.ScaleFacade;
import lib.app.util.DeviceInfo;
import lib.app.util.ScreenUtil2;
import lib.ys.util.bitmap.BitmapUtil;

/**
 * 操作view的工具
 */
public class ViewHelper {

    /**
     * Inflates with a null parent, so the layout root's layout_* attributes produce no
     * LayoutParams and are dropped.
     */
    public static View inflateLayout(@LayoutRes int resource) {
        return LayoutInflater.from(AppContext.getContext()).inflate(resource, null);
    }

    /**
     * Converts dp to pixels first, then builds the same spacer as createSpacer.
     */
    public static View createDpSpacer(int dp) {
        return createSpacer(ScreenUtil2.dpToPx(dp));
    }

    public static View createSpColSpacer(int spCol) {
        return createSpacer(ScaleFacade.toPx(spCol));
    }

    /**
     * The height sits on the inner child (match-parent width, px tall); the outer RelativeLayout
     * has no LayoutParams until it is added to a parent.
     */
    public static View createSpacer(int px) {
        final Context context = AppContext.getContext();
        final RelativeLayout layout = new RelativeLayout(context);
        layout.addView(
                new View(context),
                LayoutParamsFactory.createRelativeParams(
                        LayoutParamsFactory.MATCH_PARENT,
                        px));
        return layout;
    }

    public static View createViewWithSize(int width, int height) {
        final View view = new View(AppContext.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    // 给TextView添加下划线
    public static void underline(TextView tv) {
        // setFlags replaces the whole flag set, so every earlier flag other than these two is
        // cleared.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    // 给TextView删除下划线
    public static void resetPaintFlags(TextView tv) {
        // Leaves only DEV_KERN_TEXT_FLAG, which also turns anti-aliasing off.
        tv.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
    }

    public static void setMaxLength(TextView tv, int maxLength) {
        final InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLength);
        // Replaces any filters already on the view with this one length filter.
        tv.setFilters(new InputFilter[]{filter});
    }

    public static void setHardwareLayer(View v, boolean enable) {
        if (enable) {
            final int sdkInt = DeviceInfo.getSdkVersion();
            // A hardware layer is set only on API 11 through 17; on other versions enable=true
            // does nothing, while false always switches to a software layer.
            if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2
                    && sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static FixedDurationScroller setScrollDuration(ViewPager vp, int durationMillis) {
        final FixedDurationScroller scroller = new FixedDurationScroller(
                vp.getContext(),
                new DecelerateInterpolator());
        // Reflects on ViewPager's private mScroller; any failure is swallowed, and the scroller is
        // still returned but not installed.
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            scroller.setDuration(durationMillis);
            f.set(vp, scroller);
        } catch (Exception e) {

        }
        return scroller;
    }

    public static class FixedDurationScroller extends Scroller {
        /**
         * Milliseconds used for every startScroll, 250 until setDuration changes it.
         */
        private int duration = 250;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored in favour of the fixed field.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public void setDuration(int millis) {
            duration = millis;
        }
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Null views are ignored, and the setter runs only when visibility actually changes; setGone
     * and setInvisible follow the same rule.
     */
    public static void setVisible(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showView(View view) {
        setVisible(view);
    }

    public static void goneView(View view) {
        setGone(view);
    }

    public static void setGone(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setInvisible(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(View view, Drawable background) {
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * 回收imageview的bitmap
     */
    public static void recycleBitmap(ImageView view) {
        final Drawable drawable = view.getDrawable();
        // Only a BitmapDrawable holds a bitmap to hand to BitmapUtil.recycle; other drawables are
        // left alone.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapUtil.recycle(bitmap);
        }
    }

    /**
     * 替换view的drawable
     */
    public static boolean swapDrawable(View view, @NonNull Drawable old, @NonNull Drawable replacement) {
        // Returns false and changes nothing when the same drawable is passed twice.
        if (old != replacement) {
            if (old != null) {
                // Detaching the old drawable keeps its invalidations and scheduled animation
                // frames from reaching this view.
                old.setCallback(null);
                view.unscheduleDrawable(old);
            }
            if (replacement != null) {
                // A view with setWillNotDraw(true) skips onDraw, so drawing is turned back on when
                // there is a drawable to paint; a stateful drawable also takes the view's current
                // state.
                view.setWillNotDraw(false);
                replacement.setCallback(view);
                if (replacement.isStateful()) {
                    replacement.setState(view.getDrawableState());
                }
            } else {
                view.setWillNotDraw(true);
            }
            // The new drawable's size may differ, so layout is redone before redrawing.
            view.requestLayout();
            view.invalidate();
            return true;
        }
        return false;
    }
}
