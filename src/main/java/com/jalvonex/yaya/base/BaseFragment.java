package com.jalvonex.yaya.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.ObservableTransformer;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment that builds its root view once and reuses it each time the view is created again.
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {

    /**
     * root view
     */
    private View mRootView;

    /**
     * P层基类
     */
    private P presenter ;

    public P getPresenter() {
        return presenter;
    }

    public Context mContext;

    /**
     * The host activity under the names the later fragments use.
     */
    protected Context context;
    protected Activity mActivity;

    public  boolean isEventBusRegister =false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set once here, so it keeps the host activity from the first onCreate.
        mContext =  this.getActivity();
        context = mContext;
        mActivity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, presenter setup, initView and initData run only on the first call;
        // later calls return the cached view, the presenter attached again.
        if (mRootView==null) {
            mRootView=inflater.inflate(getLayoutId(),container,false);
            ButterKnife.bind(this,mRootView);

            // Reuses a presenter created by an earlier call.
            if (presenter==null) {
               this.presenter = createPresenter();
            }
            if (presenter != null){
                presenter.attach(this);
            }
            initView();
            initViews();
            initListeners();

            initData();
            // The flag must be set before the first onCreateView; a subclass that enables it needs
            // a Subscribe method, or EventBus register throws.
            if(isEventBusRegister){
                //注册EventBus
                EventBus.getDefault().register(this);
            }
        } else {
            if (presenter != null) {
                presenter.attach(this); // shown again after its onDetach (removed, then added back)
            }
            // onDetach unregistered it, so register again when shown after being added back.
            if (isEventBusRegister && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        //缓存的 rootView 需要判断是否已被加载到Activity中
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A view can have only one parent, so the cached view leaves its old container before
        // being returned.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * 支持fragment EventBus
     * @param isEventBusRegister
     */
    public void setEventBusRegister(boolean isEventBusRegister) {
        // onDetach unregisters by this flag, so change it only before the view is created.
        this.isEventBusRegister = isEventBusRegister;
    }
    /**
     * 设置布局id
     */
    public abstract int getLayoutId();


    /**
     * @return 返回presenter对象,如果没有,则返回null
     */
    public abstract P createPresenter();

    /**
     * 实例化View
     */
    public void initView() {
    }

    /**
     * The later fragments' hooks, run after initView.
     */
    public void initViews() {
    }

    public void initListeners() {
    }


    /**
     * 初始化数据
     */
    public void  initData() {
    }

    /**
     * Streams bound with this stop at DETACH.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DETACH);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Same flag as registration, so register and unregister stay paired.
        if(isEventBusRegister){
            //注销EventBus
            EventBus.getDefault().unregister(this);
        }
        if (null!= presenter){
            presenter.detach();
        }
    }

    /**
     * 初始化 toolbar
     * @param toolbar
     */
    protected void initToolBar(Toolbar toolbar){
        initToolBar(toolbar,false,false,"");
    }

    /**
     * 初始化 toolbar
     * @param toolbar
     * @param isHomeAsUpEnabled
     * @param isDisplayShowTitleEnabled
     * @param titleId
     */
    protected void initToolBar(Toolbar toolbar, boolean isHomeAsUpEnabled, boolean isDisplayShowTitleEnabled,
                               int titleId){
        String title = "";
        // 0 means no title.
        if (titleId != 0){
            title = getString(titleId);
        }
        initToolBar(toolbar,isHomeAsUpEnabled,isDisplayShowTitleEnabled,title);
    }

    /**
     * 初始化 toolbar
     * @param toolbar
     * @param isHomeAsUpEnabled
     * @param isDisplayShowTitleEnabled
     * @param title
     */
    protected void initToolBar(Toolbar toolbar, boolean isHomeAsUpEnabled, boolean isDisplayShowTitleEnabled,
                               String title){
        // The host activity must be a BaseActivity; the casts below throw otherwise.
        if (!TextUtils.isEmpty(title)){
            toolbar.setTitle(title);
        }
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeAsUpEnabled);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(isDisplayShowTitleEnabled);
    }

    /**
     * 设置toolbar title
     * @param textView
     * @param message
     */
    protected void setToolBarTextView(@NonNull TextView textView, @NonNull String message){
        textView.setText(message);
        setVisibility(textView,true);
    }

    /**
     * 设置toolbar title
     * @param textView
     * @param resId
     */
    protected void setToolBarTextView(@NonNull TextView textView, @StringRes int resId){
        textView.setText(resId);
        setVisibility(textView,true);
    }

    /**
     * 设置toolbar imageView
     * @param imageView
     * @param resId
     */
    protected void setToolBarImageView(@NonNull ImageView imageView, @DrawableRes int resId){
        imageView.setImageResource(resId);
        setVisibility(imageView,true);
    }

    /**
     * 设置view显示 隐藏
     * @param view
     * @param isDisplay
     */
    protected void setVisibility(@NonNull View view, boolean isDisplay){
        // GONE frees the view's layout space rather than only hiding it.
        view.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }
}
