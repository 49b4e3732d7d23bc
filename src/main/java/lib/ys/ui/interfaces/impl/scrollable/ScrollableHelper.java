/*
 * Adapts ListControllerDelegate to the method names of Fragment list pages, each forwarding to a
 * delegate method; the loading, normal and empty state calls do nothing.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.view.View;

import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListController;

/**
 * ListControllerDelegate, 以Fragment列表页面的方法名调用
 */
public class ScrollableHelper<T, V extends View> extends ListControllerDelegate<T, V> {

    public ScrollableHelper(ListController<T, V> controller) {
        super(controller);
    }

    public void findViews(View root, int refreshLayoutId) {
        onFindViews(root, refreshLayoutId);
    }

    public void setViews() {
        onSetViews();
    }

    public void setScrollListener(ScrollListener listener) {
        setOnScrollListener(listener);
    }

    /**
     * Casting to Object makes the call pick the base onNetworkResponse rather than this same
     * overload; the entity class rides along as the unused tag.
     */
    public RequestInfo onNetworkResponse(int page, NetworkResponse response, Class<?> entityClass) throws Exception {
        return onNetworkResponse(page, response, (Object) entityClass);
    }

    public void showLoadingState() {
    }

    public void showNormalState() {
    }

    /**
     * Same path as a failed request with no error.
     */
    public void showFailedState() {
        onNetworkError(null);
    }

    public void showEmptyState() {
    }

    public void resetState() {
        stopRefresh();
    }

    public void notifyListChanged() {
        notifyDataChanged();
    }
}
