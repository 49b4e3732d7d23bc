/*
 * Sets up a screen in a fixed order in onCreate. It keeps the screen on, runs initWindow and sets
 * the layout from getLayoutId. It then registers with EventBus, binds views with ButterKnife,
 * creates and attaches the presenter, and calls initView, initViews, initListeners, initFragments
 * and initData. onDestroy undoes this by unregistering, detaching the presenter and unbinding the
 * views; attachBaseContext applies the app's saved language before any of it, and the remaining
 * methods set up the toolbar and show or hide views.
 */
package com.jalvonex.yaya.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvonex.yaya.event.FinishEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.ObservableTransformer;

import lib.jx.util.AppLanguageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {

    /**
     * P层基类
     */
    private P mPresenter ;

    /**
     * Unbinder
     */
    private Unbinder unbinder ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initWindow();
        setContentView(getLayoutId());
        //注册EventBus
        EventBus.getDefault().register(this);
        // Binding needs the layout set above, since it looks the views up in the content.
        unbinder = ButterKnife.bind(this);

        // The presenter is attached before the init hooks, so initData and the others can use
        // getPresenter; a subclass may return null and then has no presenter.
        mPresenter = createPresenter();
        if (mPresenter != null){
            mPresenter.attach(this);
        }

        //允许从资源中使用矢量图
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        initView();
        initViews();
        initListeners();
        initFragments();

        initData();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Streams passed through this transformer complete when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    /**
     * 设置布局id
     */
    protected abstract int getLayoutId();


    /**
     * @return 返回presenter对象,如果没有,则返回null
     */
    protected abstract P createPresenter();

    /**
     * 实例化View
     */
    protected void initView() {
    }

    /**
     * The later screens' hooks, run after initView in this order; window flags go in initWindow,
     * before the content is set.
     */
    protected void initWindow() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initFragments() {
    }


    /**
     * 初始化数据
     */
    protected void initData() {
    }


    public P getPresenter() {
        return mPresenter;
    }


    /**
     * Runs before onCreate, so resources and strings the screen loads use the language returned by
     * AppLanguageUtils.getAppLanguage.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //语言更改
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onDestroy() {
        // Each step mirrors one in onCreate; the null checks cover a subclass with no presenter.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
        if (null!= mPresenter){
            mPresenter.detach();
        }

        if (unbinder != null){
            unbinder.unbind();
        }
    }


    @Subscribe
    public void finishEvent(FinishEvent finishEvent){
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
        // A titleId of 0 means no title: the string stays empty and the next call leaves the
        // toolbar's title as it is.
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
        // An empty or null title keeps whatever title the toolbar already has.
        if (!TextUtils.isEmpty(title)){
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeAsUpEnabled);
        getSupportActionBar().setDisplayShowTitleEnabled(isDisplayShowTitleEnabled);
    }

    protected void initToolbar(Toolbar toolbar) {
        initToolBar(toolbar);
    }

    protected void setupToolbar(Toolbar toolbar) {
        initToolBar(toolbar);
    }

    /**
     * Shows or hides a back button that closes the screen.
     */
    protected void initBackButton(View back, boolean isDisplay) {
        setVisibility(back, isDisplay);
        // The click handler is set even when the view is hidden; a GONE view receives no touches,
        // so it only acts once shown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setViewVisible(View view, boolean isDisplay) {
        setVisibility(view, isDisplay);
    }

    /**
     * 设置toolbar ImageView
     * @param imageId
     * @param resId
     */
    protected void setToolBarImageView(@IdRes int imageId,@DrawableRes int resId){
        // The id must belong to an ImageView in the content, or the cast fails.
        setToolBarImageView((ImageView) findViewById(imageId),resId);
    }
    /**
     * 设置toolbar TextView
     * @param textId
     * @param resId
     */
    protected void setToolBarTextView(@IdRes int textId,@StringRes int resId){
        setToolBarTextView((TextView) findViewById(textId),resId);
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
        // Hiding uses GONE, so the view also gives up its space in the layout rather than leaving
        // a gap.
        view.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

}
