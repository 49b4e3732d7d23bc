/*
 * Vertical LinearLayout that owns one ScrollableHelper for its lifetime. Callers reach the helper
 * through getHelper to set the current page's scrollable container and to ask whether it is at the
 * top.
 */
package lib.ys.view.scrollableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 头部与页面上下排列的布局, 其helper记录当前页的可滚动视图
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }
}
