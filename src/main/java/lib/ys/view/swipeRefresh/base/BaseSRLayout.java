/*
 * SwipeRefreshLayout that reports refresh events to one OnSRListener. A user pull calls
 * onSwipeRefresh only when the listener allows refreshing, and startRefresh shows the spinner and
 * calls it directly. stopRefresh hides the spinner and calls onSwipeRelease.
 */
package lib.ys.view.swipeRefresh.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import lib.ys.view.swipeRefresh.interfaces.OnSRListener;

/**
 * 下拉刷新布局: 下拉松开时回调onSwipeRefresh, 刷新完成后由页面stopRefresh
 */
public class BaseSRLayout extends SwipeRefreshLayout {

    private OnSRListener listener;

    public BaseSRLayout(Context context) {
        this(context, null);
    }

    public BaseSRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (listener != null && listener.isRefreshable()) {
                listener.onSwipeRefresh();
            } else {
                // With no listener, or one that refuses, the spinner the pull started is cleared
                // at once rather than spinning with no work behind it.
                setRefreshing(false);
            }
        });
    }

    public void setSRListener(OnSRListener listener) {
        this.listener = listener;
    }

    /**
     * 显示刷新状态并回调刷新
     */
    public void startRefresh() {
        setRefreshing(true);
        // Unlike a pull, this path does not check isRefreshable.
        if (listener != null) {
            listener.onSwipeRefresh();
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
        if (listener != null) {
            listener.onSwipeRelease();
        }
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
