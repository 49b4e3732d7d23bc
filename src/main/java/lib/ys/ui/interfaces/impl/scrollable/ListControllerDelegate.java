/*
 * Drives a paged list for a ListController. It finds the swipe-refresh layout, watches the list
 * for reaching its end, adds a load-more footer and an empty-list footer, and asks for pages
 * through request, which by default calls the controller's onLoadMore. The flags loading and
 * refreshing track the one request in flight: refresh resets the offset to zero and replaces the
 * data, while loadMore appends. Each reply arrives through onNetworkSuccess or onNetworkError,
 * which update the count, hasMore and the footers, then call onRefreshComplete or onLoadComplete.
 * Expected order: onFindViews, then onSetViews, which adds the footers and starts the first load
 * once.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lib.network.model.ErrorResponse;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.network.model.NetworkResponse;
import lib.network.model.handler.ResponseCallback;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;
import lib.ys.view.recycler.WrapRecyclerView;
import lib.ys.view.swipeRefresh.base.BaseSRLayout;
import lib.ys.view.swipeRefresh.footer.SwipeFooter;
import lib.ys.view.swipeRefresh.interfaces.OnSRListener;

/**
 * 分页列表的控制: 首次加载, 下拉刷新, 滑到底部加载更多, 空列表提示.
 * 每页的请求由页面的onLoadMore发出, 偏移为getLoadedCount(列表现有的条数), 条数为getPageCount;
 * 响应经页面的parseResponse解析, 一页不满getPageCount条时不再加载更多.
 */
public class ListControllerDelegate<T, V extends View> {

    /**
     * 持有本控制的页面: 转交请求失败, 给出空列表时的视图
     */
    public interface Host {

        void attachListDelegate(ListControllerDelegate<?, ?> delegate);

        View getEmptyFooterView();

        /**
         * 用户下拉刷新
         */
        void onSwipeRefreshStart();

        /**
         * 页面的状态: 正常, 加载中, 加载失败(点击重试)
         */
        void setViewState(int state);
    }

    private final ListController<T, V> controller;
    private BaseSRLayout srLayout;
    private SwipeFooter loadMoreFooter;
    private View emptyView;
    private ScrollListener extraScrollListener;

    /**
     * Read on every pull through isRefreshable, so changing it takes effect without a new
     * listener.
     */
    private boolean refreshEnabled = true;
    private boolean loadEnabled = true;
    private boolean emptyEnabled = true;
    /**
     * Makes startFirstLoad run once per delegate, even if onSetViews is called again.
     */
    private boolean started;
    /**
     * loading is true from fetch until stopRefresh; refreshing marks that the request in flight is
     * for page one.
     */
    private boolean loading;
    private boolean refreshing;
    /**
     * Recomputed after every successful page; once false, onScrollToBottom asks for no further
     * page.
     */
    private boolean hasMore = true;
    /**
     * Set when a refresh is asked for during a load-more; the next reply, success or failure, is
     * then dropped and refresh runs.
     */
    private boolean refreshAfterLoad;
    /**
     * Rows counted from replies; getLoadedCount uses it only while refreshing or when the list
     * gives no item list.
     */
    private int loadedCount;
    private int lastPageSize;
    /**
     * asking is true only while request() runs. paged turns true if getLoadedCount is called in
     * that window, that is, when the request reads an offset, and hasMore can be true only for a
     * paged request.
     */
    private boolean asking;
    private boolean paged;

    /**
     * A controller that is also a Host gets this delegate, so the page can route failures and
     * refresh checks here.
     */
    public ListControllerDelegate(ListController<T, V> controller) {
        this.controller = controller;
        if (controller instanceof Host) {
            ((Host) controller).attachListDelegate(this);
        }
    }

    protected ListController<T, V> getController() {
        return controller;
    }

    // 视图

    public void onFindViews(View root, int srLayoutId) {
        // With a null root, or an id that is not a BaseSRLayout, srLayout stays null and every
        // swipe call on it does nothing.
        View layout = root == null ? null : root.findViewById(srLayoutId);
        if (layout instanceof BaseSRLayout) {
            srLayout = (BaseSRLayout) layout;
            srLayout.setRefreshEnabled(refreshEnabled);
            srLayout.setSRListener(new OnSRListener() {
                @Override
                public void onSwipeRefresh() {
                    if (controller instanceof Host) {
                        ((Host) controller).onSwipeRefreshStart();
                    }
                    onSwipeRefreshAction();
                }

                @Override
                public boolean isRefreshable() {
                    return refreshEnabled;
                }
            });
        }
    }

    /**
     * 为列表加上滑到底部的检测, 加载更多的底部与空列表视图, 然后开始第一页
     */
    public void onSetViews() {
        View content = getContentView();
        // setOnScrollListener replaces any listener on an AbsListView, so other listeners are
        // passed in through this delegate's setOnScrollListener and called from here.
        if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new ScrollListener() {
                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (extraScrollListener != null) {
                        extraScrollListener.onScroll(view, first, visible, total);
                    }
                    // Fires on every scroll callback while the last row is on screen; the loading
                    // check in onScrollToBottom keeps this to one request. Example: first 10,
                    // visible 5, total 15 gives 15 >= 15, so it fires.
                    if (total > 0 && first + visible >= total) {
                        onScrollToBottom();
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                    if (extraScrollListener != null) {
                        extraScrollListener.onScrollStateChanged(view, state);
                    }
                }
            });
        } else if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (extraScrollListener != null) {
                        extraScrollListener.onScrolled(view, dx, dy);
                    }
                    RecyclerView.LayoutManager manager = view.getLayoutManager();
                    // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, is
                    // checked; with other managers scrolling never loads more here.
                    if (manager instanceof LinearLayoutManager && manager.getItemCount() > 0
                            && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        onScrollToBottom();
                    }
                }
            });
        }
        // Footers go in before the first load, so both views exist when the first reply is
        // applied.
        addFooters();
        startFirstLoad();
    }

    /**
     * 加上加载更多的底部与空列表视图(一次), 页面的initView已可找到空列表视图的文字
     */
    public void addFooters() {
        // The content view must already be available from the page callback. The check on
        // loadMoreFooter keeps the footers from being added twice.
        View content = getContentView();
        if (loadMoreFooter != null) {
            return;
        }
        loadMoreFooter = new SwipeFooter(content.getContext());
        loadMoreFooter.setVisibility(View.GONE);
        // Only a footer in the FAILED state retries on tap; in NORMAL or NO_MORE a tap does
        // nothing.
        loadMoreFooter.setOnClickListener(v -> {
            if (loadMoreFooter.getState() == SwipeFooter.State.FAILED) {
                loadMore();
            }
        });
        // A list view keeps room for a footer that is gone, so each footer sits in a frame that
        // stays visible and shrinks to nothing while the footer inside is gone.
        FrameLayout emptyLayout = new FrameLayout(content.getContext());
        // The Host's empty footer wins; the controller's getEmptyView2 is used only when that is
        // null.
        View empty = controller instanceof Host ? ((Host) controller).getEmptyFooterView() : null;
        if (empty == null) {
            empty = controller.getEmptyView2();
        }
        if (empty != null) {
            empty.setVisibility(View.GONE);
            emptyLayout.addView(empty);
        }
        // May stay null, and then updateFooters shows no empty view; the empty frame is added
        // anyway.
        emptyView = empty;
        FrameLayout footerLayout = new FrameLayout(content.getContext());
        footerLayout.addView(loadMoreFooter);
        addFooter(content, emptyLayout);
        addFooter(content, footerLayout);
    }

    private static void addFooter(View content, View footer) {
        // Only a ListView or a WrapRecyclerView gets footers; with a ListView the frame is added
        // as not selectable.
        if (content instanceof ListView) {
            ((ListView) content).addFooterView(footer, null, false);
        } else if (content instanceof WrapRecyclerView) {
            ((WrapRecyclerView) content).addFooterView(footer);
        }
    }

    private V getContentView() {
        // Null while the controller has no page callback.
        LoadableListView<T, V> callback = controller.getPageCallback();
        return callback == null ? null : callback.getContentView();
    }

    // 加载

    private void startFirstLoad() {
        if (started) {
            return;
        }
        started = true;
        refresh();
    }

    /**
     * 重新加载第一页
     */
    public void refresh() {
        // Never starts a second request. During a first-page load the new refresh adds nothing,
        // since that load already fetches page one. During a load-more it sets refreshAfterLoad,
        // so the reply triggers the refresh.
        if (loading) {
            // a reply cannot be told from another: a pull while the next page is on its way is asked once it is in
            refreshAfterLoad |= !refreshing;
            return;
        }
        // The offset and hasMore are reset before fetch. With refreshing set, getLoadedCount
        // returns 0 even while old rows are still shown.
        refreshing = true;
        loadedCount = 0;
        hasMore = true;
        controller.onRefreshStart();
        fetch();
    }

    /**
     * Marks the layout refreshing before asking for page one; the pull listener calls this, and so
     * can code.
     */
    public void onSwipeRefreshAction() {
        if (srLayout != null) {
            srLayout.setRefreshing(true);
        }
        refresh();
    }

    public void startRefresh() {
        refresh();
    }

    public void reload() {
        refresh();
    }

    public void startSwipeRefresh() {
        if (srLayout != null) {
            srLayout.setRefreshing(true);
        }
    }

    public void stopSwipeRefresh() {
        if (srLayout != null) {
            srLayout.setRefreshing(false);
        }
    }

    /**
     * 请求结束(成功或失败)后的收尾
     */
    public void stopRefresh() {
        // Clears both flags. A success arriving after this is appended as a next page, and a
        // failure only stops the swipe again.
        loading = false;
        refreshing = false;
        stopSwipeRefresh();
    }

    public void onScrollToBottom() {
        // Each condition blocks load-more: loading disabled, last page short, a request in flight,
        // or no rows yet.
        if (loadEnabled && hasMore && !loading && getLoadedCount() > 0) {
            loadMore();
        }
    }

    /**
     * loadMoreFooter must exist, so addFooters has to have run. Clearing refreshing makes the
     * reply append.
     */
    private void loadMore() {
        refreshing = false;
        loadMoreFooter.setVisibility(View.VISIBLE);
        loadMoreFooter.setState(SwipeFooter.State.LOADING);
        fetch();
    }

    /**
     * 发出当前页的请求
     */
    private void fetch() {
        loading = true;
        // a request that reads no offset (getLoadedCount) asks the list whole: no further page
        asking = true;
        // Example: a request that calls getLoadedCount gets paged true, so a 20-row reply with a
        // page count of 20 keeps hasMore. One that never calls it leaves hasMore false.
        paged = false;
        request();
        asking = false;
    }

    /**
     * RecyclerHelper overrides this; the default asks the controller's onLoadMore.
     */
    protected void request() {
        controller.onLoadMore();
    }

    // 响应

    public RequestInfo onNetworkResponse(int id, NetworkResponse response, Object tag) throws Exception {
        // The controller parses the reply's text; the tag is not used.
        return controller.parseResponse(id, response.getText());
    }

    public void onNetworkSuccess(RequestInfo result) {
        // When a refresh was waiting on this load-more, the reply is dropped and the refresh
        // starts instead.
        if (refreshAfterTheLoad()) {
            return;
        }
        // A null or unsuccessful result takes the failure path; the error is null when the result
        // is.
        if (result == null || !result.isSuccess()) {
            ErrorResponse error = result == null ? null : result.toResponse();
            if (controller instanceof ResponseCallback) {
                // the page shows the failure's message (e.g. login expired) and hands it back to onNetworkError
                ((ResponseCallback) controller).onNetworkError(0, error);
            } else {
                onNetworkError(error);
            }
            return;
        }
        List<T> items = result.getItems();
        // A missing list counts as an empty page: on page one it clears the data, and hasMore ends
        // false.
        if (items == null) {
            items = new ArrayList<>();
        }
        LoadableListView<T, V> callback = controller.getPageCallback();
        // Read before stopRefresh clears refreshing, so the matching completion callback runs at
        // the end. The page callback must be non-null here.
        boolean first = refreshing;
        if (first) {
            if (controller instanceof Host) {
                // a first page that failed before offers its retry no longer (a search typed anew)
                ((Host) controller).setViewState(ErrorDecorEx.ViewState.NORMAL);
            }
            callback.setData(items);
            loadedCount = items.size();
        } else {
            callback.addData(items);
            loadedCount += items.size();
        }
        lastPageSize = items.size();
        // Example with a page count of 20: replies of 20, 20 and 7 rows give hasMore true, true,
        // false. An empty or unpaged reply also ends it.
        hasMore = paged && lastPageSize > 0 && lastPageSize >= controller.getPageCount();
        // stopRefresh comes before updateFooters because getLoadedCount reads the list's own rows
        // only when not refreshing.
        stopRefresh();
        updateFooters();
        if (first) {
            controller.onRefreshComplete();
        } else {
            controller.onLoadComplete();
        }
    }

    /**
     * 请求失败: 加载更多时底部显示重试
     */
    public void onNetworkError(ErrorResponse error) {
        if (refreshAfterTheLoad()) {
            return;
        }
        // Read before stopRefresh clears the flags.
        boolean first = refreshing;
        boolean more = loading && !refreshing; // a page's other requests (and a load already ended) fail here too
        stopRefresh();
        if (first) {
            controller.onRefreshComplete();
            // getLoadedCount now reads the rows still shown, so a failed refresh over old rows
            // leaves the page as it is; only an empty list gets the FAILED state.
            if (getLoadedCount() == 0 && controller instanceof Host) {
                // nothing to show: the page offers its retry
                ((Host) controller).setViewState(ErrorDecorEx.ViewState.FAILED);
            }
        } else if (more && loadMoreFooter != null) {
            // Tapping the footer in this state calls loadMore again.
            loadMoreFooter.setVisibility(View.VISIBLE);
            loadMoreFooter.setState(SwipeFooter.State.FAILED);
        }
    }

    /**
     * The next page's reply, come after a pull: dropped, and the first page asked for
     */
    private boolean refreshAfterTheLoad() {
        if (!refreshAfterLoad) {
            return false;
        }
        refreshAfterLoad = false;
        // loading is cleared first, or refresh would only defer itself again.
        loading = false;
        refresh();
        return true;
    }

    public void updateFooters() {
        // With no rows, the empty view shows if enabled and the load-more footer hides. Otherwise
        // the footer shows NORMAL or NO_MORE, following hasMore.
        boolean empty = getLoadedCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty && emptyEnabled ? View.VISIBLE : View.GONE);
        }
        if (loadMoreFooter != null) {
            if (empty || !loadEnabled) {
                loadMoreFooter.setVisibility(View.GONE);
            } else {
                loadMoreFooter.setVisibility(View.VISIBLE);
                loadMoreFooter.setState(hasMore ? SwipeFooter.State.NORMAL : SwipeFooter.State.NO_MORE);
            }
        }
    }

    // 状态

    public boolean isLoading() {
        return loading;
    }

    public boolean isRefreshing() {
        // Only a first-page load counts; a load-more is loading but not refreshing.
        return loading && refreshing;
    }

    public boolean checkHasMore() {
        return hasMore;
    }

    public int getLoadedCount() {
        paged |= asking;
        // the rows the list holds (a row the page took out, e.g. a meeting no longer kept, no longer counts); a refresh starts at 0
        List<T> data = getDataList();
        // Example: with 40 rows loaded, after the page removes one the next offset is 39.
        return refreshing || data == null ? loadedCount : data.size();
    }

    public String getEmptyText() {
        return "暂时没有相关内容";
    }

    public List<T> getDataList() {
        LoadableListView<T, V> callback = controller.getPageCallback();
        // Only ListViewScrollable and RecyclerViewScrollable give items; any other callback yields
        // null, and getLoadedCount then falls back to loadedCount.
        return callback instanceof ListViewScrollable ? ((ListViewScrollable) callback).getItems()
                : callback instanceof RecyclerViewScrollable ? ((RecyclerViewScrollable) callback).getItems() : null;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (srLayout != null) {
            srLayout.setRefreshEnabled(enabled);
        }
    }

    public void setLoadEnabled(boolean enabled) {
        // Footers update at once, so turning load-more off hides the footer right away.
        loadEnabled = enabled;
        updateFooters();
    }

    public void setEmptyEnabled(boolean enabled) {
        emptyEnabled = enabled;
        updateFooters();
    }

    public void setHeaderEnabled(boolean enabled) {
        LoadableListView<T, V> callback = controller.getPageCallback();
        if (callback instanceof AbstractScrollable) {
            if (enabled) {
                ((AbstractScrollable) callback).showHeader();
            } else {
                ((AbstractScrollable) callback).hideHeader();
            }
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        extraScrollListener = listener;
    }

    public void notifyDataChanged() {
        LoadableListView<T, V> callback = controller.getPageCallback();
        // Does nothing while the controller has no page callback.
        if (callback != null) {
            callback.startLoading();
        }
    }

    /**
     * Clears the FAILED state, asks for page one, and always reports the click as handled.
     */
    public boolean onRetryClick() {
        if (controller instanceof Host) {
            ((Host) controller).setViewState(ErrorDecorEx.ViewState.NORMAL);
        }
        refresh();
        return true;
    }

    /**
     * Empties the count and the list and shows the empty view; hasMore keeps its value, and the
     * page callback must exist.
     */
    public void clearAllData() {
        loadedCount = 0;
        controller.getPageCallback().setData(new ArrayList<T>());
        updateFooters();
    }

    public void onDestroy() {
        // With loading cleared, a later refresh is not deferred.
        loading = false;
        extraScrollListener = null;
    }
}
