/*
 * Contract for page indicators: bind a ViewPager, forward its page events, and refresh when the
 * adapter's pages change.
 */
package lib.ys.view.pager.indicator;

import android.support.v4.view.ViewPager;

/**
 * ViewPager的页面指示器
 */
public interface PagerIndicator {

    void setViewPager(ViewPager viewPager);

    /**
     * 指示器接管ViewPager的页面变化监听, 再转给此监听
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
