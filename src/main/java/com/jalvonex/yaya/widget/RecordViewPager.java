/*
 * A ViewPager subclass that adds nothing but its two standard constructors, so it behaves just as
 * ViewPager does.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The page strip of the player screen.
 */
public class RecordViewPager extends ViewPager {

    public RecordViewPager(Context context) {
        super(context);
    }

    public RecordViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
