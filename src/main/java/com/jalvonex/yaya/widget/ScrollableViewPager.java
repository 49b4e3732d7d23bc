/*
 * Gates both touch paths on one flag, so while canScroll is false the pager neither starts a drag
 * nor takes touches from its pages.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages still change through setCurrentItem.
 */
public class ScrollableViewPager extends ViewPager {

    private boolean canScroll = true;

    public ScrollableViewPager(Context context) {
        this(context, null);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing to intercept leaves touches to the children of the current page.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also stops any drag from paging.
        return canScroll && super.onTouchEvent(ev);
    }
}
