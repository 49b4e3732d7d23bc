/*
 * Base activity that lays out a vertical page: a nav bar on top, and below it an ErrorDecorEx that
 * takes the rest of the height and wraps optional header, body and footer layouts. The activity
 * then calls a fixed chain of hooks that subclasses override. It also owns a NetworkSocketManager
 * built on first use, whose callbacks come back to this activity, a main-looper Handler for posted
 * work, and one loading dialog. refresh(way) records the way in refreshWay so that stopRefresh,
 * also called from onNetworkError, can undo the matching indicator. onDestroy sets the destroyed
 * flag, dismisses the dialog, drops pending posts and releases the network manager.
 */
package lib.ys.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import lib.app.util.ActivityLauncher;
import lib.app.util.InjectUtils;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.network.model.interfaces.ResponseCallback;
import lib.ys.AppContext;
import lib.ys.scale.ScaleFacade;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.interfaces.impl.NetworkSocketManager;
import lib.ys.ui.interfaces.page.PageLayout;
import lib.ys.ui.interfaces.page.ViewActions;
import lib.ys.ui.interfaces.page.ViewConstants;
import lib.ys.ui.other.NavBar;
import lib.ys.util.permission.PermissionCallback;
import lib.ys.util.permission.PermissionManager2;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 页面基类: 标题栏, 内容与其状态(加载中, 失败重试), 网络请求, 加载对话框与权限.
 * onCreate中依次: initData, 建立布局, initNavBar, findViews, setViews, onAfterInit.
 */
public abstract class ActivityEx extends AppCompatActivity implements PageLayout, ViewActions, ViewConstants,
        OnClickListener, ResponseCallback, ErrorDecorEx.OnRetryClickListener, PermissionCallback {

    protected final String TAG = getClass().getSimpleName();
    protected String tag = TAG;

    private NavBar navBar;
    private ErrorDecorEx decorView;
    private NetworkSocketManager networkSocket;
    private Handler handler;
    private Dialog loadingDialog;
    private int refreshWay = 0;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before every hook, so initFields and initData can already read injected
        // fields.
        InjectUtils.injectActivity(this);
        initFields();
        initData();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navBar = new NavBar(this);
        root.addView(navBar, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        decorView = new ErrorDecorEx(this);
        decorView.setOnRetryClickListener(this);
        // The layout-id hooks are queried here, after initData, so the ids they return may depend
        // on loaded data.
        decorView.setContentView(createContentView());
        // Height 0 with weight 1 gives the decor all the vertical space left under the nav bar.
        root.addView(decorView, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        super.setContentView(root);

        initNavBar(navBar);
        // The bar is hidden when initNavBar added nothing, or when every child it holds is an
        // empty ViewGroup.
        if (navBar.getChildCount() == 0 || isNavBarEmpty(navBar)) {
            navBar.setVisibility(View.GONE);
        }
        findViews();
        onReady();
        setViews();
        initEvents();
        initListener();
        afterViews();
        onAfterInit();
        startDelayed();
    }

    /**
     * Returns false at the first child that is not a ViewGroup or that has children of its own; a
     * bar with no children at all counts as empty.
     */
    private static boolean isNavBarEmpty(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); ++i) {
            View child = bar.getChildAt(i);
            if (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stacks three slots: header and footer wrap their content, and the body takes the remaining
     * height through weight 1. A slot whose id is 0 is left out, so a page without header or
     * footer has only its body.
     */
    private View createContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        addContent(content, getContentHeaderViewId(), WRAP_CONTENT, 0);
        addContent(content, getContentViewId(), 0, 1);
        addContent(content, getContentFooterViewId(), WRAP_CONTENT, 0);
        return content;
    }

    private void addContent(LinearLayout content, @LayoutRes int layoutId, int height, float weight) {
        if (layoutId != 0) {
            // Inflated against the parent so its layout attributes resolve, but not attached; it
            // is added next with explicit params that replace its own height.
            View view = LayoutInflater.from(this).inflate(layoutId, content, false);
            content.addView(view, new LinearLayout.LayoutParams(MATCH_PARENT, height, weight));
            // Each inflated slot is scaled through ScaleFacade before the page is shown.
            fit(view);
        }
    }

    // 页面结构的回调, 子类按需重写

    @Override
    public int getContentHeaderViewId() {
        return 0;
    }

    @Override
    public int getContentFooterViewId() {
        return 0;
    }

    /**
     * 在initData之前初始化成员
     */
    public void initFields() {
    }

    @Override
    public void initData() {
    }

    /**
     * 设置标题栏
     */
    public void initNavBar(NavBar navBar) {
        // Hook chain: initNavBar calls setupNavBar, which calls setNavBar; overriding a method
        // higher in the chain without calling super skips the ones below it.
        setupNavBar(navBar);
    }

    public void setupNavBar(NavBar navBar) {
        setNavBar(navBar);
    }

    @Override
    public void setNavBar(NavBar navBar) {
    }

    public void findViews() {
        // Same chaining: findViews calls bindViews, and setViews calls initViews, which calls
        // initView.
        bindViews();
    }

    @Override
    public void bindViews() {
    }

    public void setViews() {
        initViews();
    }

    public void initViews() {
        initView();
    }

    @Override
    public void initView() {
    }

    /**
     * 视图找到之后, setViews之前
     */
    public void onReady() {
    }

    /**
     * setViews之后设置监听
     */
    public void initEvents() {
    }

    public void initListener() {
    }

    public void afterViews() {
    }

    protected void onAfterInit() {
    }

    /**
     * 页面建好后最后调用, 可在此延时执行
     */
    public void startDelayed() {
    }

    public NavBar getNavBar() {
        return navBar;
    }

    /**
     * 页面背景色
     */
    public void setBackgroundColor(int color) {
        decorView.setBackgroundColor(color);
    }

    public ErrorDecorEx getDecorView() {
        return decorView;
    }

    // 视图

    public <T extends View> T findView(@IdRes int id) {
        // the platform lookup: a page that routes findViewById through findView (the recycler pages) must not loop
        return (T) super.findViewById(id);
    }

    public View inflate(@LayoutRes int layoutId) {
        // With a null root the layout's own root layout params are not applied until the view is
        // added to a parent.
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    public View inflate(@LayoutRes int layoutId, ViewGroup root) {
        // With a non-null root the inflated layout is attached to it and root itself is returned,
        // not the new view.
        return LayoutInflater.from(this).inflate(layoutId, root);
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
        // Uses the system display metrics rather than this activity's resources, and truncates the
        // result: at density 2.0, 1.5 dp gives 3 px, while 1.4 dp gives 2 px (2.8 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    public int fitDp(float dp) {
        return dpToPx(dp);
    }

    @Override
    public void setViewsVisible(@IdRes int... ids) {
        for (int id : ids) {
            // An id that is not found yields null, which showView ignores.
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
            // INVISIBLE keeps the view's layout space; goneView frees it.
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
                // Null entries are skipped, and every listed view reports its clicks to this
                // activity's onClick.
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

    public Fragment findFragment(@IdRes int id) {
        return getSupportFragmentManager().findFragmentById(id);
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
        ActivityLauncher.startActivity(this, clazz);
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // 线程

    private Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so posted runnables run on the UI thread; it is created on
            // first use and cleared in onDestroy.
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
        runOnUiThread(r);
    }

    public void removeCallbacks(Runnable r) {
        getHandler().removeCallbacks(r);
    }

    // 加载状态

    /**
     * 加载对话框
     */
    public void showLoading() {
        // Built once with a spinner and made non-cancelable, so the back key cannot close it and
        // only dismissLoading does.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // Showing a dialog for an activity that is finishing can fail, so the show is skipped
        // then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 0为对话框, 1为整页的加载状态
     */
    public void showLoading(int way) {
        // Any way other than 1 falls back to the dialog.
        if (way == 1) {
            setViewState(ErrorDecorEx.ViewState.LOADING);
        } else {
            showLoading();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void startLoading(int way) {
        showLoading(way);
    }

    public void showState(int state) {
        setViewState(state);
    }

    public void showMessage(@StringRes int... resIds) {
        showToast(resIds);
    }

    public void dismissLoading() {
        // Does nothing if the dialog was never created or is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void stopLoading() {
        dismissLoading();
        // Only a LOADING page returns to NORMAL, so a FAILED state set after an error stays
        // visible.
        if (decorView.getViewState() == ErrorDecorEx.ViewState.LOADING) {
            setViewState(ErrorDecorEx.ViewState.NORMAL);
        }
    }

    public void setViewState(int state) {
        decorView.setViewState(state);
    }

    /**
     * 开始刷新: 1为整页加载状态, 2为下拉刷新, 其他为加载对话框
     */
    public void refresh(int way) {
        // Stored so stopRefresh knows which indicator to end: refresh(2) followed by stopRefresh
        // calls stopSwipeRefresh and then stopLoading.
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
        // Default way 1: the first load shows the whole-page loading state.
        return 1;
    }

    public void startRefresh() {
        refresh(getInitRefreshWay());
    }

    public void stopRefresh() {
        // stopLoading runs for every way, which covers both the dialog of way 0 and the page state
        // of way 1.
        if (refreshWay == 2) {
            stopSwipeRefresh();
        }
        stopLoading();
    }

    public boolean isSwipeRefreshing() {
        // Reports only the last requested way, not whether a swipe indicator is actually on
        // screen.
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
        // ErrorDecorEx ignores this return value; overriding to reload is what makes the retry
        // text do anything.
        return false;
    }

    // 网络

    protected NetworkSocketManager getNetworkImpl() {
        // Shared by HTTP requests and web sockets and created once; onDestroy releases it only if
        // it exists.
        if (networkSocket == null) {
            networkSocket = new NetworkSocketManager(this, this);
        }
        return networkSocket;
    }

    public void exeNetworkReq(NetworkReq req) {
        exeNetworkReq(NetworkSocketManagerIds.DEFAULT, req);
    }

    public void exeNetworkReq(int id, NetworkReq req) {
        getNetworkImpl().sendWithId(id, req);
    }

    public void executeRequest(NetworkReq req) {
        exeNetworkReq(req);
    }

    public void executeRequest(int id, NetworkReq req) {
        exeNetworkReq(id, req);
    }

    public void doRequest(int id, NetworkReq req) {
        exeNetworkReq(id, req);
    }

    public WebSocket exeWebSocketReq(NetworkReq req, WebSocketListener listener) {
        return getNetworkImpl().openSocket(req, listener);
    }

    /**
     * 在工作线程解析响应
     */
    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // Default parses nothing and returns null; subclasses override it to build the result for
        // each id.
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        // Any failure ends the indicator that refreshWay says is active, then shows a toast with
        // the message when an error object is present.
        stopRefresh();
        if (error != null) {
            showToast(error.getMessage());
        }
    }

    @Override
    public void onError(int id, ErrorResponse error) {
        onNetworkError(id, error);
    }

    // 权限

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results also go to the shared PermissionManager2, together with this activity.
        PermissionManager2.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResult(int requestCode, int state) {
    }

    /**
     * 返回键, 返回true时不关闭页面
     */
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Returning true from handleBackPress consumes the key and keeps the page open.
        if (!handleBackPress()) {
            super.onBackPressed();
        }
    }

    public boolean isViewDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        // Set first, so isViewDestroyed already reports true while the rest of the teardown runs.
        destroyed = true;
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        dismissLoading();
        if (handler != null) {
            // A null token removes every pending post and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (networkSocket != null) {
            networkSocket.release();
        }
    }

    private interface NetworkSocketManagerIds {
        /**
         * Default request id, the same 0 that BaseService uses.
         */
        int DEFAULT = 0;
    }
}
