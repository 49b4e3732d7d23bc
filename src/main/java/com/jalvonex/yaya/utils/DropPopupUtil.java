/*
 * Opens a full-width drop-down popup below a view and returns it, so the caller can dismiss it.
 */
package com.jalvonex.yaya.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DropPopupUtil {

    /**
     * Shows the content below the anchor, as wide as the screen and heightRatio of its height.
     */
    public static PopupWindow showAsDropDown(Activity activity, View content, float heightRatio, View anchor,
                                             int xoff, int yoff) {
        // A fraction of the screen height in pixels, truncated: 1920 × 0.5 gives 960.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * heightRatio);
        // Focusable, so it takes key and touch input while shown.
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A transparent background, together with outside touches enabled, lets a tap outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return popupWindow;
    }
}
