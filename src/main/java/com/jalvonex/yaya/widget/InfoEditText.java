/*
 * Wraps AppCompatEditText with only its two usual constructors and adds no behaviour, so layouts
 * can name it as a separate type.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The multi-line text field of the feedback screen.
 */
public class InfoEditText extends AppCompatEditText {

    public InfoEditText(Context context) {
        super(context);
    }

    public InfoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
