/*
 * Returns the screen width as ScreenUtil reports it.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }
}
