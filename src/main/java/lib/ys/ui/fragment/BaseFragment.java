/*
 * Gives list pages a base whose list operations are empty defaults (no-ops, zero counts, null
 * views) that subclasses override for their kind of list, while paging is handled by a
 * ListControllerDelegate. A delegate built with this page as its controller hands itself in
 * through attachListDelegate. From then on the page asks it whether a first-page load is running,
 * and passes network failures to it before the superclass handles them. The state helpers map onto
 * setViewState with ErrorDecorEx.ViewState values. onSetup runs the superclass setup and then the
 * initAdapter hook.
 */
package lib.ys.ui.fragment;

import android.view.View;

import java.util.List;

import lib.network.model.ErrorResponse;
import lib.ys.R;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.adapter.expandable.OnChildAdapterClickListener;
import lib.ys.adapter.expandable.OnGroupAdapterClickListener;
import lib.ys.adapter.listener.OnAdapterClickListener;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.impl.scrollable.ListControllerDelegate;
import lib.ys.ui.interfaces.listener.ScrollListener;

/**
 * 列表页面(Fragment)的基类: 列表操作的默认实现, 子类按列表种类重写;
 * 分页由ListControllerDelegate控制, 其请求失败时转交给它
 */
public abstract class BaseFragment extends BaseActivity2 implements ListControllerDelegate.Host {

    /**
     * Set only by attachListDelegate and null until then, so isSwipeRefreshing and onNetworkError
     * check it, and getPresenter may return null.
     */
    private ListControllerDelegate<?, ?> listDelegate;
    /**
     * Read and written only through getPageIndex and setPageIndex; nothing else here uses it.
     */
    private int pageIndex;

    /**
     * 列表数据的模型类, 由子类设置
     */
    protected Class<?> entityClass;

    /**
     * The delegate's constructor calls this, so the page keeps only the last delegate built with
     * it as controller.
     */
    @Override
    public void attachListDelegate(ListControllerDelegate<?, ?> delegate) {
        listDelegate = delegate;
    }

    /**
     * 分页的控制
     */
    public ListControllerDelegate<?, ?> getPresenter() {
        return listDelegate;
    }

    /**
     * The delegate calls this when the user pulls, before it marks the layout refreshing and asks
     * for page one. It forwards to onSwipeRefresh so subclasses can override that instead.
     */
    @Override
    public void onSwipeRefreshStart() {
        onSwipeRefresh();
    }

    /**
     * 下拉刷新开始
     */
    public void onSwipeRefresh() {
    }

    /**
     * True only while the delegate reports a first-page load in flight, and false with no delegate
     * attached.
     */
    @Override
    public boolean isSwipeRefreshing() {
        return listDelegate != null && listDelegate.isRefreshing();
    }

    /**
     * initAdapter runs only after the superclass setup has returned.
     */
    @Override
    public void onSetup() {
        super.onSetup();
        initAdapter();
    }

    /**
     * 列表的适配器建好之后
     */
    public void initAdapter() {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Handles a failure for any request id. The delegate gets the error without the id, so it
     * reacts whichever request failed.
     */
    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        // the list learns of the failure while it still knows the first page was asked (stopRefresh ends that)
        if (listDelegate != null) {
            listDelegate.onNetworkError(error);
        }
        super.onNetworkError(id, error);
    }

    /**
     * 列表为空时显示的视图
     */
    @Override
    public View getEmptyFooterView() {
        // Returning null makes the delegate fall back to the controller's getEmptyView2 for the
        // empty-list footer.
        return null;
    }

    /**
     * Defaults to getScrollable, which returns null until a subclass supplies the list.
     */
    public LoadableListView getPageCallback() {
        return getScrollable();
    }

    public LoadableListView getScrollable() {
        return null;
    }

    public View getScrollableView() {
        return null;
    }

    /**
     * Ids in the library's resources for the list widget and the swipe-refresh layout; a page laid
     * out with other ids overrides these.
     */
    public int getScrollableViewId() {
        return R.id.scrollable_view;
    }

    public int getSRLayoutResId() {
        return R.id.layout_scrollable;
    }

    public View createHeaderView() {
        return null;
    }

    public View createFooterView() {
        return null;
    }

    public View createEmptyView() {
        return null;
    }

    public View createLoadMoreFooterView() {
        return null;
    }

    /**
     * By default pull-to-refresh is off, while the initial refresh, auto refresh and auto
     * load-more are on.
     */
    public boolean enableRefresh() {
        return false;
    }

    public boolean enableInitRefresh() {
        return true;
    }

    public boolean canAutoRefresh() {
        return true;
    }

    public boolean enableAutoLoadMore() {
        return true;
    }

    public boolean isNestedScrollEnabled() {
        return false;
    }

    public void onScrollToBottom() {
    }

    public void onGroupCollapse(int groupPosition) {
    }

    public boolean interceptNetSuccess() {
        return false;
    }

    // 列表操作, 由列表子类实现

    public int getHeaderViewsCount() {
        return 0;
    }

    public void invalidate() {
    }

    public int getItemRealPosition(int position) {
        return position;
    }

    /**
     * Follows getCount, so a page that overrides neither method counts as empty.
     */
    public boolean isEmpty() {
        return getCount() == 0;
    }

    public int getCount() {
        return 0;
    }

    /**
     * Defaults to getCount, so overriding getCount alone changes getCount, getDataSize and isEmpty
     * together.
     */
    public int getDataSize() {
        return getCount();
    }

    public List getItems() {
        return null;
    }

    public void addItems(List items) {
    }

    public void insertItem(int position, Object item) {
    }

    public void insertItems(int position, List items) {
    }

    public void removeItem(int position) {
    }

    public void clearData() {
    }

    public void setSelectedItem(int position) {
    }

    public void scrollToTop() {
    }

    public int getFirstVisiblePosition() {
        return 0;
    }

    public View getChildAt(int position) {
        return null;
    }

    public void setSelection(int position) {
    }

    public void smoothScrollToPosition(int position) {
    }

    public void setDividerHeight(int height) {
    }

    public void setOnScrollListener(ScrollListener listener) {
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
    }

    public void setOnChildClickListener(OnChildAdapterClickListener listener) {
    }

    public void setOnGroupClickListener(OnGroupAdapterClickListener listener) {
    }

    // 列表状态

    public void showLoadingState() {
        // Each helper passes an ErrorDecorEx.ViewState value to setViewState. showEmptyState
        // passes NORMAL, as showNormalState does, and resetState goes through showNormalState.
        setViewState(lib.ys.ui.decor.ErrorDecorEx.ViewState.LOADING);
    }

    public void showNormalState() {
        setViewState(lib.ys.ui.decor.ErrorDecorEx.ViewState.NORMAL);
    }

    public void showFailedState() {
        setViewState(lib.ys.ui.decor.ErrorDecorEx.ViewState.FAILED);
    }

    public void showEmptyState() {
        setViewState(lib.ys.ui.decor.ErrorDecorEx.ViewState.NORMAL);
    }

    public void resetState() {
        showNormalState();
    }

    /**
     * The methods from here on return zero, false or null, or do nothing, until a subclass
     * overrides them.
     */
    public int getItemViewType2(int position) {
        return 0;
    }

    public int getItemsPerPage() {
        return 0;
    }

    public void setScrollListener(ScrollListener scrollListener) {
    }

    public void setAdapter(ItemDecoration itemDecoration) {
    }

    public void setColumnCount(int count) {
    }

    public int getHeaderCount() {
        return 0;
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
    }

    public void setStatus(int status) {
    }

    public int getCurrentPage() {
        return 0;
    }

    public void setCurrentPage(int page) {
    }

    public View getRecyclerView() {
        return null;
    }

    public void notifyListChanged() {
    }

    public void setItem(int position, Object data) {
    }

    public void removeItemAt(int position) {
    }

    public void insertAll(int position, List data) {
    }

    public void appendData(List list) {
    }

    public void hideEmpty() {
    }

    public void showEmpty() {
    }

    public boolean isEmptyShown() {
        return false;
    }

    public boolean isHeaderVisible() {
        return false;
    }

    public boolean isFooterVisible() {
        return false;
    }

    public int getFooterCount() {
        return 0;
    }

    public View getEmptyView() {
        return null;
    }

    public View getItemView(int position) {
        return null;
    }

    public int getItemCount() {
        return 0;
    }

    public View getHeaderView() {
        return null;
    }

    public View getFooterView() {
        return null;
    }

    public void setFooterCount(int count) {
    }

    public void setPageLimit(int pageLimit) {
    }

    public int getColumnCount() {
        return 0;
    }

    public int getPageSize() {
        return 0;
    }

    public boolean isLoadingMore() {
        return false;
    }

    public void setLayoutIds(int... id) {
    }

    public List getData() {
        return null;
    }

    public void setItemDecoration(ItemDecoration itemDecoration) {
    }

    public int getRecyclerItemViewType(int position) {
        return 0;
    }

    public int getRecyclerFooterCount() {
        return 0;
    }

    public int getRecyclerHeaderCount() {
        return 0;
    }
}
