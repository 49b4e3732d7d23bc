/*
 * Recycler-list fragment that forwards nearly all list behaviour to one ScrollableHelper bound to
 * this fragment: loading flags, refresh and load toggles, data access, state display and network
 * parsing. Lifecycle hooks and state changes run the superclass step first, then the helper's.
 * Subclasses must supply onLoadMore, and can override the paging defaults of first page and 20
 * items.
 */
package lib.ys.ui.scrollable;

import android.support.annotation.CallSuper;
import android.view.View;

import java.util.List;

import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.AppContext;
import lib.ys.R;
import lib.ys.adapter.base.DataAdapter;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;
import lib.ys.ui.interfaces.impl.scrollable.ScrollableHelper;
import lib.ys.view.recycler.WrapRecyclerView;

public abstract class ScrollableRecyclerFragment<T, A extends DataAdapter<T>> extends ScrollableRecycler<T, A> implements ListController {
    /**
     * Built during field initialisation, so it exists before any lifecycle callback. Every
     * delegating method shares this single instance.
     */
    private ScrollableHelper<T, WrapRecyclerView> helper = new ScrollableHelper<>(this);

    @Override public int getContentViewId() {
        return R.layout.layout_sr_scrollable_recycler;
    }

    /**
     * Despite the name, this returns the scrollable layout's view id, which findViews passes to
     * the helper to locate its container.
     */
    @Override public int getPageIndex() {
        return R.id.layout_scrollable;
    }

    /**
     * Runs after super.findViews, so the helper searches the decor view for the container whose id
     * comes from getPageIndex.
     */
    @CallSuper @Override public void findViews() {
        super.findViews();
        helper.findViews(getDecorView(), getPageIndex());
    }

    @CallSuper @Override public void setViews() {
        super.setViews();
        helper.setViews();
        // With one column and isFirstPage true (its default here), the content view starts hidden.
        // onRefreshComplete or onLoadComplete shows it again.
        if (getColumnCount() == 1 && isFirstPage())
            hideView(getDecorView().getContentView());
    }

    @Override public boolean isLoading() {
        return helper.isLoading();
    }

    @Override public void setScrollListener(ScrollListener listener) {
        helper.setScrollListener(listener);
    }

    @Override public void setRefreshEnabled(boolean enabled) {
        helper.setRefreshEnabled(enabled);
    }

    @Override public void setLoadEnabled(boolean enabled) {
        helper.setLoadEnabled(enabled);
    }

    @Override public boolean isRefreshing() {
        return helper.isRefreshing();
    }

    @Override public void setEmptyEnabled(boolean enabled) {
        helper.setEmptyEnabled(enabled);
    }

    @Override public int getLoadedCount() {
        return helper.getLoadedCount();
    }

    @Override public String getEmptyText() {
        return helper.getEmptyText();
    }

    /**
     * Both completion callbacks only reveal the content view that setViews may have hidden. They
     * do not call the helper.
     */
    @Override public void onRefreshComplete() {
        showView(getDecorView().getContentView());
    }

    @Override public void onLoadComplete() {
        showView(getDecorView().getContentView());
    }

    /**
     * Fixed defaults: every load counts as the first page, and a page holds 20 items unless a
     * subclass overrides these.
     */
    @Override public boolean isFirstPage() {
        return true;
    }

    @Override public int getPageCount() {
        return 20;
    }

    @Override public View getEmptyView2() {
        return null;
    }

    /**
     * Totals and header position come from the app-wide list configuration, so fragments share
     * them unless they override.
     */
    @Override public int getTotalCount() {
        return AppContext.getListConfig().getTotalCount();
    }

    /**
     * The superclass gets the first chance to handle a retry. The helper is asked only when the
     * superclass returns false, and its answer is returned.
     */
    @Override public boolean onRetryClick() {
        if (!super.onRetryClick())
            return helper.onRetryClick();
        return true;
    }

    @Override public int getHeaderPosition() {
        return AppContext.getListConfig().getHeaderPosition();
    }

    @Override public void setHeaderEnabled(boolean enabled) {
        helper.setHeaderEnabled(enabled);
    }

    @Override public void hideEmptyView() {
    }

    @Override public void showEmptyView() {
    }

    @Override public void notifyDataChanged() {
        helper.notifyDataChanged();
    }

    @Override public List<T> getCurrentData() {
        return null;
    }

    @Override public List<T> getDataList() {
        return helper.getDataList();
    }

    @Override public void onRefreshStart() {
    }

    @Override public abstract void onLoadMore();

    @Override public boolean isLoadingMore() {
        return true;
    }

    @Override public boolean isFooterVisible() {
        return true;
    }

    @Override public boolean canAutoRefresh() {
        return true;
    }

    /**
     * Each state change updates the superclass display first, then the helper's views, keeping
     * both in step.
     */
    @Override public void showLoadingState() {
        super.showLoadingState();
        helper.showLoadingState();
    }

    @Override public void showNormalState() {
        super.showNormalState();
        helper.showNormalState();
    }

    @Override public void showFailedState() {
        super.showFailedState();
        helper.showFailedState();
    }

    @Override public void showEmptyState() {
        super.showEmptyState();
        helper.showEmptyState();
    }

    @Override public void clearData() {
        super.clearData();
    }

    @Override public final void resetState() {
        helper.resetState();
    }

    /**
     * The helper parses the response into entityClass items. The page number reaches the helper
     * only here, not in onNetworkSuccess.
     */
    @CallSuper @Override public RequestInfo onNetworkResponse(int page, NetworkResponse rb) throws Exception {
        return helper.onNetworkResponse(page, rb, entityClass);
    }

    @CallSuper @Override public void onNetworkSuccess(int page, RequestInfo ri) {
        // When interceptNetSuccess returns true, the subclass keeps the result and the helper
        // never sees it.
        if (!interceptNetSuccess())
            helper.onNetworkSuccess(ri);
    }

    @Override public void clearAllData() {
        helper.clearAllData();
    }

    @Override public void notifyListChanged() {
        helper.notifyListChanged();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }
}
