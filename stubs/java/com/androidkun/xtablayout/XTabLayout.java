/* Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves: only the members the app calls. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs of equal width, 48 dp high at least, each showing its text or its custom view. A tap selects a tab; the selected tab
 * shows an underline, and the listener is told of the selected, unselected and reselected tabs.
 */
public class XTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF00A0E9;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics())); // the library's tab bar height
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The stub drops defStyleAttr and reads no XML attribute, so the colours above are fixed
        // and every tab gets an equal share of the width; XTabLayout reads attributes for its text
        // and indicator colours and its fixed or scrollable mode.
        this(context, attrs);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            selectTab(tab);
        } else {
            tab.refresh();
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            if (listener != null && tab != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        if (old != null) {
            old.refresh();
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        if (tab != null) {
            tab.refresh();
            if (listener != null) {
                listener.onTabSelected(tab);
            }
        }
    }

    /** One tab: a text, or a custom view inflated in its place. */
    public static class Tab {

        private final XTabLayout parent;
        private final FrameLayout view;
        private final TextView textView;
        private final View underline;
        private View customView;
        int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new FrameLayout(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            underline = new View(context);
            underline.setBackgroundColor(SELECTED_COLOR);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
            view.addView(underline, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public Tab setCustomView(View view) {
            if (customView != null) {
                this.view.removeView(customView);
            }
            customView = view;
            if (view != null) {
                this.view.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            textView.setVisibility(view == null ? VISIBLE : GONE);
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, view, false));
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent.selected == this;
        }

        public void select() {
            parent.selectTab(this);
        }

        void refresh() {
            boolean on = isSelected();
            textView.setTextColor(on ? SELECTED_COLOR : NORMAL_COLOR);
            underline.setVisibility(on ? VISIBLE : INVISIBLE);
            view.setSelected(on);
        }
    }

    /** Selects the tab of the page the pager moved to. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<XTabLayout> tabLayout;

        public TabLayoutOnPageChangeListener(XTabLayout tabLayout) {
            this.tabLayout = new WeakReference<>(tabLayout);
        }

        /**
         * In this stub the underline jumps only when onPageSelected picks a tab; the library's
         * listener also moves its indicator along with the pager's scroll offset.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            XTabLayout layout = tabLayout.get();
            if (layout != null && layout.getSelectedTabPosition() != position && position < layout.getTabCount()) {
                layout.getTabAt(position).select();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
