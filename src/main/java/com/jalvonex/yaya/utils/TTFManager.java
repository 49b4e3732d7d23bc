/*
 * Gives screens one shared bold condensed sans-serif typeface for numbers, held by a single lazily
 * created instance.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The typeface of the figures of the exam screens.
 */
public class TTFManager {

    private static TTFManager sInstance;
    private final Typeface numTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    /**
     * synchronized keeps two threads from each making an instance on the first call.
     */
    public static synchronized TTFManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTFManager();
        }
        return sInstance;
    }

    public void setNumTypeface(TextView textView) {
        textView.setTypeface(numTypeface);
    }
}
