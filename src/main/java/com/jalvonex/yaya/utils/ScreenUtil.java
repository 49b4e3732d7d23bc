/*
 * Gives the width in pixels of the display the context's resources describe.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
