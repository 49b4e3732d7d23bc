/*
 * Fragment counterpart of ActivityEx. onCreateView builds the nav bar over an ErrorDecorEx holding
 * a single content layout, and onViewCreated then runs findViews, setViews and onSetup once
 * getView() is available. Visibility changes from both setUserVisibleHint and onHiddenChanged go
 * to onVisible or onInvisible. Loading dialogs are delegated to the host when it is an ActivityEx.
 * Page state, refresh way, a main-looper Handler and a NetworkSocketManager built on first use are
 * kept here. viewDestroyed tracks whether the view exists, while posts and the manager live until
 * onDestroy.
 */
package lib.ys.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lib.app.util.ActivityLauncher;
import lib.app.util.InjectUtils;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.network.model.interfaces.ResponseCallback;
import lib.ys.AppContext;
import lib.ys.scale.ScaleFacade;
import lib.ys.ui.activity.ActivityEx;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.interfaces.impl.NetworkSocketManager;
import lib.ys.ui.interfaces.page.ViewActions;
import lib.ys.ui.interfaces.page.ViewConstants;
import lib.ys.ui.other.NavBar;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Fragment页面基类: 与ActivityEx相同的页面结构(标题栏, 内容与其状态, 网络请求).
 * onCreateView中依次: initData, 建立布局, initNavBar, findViews, setViews.
 */
public abstract class BaseActivity2 extends Fragment implements ViewActions, ViewConstants, OnClickListener,
        ResponseCallback, ErrorDecorEx.OnRetryClickListener {

    protected final String TAG = getClass().getSimpleName();

    private NavBar navBar;
    private ErrorDecorEx decorView;
    private NetworkSocketManager networkImpl;
    private Handler handler;
    private int refreshWay = 0;
    /**
     * Starts true because no view exists before onCreateView; it is set to true again in
     * onDestroyView.
     */
    private boolean viewDestroyed = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected in onCreate, before any view hook, so initPresenter and initData can read
        // injected fields.
        InjectUtils.injectFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared before the hooks run, so code called during view creation sees the view as live.
        viewDestroyed = false;
        initPresenter();
        initData();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        navBar = new NavBar(getContext());
        root.addView(navBar, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        decorView = new ErrorDecorEx(getContext());
        decorView.setOnRetryClickListener(this);
        // Id 0 gives an empty placeholder View, so the decor always has a content view to show or
        // hide.
        View content = getContentViewId() == 0 ? new View(getContext()) : inflater.inflate(getContentViewId(), decorView, false);
        fit(content);
        decorView.setContentView(content);
        root.addView(decorView, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        initNavBar(navBar);
        // No separate child-count check is needed here, because isNavBarEmpty already returns true
        // for a bar with no children.
        if (isNavBarEmpty(navBar)) {
            navBar.setVisibility(View.GONE);
        }
        // Only returned; the fragment manager attaches it to the container.
        return root;
    }

    private static boolean isNavBarEmpty(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); ++i) {
            View child = bar.getChildAt(i);
            if (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because findView resolves through getView(), which
        // is still null until onCreateView returns.
        findViews();
        setViews();
        onSetup();
    }

    /**
     * 建立页面的presenter, 在initData之前
     */
    public void initPresenter() {
    }

    /**
     * 视图设置好之后
     */
    public void onSetup() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before onCreateView or after onDestroyView, so onVisible and onInvisible
        // overrides should check isViewDestroyed before touching views.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    /**
     * 页面对用户可见
     */
    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    public void setBackgroundColor(int color) {
        // decorView is null until onCreateView runs, so an earlier call is ignored.
        if (decorView != null) {
            decorView.setBackgroundColor(color);
        }
    }

    // 页面结构的回调, 子类按需重写

    @LayoutRes
    public abstract int getContentViewId();

    protected void initData() {
    }

    public void initNavBar(NavBar navBar) {
        setupNavBar(navBar);
    }

    public void setupNavBar(NavBar navBar) {
    }

    public void findViews() {
        bindViews();
    }

    public void bindViews() {
    }

    public void setViews() {
        initView();
    }

    protected void initView() {
    }

    public NavBar getNavBar() {
        return navBar;
    }

    public ErrorDecorEx getDecorView() {
        return decorView;
    }

    // 视图

    public <T extends View> T findView(@IdRes int id) {
        View root = getView();
        // Null before onCreateView returns and after the view is destroyed, and then every id
        // lookup yields null.
        return root == null ? null : (T) root.findViewById(id);
    }

    public View inflate(@LayoutRes int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public View inflate(@LayoutRes int layoutId, ViewGroup root) {
        return LayoutInflater.from(getContext()).inflate(layoutId, root);
    }

    public View inflateView(@LayoutRes int layoutId) {
        return inflate(layoutId);
    }

    @Override
    public void fit(View view) {
        ScaleFacade.adaptLayout(view);
    }

    @Override
    public int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    public int fitDp(float dp) {
        return dpToPx(dp);
    }

    @Override
    public void setViewsVisible(@IdRes int... ids) {
        for (int id : ids) {
            showView(findView(id));
        }
    }

    @Override
    public void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void goneView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(@IdRes int id) {
        setOnClickListener(findView(id));
    }

    @Override
    public void onClick(View v) {
    }

    // 提示与跳转

    @Override
    public void showToast(String msg) {
        AppContext.showToast(msg);
    }

    public void showToast(@StringRes int... resIds) {
        AppContext.showToastRes(resIds);
    }

    @Override
    public void startActivityByClass(Class<?> clazz) {
        startActivity(clazz);
    }

    public void startActivity(Class<?> clazz) {
        ActivityLauncher.startActivity(getContext(), clazz);
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(getContext(), clazz), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // 线程

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void postRunnable(Runnable r) {
        getHandler().post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public void runOnMainThread(Runnable r) {
        // Unlike the activity's runOnUiThread, this always posts, even on the main thread, so r
        // runs later and not inline.
        getHandler().post(r);
    }

    // 加载状态

    public void showLoading() {
        // Without an ActivityEx host no dialog appears, so refresh with any way other than 1 or 2
        // shows nothing.
        if (getActivity() instanceof ActivityEx) {
            ((ActivityEx) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof ActivityEx) {
            ((ActivityEx) getActivity()).dismissLoading();
        }
    }

    public void stopLoading() {
        dismissLoading();
        // Guarded because stopRefresh can run from a network error after the view is gone or
        // before it exists.
        if (decorView != null && decorView.getViewState() == ErrorDecorEx.ViewState.LOADING) {
            setViewState(ErrorDecorEx.ViewState.NORMAL);
        }
    }

    public void setViewState(int state) {
        if (decorView != null) {
            decorView.setViewState(state);
        }
    }

    /**
     * 开始刷新: 1为整页加载状态, 2为下拉刷新, 其他为加载对话框
     */
    public void refresh(int way) {
        // Same way codes as ActivityEx: 1 is the page state, 2 is swipe, and anything else is the
        // host's dialog.
        refreshWay = way;
        if (way == 1) {
            setViewState(ErrorDecorEx.ViewState.LOADING);
        } else if (way == 2) {
            startSwipeRefresh();
        } else {
            showLoading();
        }
    }

    public void refresh() {
        refresh(getInitRefreshWay());
    }

    public void setRefreshWay(int way) {
        refreshWay = way;
    }

    public int getRefreshWay() {
        return refreshWay;
    }

    public int getInitRefreshWay() {
        return 1;
    }

    public void startRefresh() {
        refresh(getInitRefreshWay());
    }

    public void stopRefresh() {
        if (refreshWay == 2) {
            stopSwipeRefresh();
        }
        stopLoading();
    }

    public boolean isSwipeRefreshing() {
        return refreshWay == 2;
    }

    public void startSwipeRefresh() {
    }

    public void stopSwipeRefresh() {
    }

    public void onSwipeRefreshAction() {
    }

    @Override
    public boolean onRetryClick() {
        return false;
    }

    // 网络

    protected NetworkSocketManager getNetworkImpl() {
        if (networkImpl == null) {
            // Created on the first request or socket, with this fragment given as the callback.
            networkImpl = new NetworkSocketManager(this, this);
        }
        return networkImpl;
    }

    public void exeNetworkReq(NetworkReq req) {
        exeNetworkReq(0, req);
    }

    public void exeNetworkReq(int id, NetworkReq req) {
        getNetworkImpl().sendWithId(id, req);
    }

    public void sendRequest(NetworkReq req) {
        exeNetworkReq(req);
    }

    public WebSocket exeWebSocketReq(NetworkReq req, WebSocketListener listener) {
        return getNetworkImpl().openSocket(req, listener);
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        // Stops the active indicator and shows a toast, even if the view has since been destroyed.
        stopRefresh();
        if (error != null) {
            showToast(error.getMessage());
        }
    }

    @Override
    public void onError(int id, ErrorResponse error) {
        onNetworkError(id, error);
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void onDestroyView() {
        // Marked before super, so teardown code in subclasses already sees the view as destroyed.
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Posts and the network manager survive onDestroyView and are cleared only here, so
        // callbacks can arrive while no view exists; check isViewDestroyed before updating views.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (networkImpl != null) {
            networkImpl.release();
        }
    }
}
