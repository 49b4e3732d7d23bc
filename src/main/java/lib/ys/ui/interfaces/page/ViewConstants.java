/*
 * Size values for layout params, two error codes, and methods to fit a view and convert dp to px.
 */
package lib.ys.ui.interfaces.page;

import android.view.View;

/**
 * 视图常量
 */
public interface ViewConstants {

    /**
     * Same values as ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2).
     */
    int MATCH_PARENT = -1;
    int WRAP_CONTENT = -2;

    int ERROR_LOADING = -11;
    int ERROR_NETWORK = -12;

    /**
     * 适应视图尺寸
     */
    void fit(View view);

    /**
     * dp值转为px值
     */
    int dpToPx(float dpValue);
}
