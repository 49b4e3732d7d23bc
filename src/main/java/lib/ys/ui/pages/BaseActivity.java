/*
 * Maps the network and retry callbacks of ActivityEx onto page-style hooks. A response goes to
 * requestPage for parsing, success hands the parsed result to onDataLoaded, and an error goes to
 * onLoadError, which still falls through to ActivityEx's own error handling. A retry click becomes
 * onLoadMore and a swipe-refresh stop becomes stopRefreshing, so subclasses override only the
 * hooks they need.
 */
package lib.ys.ui.pages;

import android.view.View;
import android.view.ViewTreeObserver;

import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.activity.ActivityEx;

/**
 * 页面基类: 响应经requestPage解析, 结果交onDataLoaded, 失败交onLoadError;
 * 失败页的重试交onLoadMore
 */
public abstract class BaseActivity extends ActivityEx {

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    public void addOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        // Registers on the decor view's tree observer; pair each add with removeOnPreDrawListener
        // using the same listener, or it keeps being called before every draw.
        getDecorView().getViewTreeObserver().addOnPreDrawListener(listener);
    }

    public void removeOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        getDecorView().getViewTreeObserver().removeOnPreDrawListener(listener);
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return requestPage(id, response);
    }

    public RequestInfo requestPage(int page, NetworkResponse response) throws Exception {
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        onDataLoaded(id, result);
    }

    public void onDataLoaded(int page, RequestInfo info) {
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        onLoadError(id, error);
    }

    public void onLoadError(int page, ErrorResponse error) {
        // Calls ActivityEx's handler directly, because calling this class's onNetworkError here
        // would loop back into onLoadError.
        super.onNetworkError(page, error);
    }

    @Override
    public boolean onRetryClick() {
        return onLoadMore();
    }

    public boolean onLoadMore() {
        return false;
    }

    @Override
    public void stopSwipeRefresh() {
        stopRefreshing();
    }

    public void stopRefreshing() {
    }
}
