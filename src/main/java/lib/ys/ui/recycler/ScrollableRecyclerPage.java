/*
 * Builds a list page whose list behaviour is handed off to a RecyclerHelper, which keeps the list
 * state and drives the WrapRecyclerView. Setup must run findViews before setViews, because the
 * helper first binds to the root layout and only then configures itself. Each load-state callback
 * runs the superclass first and then the helper. Network responses are parsed by the helper using
 * the superclass's loadFlag and are then passed back to it on success. When refresh way 1 is used,
 * the content view is hidden at setup and shown again once a refresh or load completes.
 */
package lib.ys.ui.recycler;

import android.support.annotation.CallSuper;
import android.view.View;

import java.util.List;

import lib.network.model.RequestParams;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.AppContext;
import lib.ys.R;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;
import lib.ys.ui.interfaces.impl.scrollable.RecyclerHelper;
import lib.ys.view.recycler.WrapRecyclerView;

public abstract class ScrollableRecyclerPage<T, A extends DataAdapter<T>> extends ScrollableRecyclerFragment<T, A> implements ListController<T,
        WrapRecyclerView>
{
    /**
     * Created once in the constructor with this page as its ListController, so the helper can call
     * back into the page's overridable methods.
     */
    private RecyclerHelper<T, WrapRecyclerView> recyclerHelper;

    public ScrollableRecyclerPage()
    {
        recyclerHelper = new RecyclerHelper<T, WrapRecyclerView>(this);
    }

    @Override
    public int getContentViewId()
    {
        return R.layout.layout_sr_scrollable_recycler;
    }

    @Override
    public int getPageIndex()
    {
        return R.id.layout_scrollable;
    }

    @Override
    @CallSuper
    public void findViews()
    {
        super.findViews();
        // The helper looks up its list inside the root layout by the id from getPageIndex, which
        // is R.id.layout_scrollable unless a subclass overrides it.
        recyclerHelper.findViews(getRootLayout(), getPageIndex());
    }

    @Override
    @CallSuper
    public void setViews()
    {
        super.setViews();
        recyclerHelper.setViews();
        // isFirstPage always returns true here, so with refresh way 1 the content stays hidden
        // until onRefreshComplete or onLoadComplete shows it.
        if (getRefreshWay() == 1 && isFirstPage())
            hideView(getRootLayout().getContentView());
    }

    @Override
    public boolean isLoading()
    {
        return recyclerHelper.isLoading();
    }

    @Override
    public void setOnScrollListener(ScrollListener l)
    {
        recyclerHelper.setOnScrollListener(l);
    }

    @Override
    public void setFooterHidden(boolean isHidden)
    {
        recyclerHelper.setFooterHidden(isHidden);
    }

    @Override
    public void setHeaderHidden(boolean isHidden)
    {
        recyclerHelper.setHeaderHidden(isHidden);
    }

    @Override
    public boolean isRefreshing()
    {
        return recyclerHelper.isRefreshing();
    }

    @Override
    public void setDividerHidden(boolean isHidden)
    {
        recyclerHelper.setDividerHidden(isHidden);
    }

    @Override
    public int getLoadedCount()
    {
        return recyclerHelper.getLoadedCount();
    }

    @Override
    public String getEmptyText()
    {
        return recyclerHelper.getEmptyText();
    }

    @Override
    public int getPageCount()
    {
        // Page count, total count and header position are read from the app-wide config, so every
        // page shares them unless it overrides these methods.
        return AppContext.getConfig().getPageCount();
    }

    @Override
    public boolean enableInitRefresh()
    {
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public void onLoadMoreStart()
    {
    }

    @Override
    public void onLoadMoreFinish()
    {
    }

    @Override
    public void onRefreshComplete()
    {
        showView(getRootLayout().getContentView());
    }

    @Override
    public void onLoadComplete()
    {
        showView(getRootLayout().getContentView());
    }

    @Override
    public int getTotalCount()
    {
        return AppContext.getConfig().getTotalCount();
    }

    @Override
    public boolean interceptBackPressed()
    {
        // The superclass gets the first chance to consume the back press, and the helper is asked
        // only when the superclass declines.
        if (super.interceptBackPressed())
            return true;

        return recyclerHelper.interceptBackPressed();
    }

    @Override
    public int getHeaderPosition()
    {
        return AppContext.getConfig().getHeaderPosition();
    }

    @Override
    public void setEmptyViewHidden(boolean isHidden)
    {
        recyclerHelper.setEmptyViewHidden(isHidden);
    }

    @Override
    public void notifyDataChanged()
    {
        recyclerHelper.notifyDataChanged();
    }

    @Override
    public List<T> getData()
    {
        return null;
    }

    @Override
    public List<T> getDataList()
    {
        return recyclerHelper.getDataList();
    }

    @Override
    public boolean isFirstPage()
    {
        return true;
    }

    @Override
    public View getEmptyView2()
    {
        return null;
    }

    @Override
    public boolean enableAutoLoadMore()
    {
        return true;
    }

    @Override
    public void onLoadingState()
    {
        // The superclass updates the page state first, and then the helper updates the list for
        // the same state; the other state callbacks follow this order too.
        super.onLoadingState();
        recyclerHelper.onLoadingState();
    }

    @Override
    public void onSuccessState()
    {
        super.onSuccessState();
        recyclerHelper.onSuccessState();
    }

    @Override
    public void onFailedState()
    {
        super.onFailedState();
        recyclerHelper.onFailedState();
    }

    @Override
    public void onEmptyState()
    {
        super.onEmptyState();
        recyclerHelper.onEmptyState();
    }

    @Override
    public void onDefaultState()
    {
        super.onDefaultState();
    }

    @Override
    public void onRefreshStart()
    {
    }

    /**
     * Requests the next page; by default the page's onLoadMore does.
     */
    @Override
    public void getDataFromNet() {
        onLoadMore();
    }

    @Override
    public final void onRefreshFinished()
    {
        recyclerHelper.onRefreshFinished();
    }

    @Override
    @CallSuper
    public RequestInfo parseNetworkResponse(int pageIndex, RequestParams params) throws Exception
    {
        // loadFlag from the superclass tells the helper which kind of load produced this response.
        return recyclerHelper.parseNetworkResponse(pageIndex, params, loadFlag);
    }

    @Override
    @CallSuper
    public void onNetworkSuccess(int pageIndex, RequestInfo result)
    {
        // Results that arrive after the page has started finishing are dropped, so the helper
        // never updates the views of a closing page.
        if (isFinishing())
            return;

        recyclerHelper.onNetworkSuccess(result);
    }

    @Override
    public void clearAllData()
    {
        recyclerHelper.clearAllData();
    }

    @Override
    public void refresh()
    {
        recyclerHelper.refresh();
    }

    @Override
    protected void onDestroy()
    {
        // The superclass tears down first, and the helper is released afterwards.
        super.onDestroy();
        recyclerHelper.onDestroy();
    }
}
