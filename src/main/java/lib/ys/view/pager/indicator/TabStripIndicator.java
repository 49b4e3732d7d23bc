/*
 * Horizontal row of page-title tabs for a ViewPager, with one equal-width TextView per adapter
 * page held in an inner LinearLayout. setViewPager registers the strip as a page listener and
 * builds the tabs through notifyDataSetChanged. updateTabs then gives the current page's tab the
 * focus colour and every other tab the normal colour. Page events reach the strip first and are
 * passed on to the listener from setOnPageChangeListener, after the strip has recoloured on a
 * selection. The ViewPager needs its adapter before setViewPager or notifyDataSetChanged runs,
 * since with no adapter the strip stays empty.
 */
package lib.ys.view.pager.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签条: 每页一个标题, 点击切换页面, 当前页的标题用焦点颜色
 */
public class TabStripIndicator extends HorizontalScrollView implements PagerIndicator, ViewPager.OnPageChangeListener {

    private final LinearLayout tabsLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int textColorNormal = 0xFF666666;
    private int textColorFocus = 0xFF000000;
    private float textSize;
    private int tabPaddingLeftRight;

    public TabStripIndicator(Context context) {
        this(context, null);
    }

    public TabStripIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the inner layout to the strip's width. This lets the zero-width,
        // weight-1 tabs share the visible width instead of collapsing.
        setFillViewport(true);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Colour setters only recolour the existing tabs. Text size and padding rebuild the tabs,
     * because those two are applied only as each tab is created.
     */
    public void setTextColorNormal(int color) {
        textColorNormal = color;
        updateTabs();
    }

    public void setTextColorFocus(int color) {
        textColorFocus = color;
        updateTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
        notifyDataSetChanged();
    }

    public void setTabPaddingLeftRight(int px) {
        tabPaddingLeftRight = px;
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds from scratch: the old tabs are dropped first, so calling this again after the
        // adapter changes leaves no stale titles.
        tabsLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); ++i) {
            // position is copied into a final local so that each click listener switches to its
            // own page, for example the third tab to page 2.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            // A textSize of 0, the default, keeps the TextView's own text size.
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        // Without a ViewPager, page 0 counts as current. Example: with current item 1 of three
        // tabs, only the second tab gets the focus colour.
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        for (int i = 0; i < tabsLayout.getChildCount(); ++i) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == current ? textColorFocus : textColorNormal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
