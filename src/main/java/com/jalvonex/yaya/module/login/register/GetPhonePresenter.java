/*
 * Asks the server whether a phone number may register and reports the outcome to the bound view.
 * Success is signalled only from onComplete, and the String result is ignored. Any error passes
 * its localized message to onNetFailed.
 */
package com.jalvonex.yaya.module.login.register;

import android.app.Activity;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.module.login.VertifiContract;

/**
 * 校验手机号
 */

public class GetPhonePresenter  extends BasePresenter<VertifiContract.BaseVertifiView> implements VertifiContract.GetPhonePresenter {



    @Override
    public void chechPhone(Activity context, String phone) {
        LogUtils.d("请求参数");
        // getView must be non-null when this runs, because bindLifecycle is taken from it before
        // the request is made.
        HttpClient.getApiService().checkPhone(phone).compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null){
                            getView().onNetSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // GetPhoneActivity compares this text with its already-registered message,
                        // so the server's wording decides which dialog appears.
                        getView().onNetFailed(e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(String s) {

                    }
                });
    }
}
