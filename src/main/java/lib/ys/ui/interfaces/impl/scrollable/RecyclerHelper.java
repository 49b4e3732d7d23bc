/*
 * Adapts ListControllerDelegate to the method names of RecyclerView list pages. Most methods
 * forward one to one, and the hidden flags are inverted into enabled ones. Page requests go to
 * PageFragment's getDataFromNet instead of the controller's onLoadMore.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.view.View;

import lib.network.model.RequestParams;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;
import lib.ys.ui.pages.PageFragment;

/**
 * ListControllerDelegate, 以RecyclerView列表页面的方法名调用; 每页由页面的getDataFromNet请求
 */
public class RecyclerHelper<T, V extends View> extends ListControllerDelegate<T, V> {

    public RecyclerHelper(ListController<T, V> controller) {
        super(controller);
    }

    @Override
    protected void request() {
        // Only a PageFragment controller is asked; for any other controller no request goes out
        // from here.
        if (getController() instanceof PageFragment) {
            ((PageFragment) getController()).getDataFromNet();
        }
    }

    public void findViews(View root, int refreshLayoutId) {
        onFindViews(root, refreshLayoutId);
    }

    public void setViews() {
        onSetViews();
    }

    /**
     * The params' text is parsed by the controller; loadFlag is not used.
     */
    public RequestInfo parseNetworkResponse(int pageIndex, RequestParams params, Object loadFlag) throws Exception {
        return getController().parseResponse(pageIndex, params.getText());
    }

    public void setFooterHidden(boolean hidden) {
        setLoadEnabled(!hidden);
    }

    public void setHeaderHidden(boolean hidden) {
        setHeaderEnabled(!hidden);
    }

    public void setEmptyViewHidden(boolean hidden) {
        setEmptyEnabled(!hidden);
    }

    public void setDividerHidden(boolean hidden) {
    }

    public boolean interceptBackPressed() {
        return false;
    }

    public void onLoadingState() {
    }

    public void onSuccessState() {
    }

    /**
     * Runs the failure path with no error: page one shows FAILED if nothing is loaded, and a
     * load-more shows the retry footer.
     */
    public void onFailedState() {
        onNetworkError(null);
    }

    public void onEmptyState() {
    }

    /**
     * Ends loading and the swipe spinner without applying any data.
     */
    public void onRefreshFinished() {
        stopRefresh();
    }
}
