/*
 * Adapts ListControllerDelegate to the method names of recycler-package list pages. init and
 * initEmpty map to onFindViews and onSetViews and must run in that order. The page show, hide,
 * resume and pause hooks do nothing.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.view.View;

import lib.network.model.Request;
import lib.network.model.RequestParams;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;
import lib.ys.ui.pages.PageFragment;

/**
 * ListControllerDelegate, 以列表页面(recycler包)的方法名调用
 */
public class SrListScrollable<T, V extends View> extends ListControllerDelegate<T, V> {

    public SrListScrollable(ListController<T, V> controller) {
        super(controller);
    }

    public void init(View root, int refreshLayoutId) {
        onFindViews(root, refreshLayoutId);
    }

    public void initEmpty() {
        onSetViews();
    }

    public void setScrollListener(ScrollListener listener) {
        setOnScrollListener(listener);
    }

    /**
     * A PageFragment controller runs the request itself through doRequest, which needs params to
     * be a Request. Otherwise the controller parses the params' text; networkImpl is unused.
     */
    public RequestInfo requestPage(int pageIndex, RequestParams params, Object networkImpl) throws Exception {
        if (getController() instanceof PageFragment) {
            return ((PageFragment) getController()).doRequest(pageIndex, (Request) params);
        }
        return getController().parseResponse(pageIndex, params.getText());
    }

    public void handleResponse(RequestInfo info) {
        onNetworkSuccess(info);
    }

    public void reloadAll() {
        refresh();
    }

    /**
     * Goes through the same checks as scrolling to the end, so it may do nothing.
     */
    public void loadMoreData() {
        onScrollToBottom();
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void releaseResources() {
        onDestroy();
    }
}
