/*
 * Supplies a list page's default behaviour on top of ActivityEx: findViews fetches the request
 * manager and then calls onPageInit, and setViews calls loadData and then bindData. Network
 * callbacks run down fixed chains: a response goes to requestPage and then parseNetworkResponse,
 * and a success goes to onRequestDone and then onRequestComplete. An error reaches
 * onRequestResult, ActivityEx and the attached list delegate in that order. Most list and paging
 * methods are empty or return 0, false or null until a subclass overrides them, and the page-state
 * methods map onto ErrorDecorEx view states.
 */
package lib.ys.ui.pages;

import android.view.View;

import java.util.List;

import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.Request;
import lib.network.model.RequestParams;
import lib.network.model.Response;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.R;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.ui.activity.ActivityEx;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.interfaces.impl.NetworkSocketManager;
import lib.ys.ui.interfaces.impl.scrollable.ListControllerDelegate;
import lib.ys.ui.interfaces.listener.ScrollListener;

import org.json.JSONException;

/**
 * 列表页面的基类: findViews后onPageInit, setViews后loadData;
 * 响应经requestPage(或parseNetworkResponse)解析, 结果交onRequestComplete.
 * 分页由ListControllerDelegate控制, 其请求失败时转交给它.
 */
public abstract class PageFragment extends ActivityEx implements ListControllerDelegate.Host {

    /**
     * Set only through attachListDelegate; while null, retries and errors skip the delegate and
     * use ActivityEx's handling alone.
     */
    private ListControllerDelegate<?, ?> listDelegate;

    /**
     * 本页的请求管理
     */
    protected NetworkSocketManager networkImpl;

    /**
     * 加载的方式, 由子类设置
     */
    protected int loadFlag;

    /**
     * Starts at 1 and is only stored and returned here; nothing in this class lays out columns
     * from it.
     */
    private int columnCount = 1;

    @Override
    public void findViews() {
        super.findViews();
        // Assigned before onPageInit so overrides of that hook can already send requests through
        // networkImpl.
        networkImpl = getNetworkImpl();
        onPageInit();
    }

    @Override
    public void setViews() {
        super.setViews();
        // bindData runs only after loadData returns, so anything bound there may rely on loading
        // having begun.
        loadData();
        bindData();
    }

    /**
     * 列表开始加载之后绑定其余数据
     */
    public void bindData() {
    }

    public void onPageInit() {
    }

    public void loadData() {
    }

    /**
     * 含列表的页面根视图
     */
    public ErrorDecorEx getLoadableView() {
        // Both this and getRootLayout return the decor view unless overridden.
        return getDecorView();
    }

    public ErrorDecorEx getRootLayout() {
        return getDecorView();
    }

    @Override
    public void attachListDelegate(ListControllerDelegate<?, ?> delegate) {
        // Each call replaces the previous delegate; only the latest one receives retries and
        // errors.
        listDelegate = delegate;
    }

    @Override
    public View getEmptyFooterView() {
        return null;
    }

    /**
     * With no delegate attached, ActivityEx's retry handling applies instead.
     */
    @Override
    public boolean onRetryClick() {
        // the retry of a list whose first page failed
        return listDelegate != null ? listDelegate.onRetryClick() : super.onRetryClick();
    }

    // 网络

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // Every response is parsed by requestPage under the request id; by default that ends in
        // parseNetworkResponse, which returns null.
        return requestPage(id, response);
    }

    public RequestInfo requestPage(int pageIndex, RequestParams params) throws Exception {
        return parseNetworkResponse(pageIndex, params);
    }

    public RequestInfo parseNetworkResponse(int pageIndex, RequestParams params) throws Exception {
        return null;
    }

    /**
     * 列表页的解析: doRequest, parseResponse(Response), parseResponse(String)依次调用
     */
    public RequestInfo doRequest(int id, Request request) throws Exception {
        // The request is cast to Response before parsing, so it must actually be one; the default
        // parseResponse(String) returns null.
        return parseResponse(id, (Response) request);
    }

    public RequestInfo parseResponse(int id, Response response) throws Exception {
        return parseResponse(id, response.getText());
    }

    public RequestInfo parseResponse(int id, String text) throws JSONException {
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        // The id passes through onRequestDone to onRequestComplete, where it arrives as the page
        // index.
        onRequestDone(id, result);
    }

    public void onRequestDone(int id, RequestInfo result) {
        onRequestComplete(id, result);
    }

    public void onRequestComplete(int pageIndex, RequestInfo result) {
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        // The subclass hook runs first, then ActivityEx's own error handling, and last the list
        // delegate, which gets only the error and not the id.
        onRequestResult(id, error);
        super.onNetworkError(id, error);
        if (listDelegate != null) {
            listDelegate.onNetworkError(error);
        }
    }

    public void onRequestResult(int id, ErrorResponse error) {
    }

    @Override
    public void onSwipeRefreshStart() {
        // A pull-to-refresh start is reported to subclasses through onRefresh.
        onRefresh();
    }

    /**
     * 请求当前页, 由子类实现
     */
    public void getDataFromNet() {
    }

    // 列表的默认实现, 由列表子类重写

    public int getScrollableViewId() {
        return R.id.scrollable_view;
    }

    public int getRefreshLayoutId() {
        return R.id.layout_scrollable;
    }

    public View getScrollableView() {
        return null;
    }

    public void remove(int position) {
    }

    public void clearData() {
    }

    public void setSelection(int position) {
    }

    public void smoothScrollToPosition(int position) {
    }

    public void setItemDecoration(ItemDecoration decoration) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        // Forwards to setItemDecoration, so overriding that method also changes what this one
        // does.
        setItemDecoration(decoration);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    /**
     * 点击一行, 同onItemClick(View, int)
     */
    public void onItemClick(int position, View view) {
    }

    /**
     * 下拉刷新开始
     */
    public void onRefresh() {
    }

    public void setDividerHeight(int height) {
    }

    public void setOnScrollListener(ScrollListener listener) {
    }

    public void refreshData() {
    }

    public void loadMoreData() {
    }

    public void reloadAll() {
    }

    public int getItemsPerPage() {
        return 0;
    }

    public boolean hasMore() {
        return false;
    }

    public void setSelectedItem() {
    }

    public boolean isAutoLoadMore() {
        // Defaults to true, as do enableInitRefresh and enableAutoLoadMore below.
        return true;
    }

    public boolean enableInitRefresh() {
        return true;
    }

    public boolean enableAutoLoadMore() {
        return true;
    }

    public boolean interceptBackPressed() {
        return false;
    }

    public void setFooterHidden(boolean hidden) {
    }

    public void setHeaderHidden(boolean hidden) {
    }

    public void setDividerHidden(boolean hidden) {
    }

    public void setEmptyViewHidden(boolean hidden) {
    }

    public void onLoadMoreStart() {
    }

    public void onLoadMoreFinish() {
    }

    public void onRefreshFinished() {
    }

    // 页面状态

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onLoadingState() {
        setViewState(ErrorDecorEx.ViewState.LOADING);
    }

    public void onSuccessState() {
        setViewState(ErrorDecorEx.ViewState.NORMAL);
    }

    public void onFailedState() {
        setViewState(ErrorDecorEx.ViewState.FAILED);
    }

    /**
     * Empty and default both set NORMAL, the same as success; only loading and failure choose
     * another state.
     */
    public void onEmptyState() {
        setViewState(ErrorDecorEx.ViewState.NORMAL);
    }

    public void onDefaultState() {
        setViewState(ErrorDecorEx.ViewState.NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page hook runs after ActivityEx's own resume, and onPagePause likewise runs after
        // its pause.
        onPageResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPagePause();
    }

    @Override
    public boolean handleBackPress() {
        // Back-press handling is decided by interceptBackPressed, which returns false unless
        // overridden.
        return interceptBackPressed();
    }

    public void setAdapter(ItemDecoration itemDecoration) {
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
    }

    public void setStatus(int status) {
    }

    public int getCurrentPage() {
        // Paging getters such as this one return 0, false or null until a list subclass supplies
        // real values.
        return 0;
    }

    public void setCurrentPage(int page) {
    }

    public View getRecyclerView() {
        return null;
    }

    public void hideEmpty() {
    }

    public void showEmpty() {
    }

    public void setFooterCount(int count) {
    }

    public boolean isFirstPage() {
        return false;
    }

    public void setPageLimit(int pageLimit) {
    }

    public void setPageIndex(int pageIndex) {
    }

    public int getPageIndex() {
        return 0;
    }

    public void hideEmptyView() {
    }

    public int getHeaderPosition() {
        return 0;
    }

    public void setLayoutIds(int... id) {
    }

    public int getFooterCount() {
        return 0;
    }

    public void setEmptyEnabled(boolean enable) {
    }

    public void setHeaderEnabled(boolean enable) {
    }

    public void setLoadEnabled(boolean enable) {
    }

    public void setRefreshEnabled(boolean enable) {
    }

    public int getPageSize() {
        return 0;
    }

    public boolean isLoadingMore() {
        return false;
    }

    public void showEmptyView() {
    }

    public List getCurrentData() {
        return null;
    }
}
