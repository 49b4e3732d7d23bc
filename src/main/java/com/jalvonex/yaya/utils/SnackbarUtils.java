package com.jalvonex.yaya.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short notes shown at the bottom of the screen that holds the given view.
 */
public class SnackbarUtils {

    public static void snackShort(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * @param statusBarHeight the height in px of the status bar the caller's screen draws under (the scanner's); the
     *                        snackbar shows at the bottom, clear of it
     */
    public static void snackShort(View view, int statusBarHeight, String message) {
        snackShort(view, message);
    }

    public static void snackLong(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void Short(View view, String message) {
        snackShort(view, message);
    }
}
