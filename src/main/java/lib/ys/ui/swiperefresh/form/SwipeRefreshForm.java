package lib.ys.ui.swiperefresh.form;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.R;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.adapter.holder.ItemBinder;
import lib.ys.form.BaseItem;
import lib.ys.view.swipeRefresh.base.BaseSRLayout;
import lib.ys.view.swipeRefresh.interfaces.OnSRListener;

/**
 * 网络加载的表单
 */
public abstract class SwipeRefreshForm<T extends BaseItem<T, VH>, VH extends ItemBinder> extends BaseForm<T, VH> {

    /**
     * Assigned in findViews, so it is null until then; setViews and the swipe start and stop
     * methods depend on findViews having run first.
     */
    private BaseSRLayout srLayout;

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.layout_sr_form;
    }

    @Override
    @CallSuper
    public void findViews() {
        super.findViews();
        srLayout = findView(R.id.sr_scroll_layout);
    }

    @Override
    @CallSuper
    public void setViews() {
        super.setViews();
        srLayout.setSRListener(new OnSRListener() {
            @Override
            public void onSwipeRefresh() {
                // The swipe gesture marks the refresh way as 2 before loading, the same value
                // loadIfNeeded passes to refresh.
                setRefreshWay(2);
                loadData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean canRefresh() {
                return true;
            }

            @Override
            public boolean canLoadMore() {
                return true;
            }
        });
        // The first load runs only when needsInitialLoad allows it, and it uses the refresh way
        // chosen by getInitRefreshWay. Way 2 starts srLayout, whose listener loads already.
        if (needsInitialLoad()) {
            refresh(getInitRefreshWay());
            if (getInitRefreshWay() != 2) {
                loadData();
            }
        }
    }

    @Override
    public void onSwipeRefreshAction() {
        super.onSwipeRefreshAction();
        loadData();
    }

    protected void loadIfNeeded() {
        // Reloads only when the form already holds items; an empty form is left as it is.
        if (!isEmpty()) {
            refresh(2);
            loadData();
        }
    }


    /**
     * 数据加载完成
     */
    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        // A response that arrives after the view is destroyed is dropped, so no view is touched.
        if (isViewDestroyed()) {
            return;
        }
        // A result counts as a success only when it is non-null, succeeded and carries data. Any
        // other result stops the refresh and goes to the error path.
        if (result != null && result.isSucceed() && result.getData() != null) {
            setData(result.getData());
            stopRefresh();

            setViewState(ErrorDecorEx.ViewState.NORMAL);
            return;
        }
        stopRefresh();
        // A null result only stops the refresh and shows no error state.
        if (result != null) {
            onNetworkError(id, result.getError());
        }
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        super.onNetworkError(id, error);
        // The error state 2 is shown only when nothing is loaded, so items already on screen stay
        // visible.
        if (isEmpty())
            setViewState(ErrorDecorEx.ViewState.FAILED);
    }

    @Override
    public boolean onRetryClick() {
        // The parent handles the retry first. Otherwise a refresh with way 1 and a reload run, and
        // true is returned either way.
        if (super.onRetryClick()) {
            return true;
        }
        refresh(1);
        loadData();
        return true;
    }


    @Override
    @CallSuper
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return loadPage(id, response.getText());
    }


    @Override
    public void startSwipeRefresh() {
        srLayout.startRefresh();
    }

    @Override
    public void stopSwipeRefresh() {
        srLayout.stopRefresh();
    }

    /**
     * Parses a reply of the form's request. A form that sends none (its rows are built in
     * initData) keeps this default.
     */
    public RequestInfo<T> loadPage(int id, String text) throws Exception {
        return null;
    }


    /**
     * 加载数据. A form whose rows are all built locally keeps this default: nothing is sent, and
     * the loading state (first show or a pull) ends at once.
     */
    public void loadData() {
        stopRefresh();
        setViewState(ErrorDecorEx.ViewState.NORMAL);
    }


    /**
     * 第一次显示时是否需要自动加载数据
     */
    public boolean needsInitialLoad() {
        return true;
    }

}
