package com.jalvonex.yaya.utils;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Short notes shown at the bottom of the screen that holds the given view.
 */
public class SnackbarUtils {

    public static void snackShort(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * @param textColor the colour of the message; 0 keeps the default
     */
    public static void snackShort(View view, int textColor, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        if (textColor != 0) {
            ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setTextColor(textColor);
        }
        snackbar.show();
    }

    public static void snackLong(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void Short(View view, String message) {
        snackShort(view, message);
    }
}
