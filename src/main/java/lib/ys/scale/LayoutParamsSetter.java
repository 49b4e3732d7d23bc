/*
 * Writes sizes and margins into a view's layout params. The relative and linear variants defer the
 * write to the next pre-draw through a one-shot listener and do nothing if the view's tree
 * observer is no longer alive. Margin replacement and text size are applied at once.
 */
package lib.ys.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.ys.util.view.LayoutParamsFactory;

/**
 * LayoutParams 设置封装。
 */
class LayoutParamsSetter {

    protected static void setRelativeParams(final View view, final int width, final int height) {
        setRelativeParams(view, width, height, null);
    }

    protected static void setRelativeParams(final View view, final int width, final int height, final int[] rules) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The cast requires the view to sit in a RelativeLayout, or a LinearLayout in
                    // the linear variant; any other parent throws ClassCastException at draw time.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.width = width;
                    params.height = height;

                    if (rules != null && rules.length == 4) {
                        params.setMargins(rules[0], rules[1], rules[2], rules[3]);
                    }
                    view.setLayoutParams(params);

                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The listener removes itself so it runs once; returning false cancels this
                    // frame's draw so the view is laid out again with the new params.
                    return false;
                }
            });
        }
    }

    protected static void setLinearParams(final View view, final int width, final int height) {
        setLinearParams(view, width, height, null);
    }

    protected static void setLinearParams(final View view, final int width, final int height, final int[] rules) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = width;
                    params.height = height;

                    if (rules != null && rules.length == 4) {
                        params.setMargins(rules[0], rules[1], rules[2], rules[3]);
                    }
                    view.setLayoutParams(params);

                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    protected static void setMarginParams(View view, int l, int t, int r, int b) {
        // Replaces the view's params entirely with a new object from the factory instead of
        // editing the existing ones.
        view.setLayoutParams(LayoutParamsFactory.createAbsoluteParams(l, t, r, b));
    }

    protected static void setTextSizeRaw(TextView view, int sp) {
        // The value is applied as raw pixels, whatever its parameter name says.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
    }

}
