package com.jalvonex.yaya.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty view of a list adapter: a message, in the middle of the list or at its top.
 */
public class EmptyViewLayout extends LinearLayout {

    public EmptyViewLayout(Context context, String message) {
        this(context, message, true);
    }

    /**
     * @param center whether the message sits in the middle (else at the top)
     */
    public EmptyViewLayout(Context context, String message, boolean center) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(center ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setText(message);
        addView(text);
    }
}
