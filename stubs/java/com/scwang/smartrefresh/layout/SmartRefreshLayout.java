/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulling the content down past its top starts a refresh, pulling it up past its end (or a
 * RecyclerView scrolled to its end) loads more; each calls the listener set for it, and the header or footer shows
 * until the app calls finishRefresh / finishLoadMore, or the layout leaves the window (its page replaced), which
 * ends them as the real layout's onDetachedFromWindow does.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private int triggerDistance;

    private View content;
    private View header;
    private View footer;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean refreshing;
    private boolean loading;

    private Object refreshListener;
    private Object loadMoreListener;

    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = dp(60);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = child;
                header.setVisibility(GONE);
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = child;
                footer.setVisibility(GONE);
            } else if (content == null) {
                setContent(child);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != footer
                && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            setContent(child);
        }
    }

    private void setContent(View child) {
        content = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header and footer are measured into the same column as the content, and the content
        // gets only the height they leave; the real layout keeps its content at full height and
        // slides the header and footer in from outside its bounds.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int used = 0;
        for (View bar : new View[]{header, footer}) {
            if (bar != null && bar.getVisibility() != GONE) {
                bar.measure(innerWidth, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
                used += bar.getMeasuredHeight();
            }
        }
        if (content != null && content.getVisibility() != GONE) {
            content.measure(innerWidth, MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - used), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        if (header != null && header.getVisibility() != GONE) {
            header.layout(x, y, x + header.getMeasuredWidth(), y + header.getMeasuredHeight());
            y += header.getMeasuredHeight();
        }
        if (content != null && content.getVisibility() != GONE) {
            content.layout(x, y, x + content.getMeasuredWidth(), y + content.getMeasuredHeight());
            y += content.getMeasuredHeight();
        }
        if (footer != null && footer.getVisibility() != GONE) {
            footer.layout(x, y, x + footer.getMeasuredWidth(), y + footer.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            // A drag past the touch slop is only claimed here and nothing moves with the finger,
            // whereas the real layout moves its content and header along with the drag.
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                dragging = false;
                // The pull is judged only when the finger lifts, by its distance from the press; a
                // release short of triggerDistance does nothing.
                if (dy >= triggerDistance && canPull(dy)) {
                    autoRefresh();
                } else if (-dy >= triggerDistance && canPull(dy)) {
                    autoLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Down pulls need the content at its top, refresh on and, in a CoordinatorLayout, its header bar (AppBarLayout) wholly
     * down, as the library lets its parent scroll first; up pulls need it at its end and load-more on.
     */
    private boolean canPull(float dy) {
        if (dy > 0) {
            return enableRefresh && (content == null || !content.canScrollVertically(-1)) && !barAboveFolded();
        }
        return enableLoadMore && (content == null || !content.canScrollVertically(1));
    }

    private boolean barAboveFolded() {
        if (getParent() instanceof CoordinatorLayout) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof AppBarLayout && parent.getChildAt(i).getTop() < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- states ----

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finishRefresh();
        finishLoadMore();
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        // The header appears at once and the listener follows on a later main-loop turn, with no
        // opening animation as in the real layout.
        show(header, true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    notifyRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading || loadMoreListener == null) {
            return false;
        }
        loading = true;
        // As with refresh, the footer simply turns visible, and the load-more listener is called
        // from the posted task only if loading was not finished first.
        show(footer, true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    notifyLoadMore();
                }
            }
        });
        return true;
    }

    private void notifyRefresh() {
        Object listener = refreshListener;
        if (listener instanceof OnRefreshListener) {
            ((OnRefreshListener) listener).onRefresh(this);
        }
    }

    private void notifyLoadMore() {
        Object listener = loadMoreListener;
        if (listener instanceof OnLoadMoreListener) {
            ((OnLoadMoreListener) listener).onLoadMore(this);
        }
    }

    private void show(View bar, boolean shown) {
        if (bar != null) {
            bar.setVisibility(shown ? VISIBLE : GONE);
            requestLayout();
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        // The header is hidden at once; the real layout animates it closed.
        show(header, false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        // The footer is likewise hidden at once, with no closing animation.
        show(footer, false);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        triggerDistance = dp(heightDp);
        if (header != null) {
            header.setMinimumHeight(triggerDistance);
        }
        return this;
    }

    // ---- listeners, header and footer ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        setLoadMoreListener(listener);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        setLoadMoreListener(listener);
        return this;
    }

    private void setLoadMoreListener(Object listener) {
        loadMoreListener = listener;
        if (!manualLoadMore && listener != null) {
            enableLoadMore = true;
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        header = replace(header, refreshHeader.getView(), 0, refreshing);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        footer = replace(footer, refreshFooter.getView(), -1, loading);
        return this;
    }

    private View replace(View old, View bar, int index, boolean shown) {
        if (old != null) {
            removeView(old);
        }
        bar.setVisibility(shown ? VISIBLE : GONE);
        if (bar.getParent() == null) {
            addView(bar, index, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return bar;
    }
}
