/*
 * Adds swipe-to-refresh and paged loading to the flat list by pairing the inherited ListView
 * delegate with a ListControllerDelegate. The content layout becomes layout_sr_scrollable_list.
 * findViews also adds the controller's footers before setViews runs, and invalidate keeps those
 * footers updated after each list redraw. Refresh actions call the base before the controller.
 * Network parsing and success handling belong to the controller, and onLoadMore is abstract so
 * each subclass sends its own page request. Page size, total count and header position come from
 * the app-wide config.
 */
package lib.ys.ui.scrollable;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.AppContext;
import lib.ys.R;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.interfaces.impl.scrollable.ListControllerDelegate;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;

public abstract class SwipeRefreshScrollableList<T, A extends DataAdapter<T>> extends ScrollableList<T, A>
        implements ListController<T, ListView> {

    /**
     * Built with this fragment as its ListController. It holds the loading state that invalidate
     * and the query methods read.
     */
    private ListControllerDelegate<T, ListView> srListDelegate = new ListControllerDelegate<>(this);

    /**
     * The empty text shows once the page takes its last row out (e.g. the last meeting no longer kept).
     */
    @Override
    public void invalidate() {
        // The list delegate redraws first. The footer update is then skipped while the controller
        // reports a load in progress.
        super.invalidate();
        if (!srListDelegate.isLoading()) {
            srListDelegate.updateFooters();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_sr_scrollable_list;
    }

    @Override
    public int getSRLayoutResId() {
        return R.id.layout_scrollable;
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @CallSuper
    public void findViews() {
        super.findViews();
        // Located only after super.findViews has set up the list views.
        srListDelegate.onFindViews(getDecorView(), getSRLayoutResId());
        // the empty view is in place before setViews, where the page sets its text (initView)
        srListDelegate.addFooters();
    }

    @Override
    @CallSuper
    public void setViews() {
        super.setViews();
        srListDelegate.onSetViews();
        // Both conditions must hold. With refresh way 1 and the default isFirstPage of true, the
        // content is hidden, but a subclass returning false from isFirstPage keeps it visible.
        if (getInitRefreshWay() == 1 && isFirstPage()) {
            hideView(getDecorView().getContentView());
        }
    }

    @Override
    public boolean isLoading() {
        return srListDelegate.isLoading();
    }

    @Override
    public void setOnScrollListener(ScrollListener scrollListener) {
        srListDelegate.setOnScrollListener(scrollListener);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        srListDelegate.setRefreshEnabled(enabled);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        srListDelegate.setLoadEnabled(enabled);
    }

    @Override
    public boolean isRefreshing() {
        return srListDelegate.isRefreshing();
    }

    @Override
    public void setEmptyEnabled(boolean enabled) {
        srListDelegate.setEmptyEnabled(enabled);
    }

    @Override
    public int getLoadedCount() {
        return srListDelegate.getLoadedCount();
    }

    @Override
    public String getEmptyText() {
        return srListDelegate.getEmptyText();
    }

    @Override
    public int getPageCount() {
        // Read from the app-wide config, unlike the grouped variant's fixed 20.
        return AppContext.getConfig().getPageCount();
    }

    @Override
    public void onRefreshComplete() {
        // Shows the content view hidden in setViews. Here it is not marked CallSuper.
        showView(getDecorView().getContentView());
    }

    @Override
    public void onLoadComplete() {
        showView(getDecorView().getContentView());
    }

    @Override
    public int getTotalCount() {
        return AppContext.getConfig().getTotalCount();
    }

    @Override
    public boolean onRetryClick() {
        // Base retry handling wins when it reports handled. Otherwise the controller's retry
        // decides the result.
        if (super.onRetryClick()) {
            return true;
        }
        return srListDelegate.onRetryClick();
    }

    @Override
    public int getHeaderPosition() {
        return AppContext.getConfig().getHeaderPosition();
    }

    @Override
    public void setHeaderEnabled(boolean enable) {
        srListDelegate.setHeaderEnabled(enable);
    }

    @Override
    public void notifyDataChanged() {
        srListDelegate.notifyDataChanged();
    }

    @Override
    public List<T> getDataList() {
        return srListDelegate.getDataList();
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        // The base refresh runs first, then the controller's. The swipe, start and stop refresh
        // methods below follow the same order.
        srListDelegate.startRefresh();
    }

    @Override
    public void onSwipeRefreshAction() {
        super.onSwipeRefreshAction();
        srListDelegate.onSwipeRefreshAction();
    }

    @Override
    public void startSwipeRefresh() {
        super.startSwipeRefresh();
        srListDelegate.startSwipeRefresh();
    }

    @Override
    public void stopRefresh() {
        super.stopRefresh();
        srListDelegate.stopRefresh();
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public final void stopSwipeRefresh() {
        // Final, so stopping the swipe indicator always goes through the controller.
        srListDelegate.stopSwipeRefresh();
    }

    @Override
    @CallSuper
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return srListDelegate.onNetworkResponse(id, response, TAG);
    }

    @Override
    @CallSuper
    public void onNetworkSuccess(int id, RequestInfo result) {
        if (!isViewDestroyed()) {
            // Results that arrive after the view is destroyed are dropped.
            srListDelegate.onNetworkSuccess(result);
        }
    }

    @Override
    public void clearAllData() {
        srListDelegate.clearAllData();
    }

    @Override
    public void onScrollToBottom() {
        // Passes reaching the bottom to the controller instead of the parent's empty hook.
        srListDelegate.onScrollToBottom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        srListDelegate.onDestroy();
    }

    @Override
    public void onRefreshStart() {}

    /**
     * Abstract, so each subclass must say how the next page is requested.
     */
    @Override
    public abstract void onLoadMore();

    @Override
    public boolean enableRefresh() {
        return true;
    }

    @Override
    public boolean enableAutoLoadMore() {
        return true;
    }

    @Override
    public void hideEmptyView() {}

    @Override
    public void showEmptyView() {}

    @Override
    public List<T> getCurrentData() {
        // Null by default. isFirstPage returns true unless overridden, which also affects the hide
        // check in setViews.
        return null;
    }

    @Override
    public boolean isFirstPage() {
        return true;
    }

    @Override
    public View createLoadMoreFooterView() {
        return null;
    }

    @Override
    public boolean enableInitRefresh() {
        return true;
    }
}
