/*
 * Adds swipe refresh and paged network loading to the flat list page, using an SrListScrollable
 * that sits beside the superclass presenter. onPageInit runs the superclass setup, then binds this
 * presenter to the loadable view and the refresh layout id. loadData shows loading, prepares the
 * empty state and may hide the content view, which onRefreshComplete and onLoadComplete show
 * again. A page request goes through requestPage with networkImpl, and each reply passes from
 * onRequestComplete through the overridable onResponse hook to the presenter. Page sizes and
 * counts come from AppContext defaults.
 */
package lib.ys.ui.recycler;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import lib.network.model.RequestParams;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.AppContext;
import lib.ys.R;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;
import lib.ys.ui.interfaces.impl.scrollable.SrListScrollable;

import org.json.JSONException;

public abstract class SrScrollableListFragment<T, A extends DataAdapter<T>>
        extends ScrollableListFragment<T, A>
        implements ListController<T, ListView> {

    /**
     * Separate from the superclass's private presenter; this one drives refresh, paging and the
     * empty state.
     */
    private SrListScrollable<T, ListView> presenter;

    public SrScrollableListFragment() {
        presenter = new SrListScrollable<>(this);
    }

    @Override
    @CallSuper
    public void onPageInit() {
        super.onPageInit();
        // Runs after the superclass setup, so the list presenter already has its state views
        // before the refresh layout is bound.
        presenter.init(getLoadableView(), getRefreshLayoutId());
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_sr_scrollable_list;
    }

    @Override
    @CallSuper
    public void loadData() {
        super.loadData();
        presenter.initEmpty();
        // The content view is hidden only when there is one column and isEmpty is true. Since
        // isEmpty returns true unless it is overridden, the column count alone decides by default.
        if(getColumnCount() == 1 && isEmpty()) {
            hideView(getLoadableView().getContentView());
        }
    }

    @Override
    public abstract void onLoadMore();

    @Override
    public void onRefreshStart() {
    }

    @Override
    @CallSuper
    public void onRefreshComplete() {
        // Overrides must call super so that the content view hidden in loadData becomes visible
        // again.
        showView(getLoadableView().getContentView());
    }

    @Override
    public void onLoadComplete() {
        showView(getLoadableView().getContentView());
    }

    @Override
    public boolean isEmpty() {return true;}

    @Override
    public boolean isLoading() {
        return presenter.isLoading();
    }

    @Override
    public boolean isRefreshing() {
        return presenter.isRefreshing();
    }

    @Override
    public View getEmptyView2() {
        return null;
    }

    @Override
    public String getEmptyText() {
        return presenter.getEmptyText();
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        // Does not call the superclass version, so the listener reaches only the refresh
        // presenter.
        presenter.setScrollListener(listener);
    }

    @Override
    public boolean isLoadingMore() {
        return true;
    }

    @Override
    public void setRefreshEnabled(boolean allow) {
        presenter.setRefreshEnabled(allow);
    }

    @Override
    public void setLoadEnabled(boolean allow) {
        presenter.setLoadEnabled(allow);
    }

    @Override
    public boolean isFooterVisible() {
        return true;
    }

    @Override
    public void showEmptyView() {}

    @Override
    public void setEmptyEnabled(boolean allow) {
        presenter.setEmptyEnabled(allow);
    }

    @Override
    public boolean hasMore() {
        // Returns early when the superclass already reports more pages; otherwise the presenter's
        // checkHasMore decides. For example, super false with checkHasMore false gives false.
        if(super.hasMore()) {
            return true;
        }
        return presenter.checkHasMore();
    }

    @Override
    public void setSelectedItem() {}

    @Override
    public int getTotalCount() {
        return AppContext.getInstance().getDefaultTotalCount();
    }

    @Override
    public int getPageCount() {
        return AppContext.getInstance().getDefaultPageCount();
    }

    @Override
    public int getPageSize() {
        // Unlike the grouped page, the page size also comes from the AppContext defaults.
        return AppContext.getInstance().getDefaultPageSize();
    }

    @Override
    public boolean isAutoLoadMore() {
        return true;
    }

    @Override
    public int getLoadedCount() {
        return presenter.getLoadedCount();
    }

    @Override
    public void setHeaderEnabled(boolean allowed) {
        presenter.setHeaderEnabled(allowed);
    }

    @Override
    public void notifyDataChanged() {
        presenter.notifyDataChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public int getRefreshLayoutId() {
        // The id that onPageInit uses to bind the presenter to the refresh layout.
        return R.id.layout_scrollable;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        presenter.onPageShow();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        presenter.onPageHide();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        presenter.onPageResume();
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        presenter.onPagePause();
    }

    @Override
    public List<T> getCurrentData() {
        return null;
    }

    @Override
    public List<T> getDataList() {
        return presenter.getDataList();
    }

    @Override
    final public void reloadAll() {
        // Final, so every reload goes through the presenter's reloadAll.
        presenter.reloadAll();
    }

    @Override
    @CallSuper
    public RequestInfo requestPage(int pageIndex, RequestParams requestParams) throws Exception {
        // The presenter builds the request for pageIndex using the inherited networkImpl.
        // Overrides must call super, as CallSuper marks.
        return presenter.requestPage(pageIndex, requestParams, networkImpl);
    }

    @Override
    @CallSuper
    public void onRequestComplete(int pageIndex, RequestInfo requestInfo) {
        // Replies are dropped once the host is finishing. Otherwise they go through onResponse, so
        // subclasses can step in before the default handling.
        if (!isFinishing()) {
            onResponse(pageIndex, requestInfo);
        }
    }

    /**
     * A parsed reply; by default its items fill the list (first page) or are added (next pages).
     */
    public void onResponse(int id, RequestInfo requestInfo) {
        // Here id is the pageIndex from onRequestComplete. An override that does not call super
        // keeps the presenter from handling the reply.
        presenter.handleResponse(requestInfo);
    }

    @Override
    public abstract RequestInfo parseResponse(int requestId, String jsonResult)
            throws JSONException;

    @Override
    public void clearAllData() {
        presenter.clearAllData();
    }

    @Override
    public void loadMoreData() {
        presenter.loadMoreData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the refresh presenter after the superclass teardown has already stopped the
        // list presenter's loading.
        presenter.releaseResources();
    }
}
