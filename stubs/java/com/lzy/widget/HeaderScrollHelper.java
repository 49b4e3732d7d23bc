/* Stand-in for HeaderViewPager (com.lzy.widget), which no registry serves: only the members the app calls. */
package com.lzy.widget;

import android.view.View;

/** Holds the contract of a page whose content scrolls under a collapsing header. */
public class HeaderScrollHelper {

    /** A page that names the view of it that scrolls. */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
