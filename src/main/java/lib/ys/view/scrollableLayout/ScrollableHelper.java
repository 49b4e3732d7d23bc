/*
 * Holds the current page's scrollable view for a ScrollableLayout and answers whether that view is
 * scrolled to its top.
 */
package lib.ys.view.scrollableLayout;

import android.view.View;

/**
 * 记录ScrollableLayout当前页中可滚动的视图
 */
public class ScrollableHelper {

    /**
     * 含可滚动视图的页面
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * 当前页的可滚动视图已滚到顶部
     */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        // No container or no view also counts as top. canScrollVertically(-1) is false once
        // nothing remains above.
        return view == null || !view.canScrollVertically(-1);
    }
}
