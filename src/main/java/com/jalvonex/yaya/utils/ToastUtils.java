package com.jalvonex.yaya.utils;

import android.content.Context;
import android.widget.Toast;

import jx.doctor.App;

/**
 * Toasts through the application, so an answer that comes after its screen closed (a share's, once
 * the user is back from WeChat and the sheet has gone) is still told.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
