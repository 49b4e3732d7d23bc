package com.jalvonex.yaya.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager of steps that only the screen moves (setCurrentItem): swiping is off.
 */
public class EnableScrollViewPager extends ScrollableViewPager {

    public EnableScrollViewPager(Context context) {
        this(context, null);
    }

    public EnableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(false);
    }
}
