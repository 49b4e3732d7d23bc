/*
 * Adds swipe-to-refresh and paged loading to the grouped list by pairing the inherited list
 * delegate with a ListControllerDelegate. The layout is swapped for layout_sr_scrollable_group.
 * findViews and setViews run the parent's setup first, then the controller's. Refresh actions call
 * the base implementation before the controller. Network responses are parsed, and successes
 * applied, by the controller, while onLoadMore is left abstract so each subclass issues its own
 * page request. Content may stay hidden until the first refresh or load completes.
 */
package lib.ys.ui.scrollable;

import android.support.annotation.CallSuper;
import android.view.View;

import java.util.List;

import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.AppContext;
import lib.ys.R;
import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.ui.interfaces.impl.scrollable.ListControllerDelegate;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;
import lib.ys.view.GroupListView;

/**
 * 带下啦刷新的滚动分组实现
 */

public abstract class SwipeRefreshScrollableGroup<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>>
        extends ScrollableGroup<GROUP, CHILD, A> implements ListController {

    /**
     * Built with this fragment as its ListController. It holds the refresh and load state that the
     * methods below query and change.
     */
    private ListControllerDelegate<GROUP, GroupListView> srGroupDelegate = new ListControllerDelegate<>(this);

    @Override
    public int getContentViewId() {
        return R.layout.layout_sr_scrollable_group;
    }

    @Override
    public int getSRLayoutResId() {
        return R.id.layout_scrollable;
    }

    @Override
    @CallSuper
    public void findViews() {
        super.findViews();
        // Located only after super.findViews has set up the grouped list. getSRLayoutResId names
        // the refresh layout inside the content layout.
        srGroupDelegate.onFindViews(getDecorView(), getSRLayoutResId());
    }

    @Override
    @CallSuper
    public void setViews() {
        super.setViews();
        srGroupDelegate.onSetViews();
        // When the initial refresh way is 1, the content view stays hidden until onRefreshComplete
        // or onLoadComplete shows it. Unlike the list variant, there is no isFirstPage check here.
        if (getInitRefreshWay() == 1) {
            hideView(getDecorView().getContentView());
        }
    }

    @Override
    public boolean isLoading() {
        return srGroupDelegate.isLoading();
    }

    @Override
    public void setOnScrollListener(ScrollListener scrollListener) {
        // Replaces the parent's forwarding, so the scroll listener goes to the refresh controller
        // instead of the grouped list delegate.
        srGroupDelegate.setOnScrollListener(scrollListener);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        srGroupDelegate.setRefreshEnabled(enabled);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        srGroupDelegate.setLoadEnabled(enabled);
    }

    @Override
    public boolean isRefreshing() {
        return srGroupDelegate.isRefreshing();
    }

    @Override
    public void setEmptyEnabled(boolean enabled) {
        srGroupDelegate.setEmptyEnabled(enabled);
    }

    @Override
    public int getLoadedCount() {
        return srGroupDelegate.getLoadedCount();
    }

    @Override
    public String getEmptyText() {
        return srGroupDelegate.getEmptyText();
    }

    @Override
    @CallSuper
    public void onRefreshComplete() {
        // Shows the content view again, undoing the hide that setViews applies for refresh way 1.
        showView(getDecorView().getContentView());
    }

    @Override
    @CallSuper
    public void onLoadComplete() {
        showView(getDecorView().getContentView());
    }

    @Override
    public int getTotalCount() {
        // The total count comes from the app-wide config, not from this page.
        return AppContext.getConfig().getTotalCount();
    }

    @Override
    public boolean onRetryClick() {
        // Base retry handling comes first. Only when the base reports the retry as unhandled does
        // the controller retry, and its result is returned.
        if (!super.onRetryClick()) {
            return srGroupDelegate.onRetryClick();
        }
        return true;
    }

    @Override
    public int getHeaderPosition() {
        return AppContext.getConfig().getHeaderPosition();
    }

    @Override
    public void setHeaderEnabled(boolean enable) {
        srGroupDelegate.setHeaderEnabled(enable);
    }

    @Override
    public void notifyDataChanged() {
        srGroupDelegate.notifyDataChanged();
    }

    @Override
    public List<GROUP> getDataList() {
        return srGroupDelegate.getDataList();
    }

    @Override
    public void startRefresh() {
        // The base refresh runs first, then the controller's. The swipe, start and stop refresh
        // methods below keep that same order.
        super.startRefresh();
        srGroupDelegate.startRefresh();
    }

    @Override
    public void onSwipeRefreshAction() {
        super.onSwipeRefreshAction();
        srGroupDelegate.onSwipeRefreshAction();
    }

    @Override
    public void startSwipeRefresh() {
        super.startSwipeRefresh();
        srGroupDelegate.startSwipeRefresh();
    }

    @Override
    public void stopRefresh() {
        super.stopRefresh();
        srGroupDelegate.stopRefresh();
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public final void stopSwipeRefresh() {
        // Final, so every subclass stops the swipe indicator through the controller.
        srGroupDelegate.stopSwipeRefresh();
    }

    @Override
    @CallSuper
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // Parsing is left to the controller, and TAG is passed along with the request id and
        // response.
        return srGroupDelegate.onNetworkResponse(id, response, TAG);
    }

    @Override
    @CallSuper
    public void onNetworkSuccess(int id, RequestInfo result) {
        // Once the view is destroyed, the result is dropped and never reaches the controller.
        if (!isViewDestroyed()) {
            srGroupDelegate.onNetworkSuccess(result);
        }
    }

    @Override
    public void clearAllData() {
        srGroupDelegate.clearAllData();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        srGroupDelegate.onDestroy();
    }

    @Override
    public void onScrollToBottom() {
        // Replaces the parent's empty hook, so reaching the bottom goes to the controller.
        srGroupDelegate.onScrollToBottom();
    }

    @Override
    public void onRefreshStart() {}

    /**
     * Made abstract again, so each subclass must say how the next page is requested.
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
    public List<GROUP> getCurrentData() {
        // Null by default. isFirstPage is always true and no load-more footer view is given,
        // unless a subclass overrides these.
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
    public int getPageCount() {
        // A fixed 20 per page here, whereas the list variant reads its page count from the app
        // config.
        return 20;
    }

    @Override
    public boolean enableInitRefresh() {
        return true;
    }

}
