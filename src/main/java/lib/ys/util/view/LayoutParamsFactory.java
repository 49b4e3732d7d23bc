/*
 * Static shortcuts that build LayoutParams for the common Android container types from a width and
 * height, or for AbsoluteLayout from a position. The float overloads cast each value to int, which
 * truncates toward zero.
 */
package lib.ys.util.view;

import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 生成LayoutParams对象
 */
public class LayoutParamsFactory {

    /**
     * Re-exported so callers can pass size modes without importing ViewGroup.LayoutParams.
     */
    public static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    public static LayoutParams createViewGroupParams(int width, int height) {
        return new LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams createFrameParams(int width, int height){
    	return new FrameLayout.LayoutParams(width,height);
    }

    /**
     * Builds exactly what createFrameParams(int, int) builds.
     */
    public static FrameLayout.LayoutParams createFrameParams2(int width,int height){
        return new FrameLayout.LayoutParams(width,height);
    }

    /**
     * Casting truncates: 12.7f becomes 12, and -1.5f becomes -1, which equals MATCH_PARENT.
     */
    public static FrameLayout.LayoutParams createFrameParams(float width, float height){
        return new FrameLayout.LayoutParams(
                (int)width,
                (int)height);
    }

    public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static AbsListView.LayoutParams createAbsListParams(int width, int height) {
        return new AbsListView.LayoutParams(width, height);
    }

    /**
     * Size is wrap-content in both directions; only the x and y offsets are chosen.
     */
    public static AbsoluteLayout.LayoutParams createAbsoluteParams(int x, int y) {
        return new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                x,
                y);
    }

    public static AbsoluteLayout.LayoutParams createAbsoluteParams(float x, float y) {
        return new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                (int)x,
                (int)y);
    }

    public static AbsoluteLayout.LayoutParams createAbsoluteParams(int width,int height, int x, int y) {
        return new AbsoluteLayout.LayoutParams(
                width,
                height,
                x,
                y);
    }

    /**
     * Each argument is cast on its own, so 10.9f, 20.2f, 5.5f and 0.4f give width 10, height 20, x
     * 5 and y 0.
     */
    public static AbsoluteLayout.LayoutParams createAbsoluteParams(float width,float height, float x, float y) {
        return new AbsoluteLayout.LayoutParams(
                (int)width,
                (int)height,
                (int)x,
                (int)y);
    }

    /**
     * The only RelativeLayout builder here; ViewHelper.createSpacer uses it for its child view.
     */
    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height){
        return new RelativeLayout.LayoutParams(width,height);
    }
}
