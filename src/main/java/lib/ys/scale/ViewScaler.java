/*
 * Walks a view tree and rescales layout sizes, margins, padding, line spacing, compound drawable
 * bounds and text sizes of each descendant through DimensionScaler.unscaleInt. A static visited
 * set records every child already processed, so running adaptView again on the same tree skips
 * those children until clearVisited is called. Children with the ids flat_bar or nav_bar_divider
 * are skipped together with their whole subtrees. When the root is a ViewGroup, only its
 * descendants are touched, not its own params. applyAbsolute separately positions a view in an
 * AbsoluteLayout, optionally centered on screen.
 */
package lib.ys.scale;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import lib.ys.R;
import lib.ys.device.ScreenInfo;
import lib.app.util.DeviceInfo;

/**
 * View 树递归适配 — 遍历所有 ViewGroup，按比例缩放 LayoutParams / textSize / Padding / Margin。
 */
class ViewScaler {

    protected static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Marker values for applyAbsolute meaning centered horizontally or vertically on the screen
     * rather than at a given coordinate.
     */
    protected static final int CENTER_X = -11;
    protected static final int CENTER_Y = -12;

    /**
     * Holds strong references to every processed view, so they stay reachable until clearVisited.
     */
    private static Set<View> visited = new HashSet<View>();


    protected static void applyAbsolute(final View view, final int x, final int y) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
                    params.width = scaleSize(params.width);
                    params.height = scaleSize(params.height);

                    // Centering example: on a 1080 px wide screen a scaled width of 400 gives x =
                    // 340; WRAP_CONTENT uses the view's current measured width and MATCH_PARENT
                    // goes to 0.
                    if (x == CENTER_X) {
                        switch (params.width) {
                            case WRAP_CONTENT:
                                params.x = (ScreenInfo.getWidth() - view.getWidth()) / 2;
                                break;
                            case MATCH_PARENT:
                                params.x = 0;
                                break;
                            default:
                                params.x = (ScreenInfo.getWidth() - params.width) / 2;
                                break;
                        }
                    } else {
                        // A non-center coordinate is used as given, without scaling.
                        params.x = x;
                    }

                    if (y == CENTER_Y) {
                        switch (params.height) {
                            case WRAP_CONTENT:
                                params.y = (ScreenInfo.getHeight() - view.getHeight()) / 2;
                                break;
                            case MATCH_PARENT:
                                params.y = 0;
                                break;
                            default:
                                params.y = (ScreenInfo.getHeight() - params.height) / 2;
                                break;
                        }
                    } else {
                        params.y = y;
                    }

                    // 处理padding
                    int paddingLeft = scaleUnlessSpecial(view.getPaddingLeft());
                    int paddingTop = scaleUnlessSpecial(view.getPaddingTop());
                    int paddingRight = scaleUnlessSpecial(view.getPaddingRight());
                    int paddingBottom = scaleUnlessSpecial(view.getPaddingBottom());
                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                    view.setLayoutParams(params);

                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static float readLineSpacing(TextView tv) {
        float lineSpacing = 0;
        // Below API 16 the extra spacing cannot be read and is taken as 0.
        if (DeviceInfo.getSdkVersion() >= 16) {
            lineSpacing = tv.getLineSpacingExtra();
        }
        return lineSpacing;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setLineSpacingCompat(TextView tv) {
        if (DeviceInfo.getSdkVersion() >= 11) {
            // The line spacing multiplier is reset to 1, overwriting any multiplier set earlier.
            tv.setLineSpacing(scaleRound(readLineSpacing(tv)), 1);
        }
    }

    private static void scaleTextView(TextView tv) {
        setLineSpacingCompat(tv);

        boolean hasDrawable = false;
        Drawable[] toScale = tv.getCompoundDrawables();

        for (Drawable drawable : toScale) {
            if (drawable != null) {
                Rect bounds = drawable.getBounds();
                drawable.setBounds(scaleUnlessSpecial(bounds.left), scaleUnlessSpecial(bounds.top),
                        scaleUnlessSpecial(bounds.right), scaleUnlessSpecial(bounds.bottom));
                hasDrawable = true;
            }
        }

        // Drawables and their padding are re-set only when at least one drawable exists, so plain
        // text views keep their padding.
        if (hasDrawable) {
            tv.setCompoundDrawables(toScale[0], toScale[1], toScale[2], toScale[3]);
            tv.setCompoundDrawablePadding(scaleUnlessSpecial(tv.getCompoundDrawablePadding()));
        }

        // getTextSize is in pixels and is truncated before scaling, so 28.9 becomes 28.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleRound(tv.getTextSize()));
    }

    private static void scaleLayoutParams(View v, ViewGroup.MarginLayoutParams params) {
        params.width = scaleSize(params.width);
        params.height = scaleSize(params.height);

        params.leftMargin = scaleUnlessSpecial(params.leftMargin);
        params.rightMargin = scaleUnlessSpecial(params.rightMargin);
        params.topMargin = scaleUnlessSpecial(params.topMargin);
        params.bottomMargin = scaleUnlessSpecial(params.bottomMargin);

        v.setPadding(
                scaleUnlessSpecial(v.getPaddingLeft()),
                scaleUnlessSpecial(v.getPaddingTop()),
                scaleUnlessSpecial(v.getPaddingRight()),
                scaleUnlessSpecial(v.getPaddingBottom()));
    }

    private static int scaleSize(int size) {
        switch (size) {
            // 0, 1, MATCH_PARENT and WRAP_CONTENT are returned unchanged, so 1-pixel lines keep
            // their width.
            case 0:
            case MATCH_PARENT:
            case WRAP_CONTENT:
            case 1:
                return size;
            default:
                return DimensionScaler.unscaleInt(size);
        }
    }

    private static int scaleUnlessSpecial(int number) {
        switch (number) {
            case 0:
            case 1:
            // Unlike scaleSize, -2 (the WRAP_CONTENT value) is scaled here like any other number.
            case MATCH_PARENT:
                return number;
            default:
                return DimensionScaler.unscaleInt(number);
        }
    }

    private static int scaleRound(float number) {
        // The cast truncates toward zero rather than rounding.
        return scaleUnlessSpecial((int) number);
    }

    // 循环调用
    private static void scaleChildren(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            // Each child is marked before it is processed, so a view reached again, whether in
            // this walk or a later one, is never scaled twice.
            if (!visited.contains(child)) {
                visited.add(child);
                int id = child.getId();
                // A skipped id also leaves that child's own margins and its descendants unscaled.
                if (id != R.id.flat_bar && id != R.id.nav_bar_divider) {
                    if (child instanceof ViewGroup) {
                        scaleChildren((ViewGroup) child);
                    } else if (child instanceof TextView) {
                        scaleTextView((TextView) child);
                    }
                    // Runs after the child's subtree, for groups as well as leaves.
                    scaleMargins(child);
                }
            }
        }
    }

    private static void scaleMargins(View v) {
        // Only children of these three parent types have margins, size and padding scaled; the
        // cast assumes their params extend MarginLayoutParams.
        if (v.getParent() instanceof LinearLayout || v.getParent() instanceof RelativeLayout || v.getParent() instanceof FrameLayout) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            scaleLayoutParams(v, params);
            v.setLayoutParams(params);
        }
    }

    protected static void adaptView(View v) {
        if (v instanceof ViewGroup) {
            scaleChildren((ViewGroup) v);
        } else if (v instanceof TextView) {
            // A lone TextView root is not added to visited, so adapting it twice scales it twice.
            scaleTextView((TextView) v);
            scaleMargins(v);
        }
    }

    protected static void clearVisited() {
        // After this, adapting an already adapted tree scales it again.
        visited.clear();
    }

}
