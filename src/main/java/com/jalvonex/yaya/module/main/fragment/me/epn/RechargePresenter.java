/*
 * Makes the single request that creates the order. The request is bound to the view's lifecycle,
 * ResultTransformer unwraps the server's result, and BaseObserver sends the order string to
 * onRechargeSuccess or the error text to onError.
 */
package com.jalvonex.yaya.module.main.fragment.me.epn;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.module.main.fragment.me.setting.SettingContract;

/**
 * Asks the server for an Alipay order (api/alipay/recharge) that the screen then pays.
 */
public class RechargePresenter extends BasePresenter<SettingContract.RechargeView> {

    /**
     * @param money the amount in yuan
     */
    public void alipay(String subject, int money) {
        // getView() must be attached here, since both the lifecycle binding and the callbacks use
        // it.
        HttpClient.getApiService().alipay(subject, money)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String order) {
                        getView().onRechargeSuccess(order);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        // The base failure handling runs first, and then the screen gets the
                        // message to show.
                        super.onFailed(error);
                        getView().onError(error.getMessage());
                    }
                });
    }
}
