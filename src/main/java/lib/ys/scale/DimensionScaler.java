/*
 * Static conversions from design measurements to device pixels. A scale factor comparing screen
 * size with the ScreenConfig design size, and the screen density, are each computed on first use
 * and cached in static fields. scalePx multiplies a design value by the column count and that
 * scale. The apply* methods scale sizes and margins, then hand them to LayoutParamsSetter, which
 * writes them on the view's next pre-draw.
 */
package lib.ys.scale;

import android.support.annotation.DimenRes;
import android.view.View;
import android.widget.TextView;

import lib.ys.config.ScreenConfig;
import lib.ys.device.ScreenInfo;
import lib.ys.util.res.DrawableUtils;

/**
 * 维度换算核心 — 按 ScreenConfig 配置自动适配。
 */
class DimensionScaler {

    /**
     * -Integer.MAX_VALUE marks a value not yet computed; once set, this class never recomputes it.
     */
    private static float sScale = -Integer.MAX_VALUE;
    private static float sDensity = -Integer.MAX_VALUE;

    protected static int scalePx(final float pxOnDesignWidth) {
        // The result is truncated: with a column count of 1 and a scale of 1.25, a design value of
        // 10 gives 12.5, which becomes 12.
        return (int) (pxOnDesignWidth * ScreenConfig.getColumnCount() * getScale());
    }

    protected static int scaleDimenRes(@DimenRes final int resId) {
        // The resource pixel size is divided by density first, so a 24dp dimen on a density of 2
        // reads as 48 px, then 24, and only then is scaled.
        final int pxOnDesignWidth = (int) (getDesignDimen(resId) * ScreenConfig.getColumnCount() * getScale());
        return pxOnDesignWidth;
    }

    protected static float unscalePx(float actualPx) {
        // Divides by density, then scales, so 96 px on a density of 2 becomes 48 before scalePx;
        // the float result is always a whole number.
        return scalePx(actualPx / getDensity());
    }

    protected static int unscaleInt(int actualPx) {
        return (int) unscalePx(actualPx);
    }

    protected static float getDensity() {
        if (sDensity == -Integer.MAX_VALUE) {
            sDensity = ScreenInfo.getDensity();
        }
        return sDensity;
    }

    protected static void applyRelative(final View view, int width, int height) {
        applyRelative(view, width, height, null);
    }

    protected static void applyRelative(final View view, int width, int height, int[] margins) {
        if (margins != null && margins.length == 4) {
            // The caller's margins array is overwritten in place, so passing the same array again
            // scales it twice; any length other than 4 passes through unscaled.
            margins[0] = scalePx(margins[0]);
            margins[1] = scalePx(margins[1]);
            margins[2] = scalePx(margins[2]);
            margins[3] = scalePx(margins[3]);
        }
        LayoutParamsSetter.setRelativeParams(view, scaleUnlessSpecial(width), scaleUnlessSpecial(height), margins);
    }

    protected static void applyLinear(final View view, int width, int height) {
        applyLinear(view, width, height, null);
    }

    protected static void applyLinear(final View view, int width, int height, int[] margins) {
        if (margins != null && margins.length == 4) {
            margins[0] = scalePx(margins[0]);
            margins[1] = scalePx(margins[1]);
            margins[2] = scalePx(margins[2]);
            margins[3] = scalePx(margins[3]);
        }
        LayoutParamsSetter.setLinearParams(view, scaleUnlessSpecial(width), scaleUnlessSpecial(height), margins);
    }

    protected static void applyMargins(View view, int l, int t, int r, int b) {
        LayoutParamsSetter.setMarginParams(view, scalePx(l), scalePx(t), scalePx(r), scalePx(b));
    }

    protected static void applyTextSize(TextView view, int designSp) {
        LayoutParamsSetter.setTextSizeRaw(view, scalePx(designSp));
    }

    private static int scaleUnlessSpecial(int size) {
        switch (size) {
            case ViewScaler.MATCH_PARENT:
            case ViewScaler.WRAP_CONTENT:
                return size;
            default:
                return scalePx(size);
        }
    }

    protected static float getScale() {
        // In landscape the design width and height are swapped so each screen side is compared
        // with its matching design side; the smaller ratio wins. Example: a 1440x3840 screen
        // against a 720x1280 design gives 2 and 3, so the scale is 2.
        if (sScale == -Integer.MAX_VALUE) {
            float wRatio, hRatio;
            if (ScreenInfo.getWidth() > ScreenInfo.getHeight()) {
                wRatio = ScreenInfo.getWidth() / ScreenConfig.getDesignHeight();
                hRatio = ScreenInfo.getHeight() / ScreenConfig.getDesignWidth();
            } else {
                wRatio = ScreenInfo.getWidth() / ScreenConfig.getDesignWidth();
                hRatio = ScreenInfo.getHeight() / ScreenConfig.getDesignHeight();
            }
            sScale = wRatio < hRatio ? wRatio : hRatio;
        }
        return sScale;
    }

    protected static int getDesignDimen(@DimenRes final int resId) {
        return (int) (DrawableUtils.getDimension(resId) / getDensity());
    }

}
