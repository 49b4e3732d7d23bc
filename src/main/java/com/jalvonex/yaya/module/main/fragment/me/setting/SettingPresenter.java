/*
 * Drives the settings screen's account actions against the API: unbinding and binding WX,
 * unbinding email, checking the app version and logging out. Each method builds one request from
 * HttpClient.getApiService(), unwraps it with ResultTransformer and ties it to the view's
 * lifecycle through bindLifecycle. It then reports the outcome back through a view callback. The
 * first four methods send failures to onError with the exception's localized message. logout
 * reports through the view's logout method with a status code instead. A view must be attached
 * when each call starts, since getView() is dereferenced while the chain is built.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UpdateInfo;
import com.jalvonex.yaya.model.AdEntity;
import com.jalvonex.yaya.module.main.fragment.me.epn.UserPresenter;

/**
 * @desc: 设置界面
 */

public class SettingPresenter extends UserPresenter<SettingContract.SettingView> implements SettingContract.SettingPresenter {

    @Override
    public void unbindWX() {
        // onUNBindWX is called from both onSuccess and onComplete, so a reply that completes
        // without carrying data still reaches the view.
        HttpClient.getApiService()
                .unBindWX()
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        getView().onUNBindWX();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().onUNBindWX();
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void bindWXLogin(String code) {
        // The code is passed unchanged to bindWX, and whatever object the reply carries is handed
        // to onBindWX as is, with no type check.
        HttpClient.getApiService()
                .bindWX(code)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        getView().onBindWX(data);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void unBindEmain() {
        // As in unbindWX, onUnBindEmail is signalled from both onSuccess and onComplete, so an
        // empty completion still updates the view.
        HttpClient.getApiService()
                .unBindEmain()
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        getView().onUnBindEmail();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().onUnBindEmail();
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void checkAppVersion() {
        HttpClient.getApiService()
                .checkAppVersion()
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<UpdateInfo>() {
                    // Belongs to this one subscription; it becomes true once onSuccess has
                    // delivered an UpdateInfo, and onComplete reads it to decide whether to report
                    // a null result.
                    private boolean answered;

                    @Override
                    protected void onSuccess(UpdateInfo data) {
                        LogUtils.i("onSuccess");
                        answered = true;
                        getView().onCheckAppVersion(data);
                    }

                    // A reply without data only completes: onCheckAppVersion(null) then says the
                    // app is up to date.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.i("onComplete");
                        if (!answered) {
                            getView().onCheckAppVersion(null);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e.getLocalizedMessage());

                    }
                });
    }

    @Override
    public void logout() {
        // Success and failure are told apart only by the argument to the view's logout: 0 after
        // completion, 1 after an error. Both paths check getView() for null before using it.
        HttpClient.getApiService()
                .logout()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<AdEntity>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null)
                            getView().logout(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            getView().logout(1);
                        }
                    }

                    // The payload is ignored; only completion or error decides what the view is
                    // told.
                    @Override
                    protected void onSuccess(AdEntity adEntity) {

                    }
                });
    }


}
