/*
 * ViewPager whose page turning can be switched off as a whole or refused touch by touch. Both
 * touch entry points ask turnsPages first and hand the event to ViewPager only when it answers
 * true. A false answer makes the pager neither intercept nor consume the event.
 */
package lib.ys.view.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
public class ViewPagerEx extends ViewPager {

    private boolean scrollable = true;
    private OnTouchListener touchInterceptor;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Asked first of each touch: when it answers true, the touch does not turn the pages.
     */
    public void setTouchInterceptor(OnTouchListener interceptor) {
        touchInterceptor = interceptor;
    }

    private boolean turnsPages(MotionEvent ev) {
        // Short-circuits: when scrolling is off, the interceptor is not asked at all. A null
        // interceptor lets every touch through, and it can be asked about the same event from both
        // touch methods.
        return scrollable && (touchInterceptor == null || !touchInterceptor.onTouch(this, ev));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return turnsPages(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return turnsPages(ev) && super.onTouchEvent(ev);
    }
}
