/*
 * Converts dp to pixels by the system density, rounded to nearest: 3 dp at density 1.5 gives 4.5 +
 * 0.5, so 5.
 */
package com.jalvonex.yaya.utils;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
