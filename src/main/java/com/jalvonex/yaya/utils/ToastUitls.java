package com.jalvonex.yaya.utils;

import android.content.Context;

/**
 * The older screens' name for ToastUtils.
 */
public class ToastUitls {

    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
