/*
 * Asks the server whether an account exists and reports the answer to the view's checkAccount.
 * Completion counts as success and sends an empty message. An error reports failure with the
 * error's localized message. The request is tied to the view's lifecycle.
 */
package com.jalvonex.yaya.module.login.forget;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.module.login.LoginContract;

public class ForgetPswPresenter extends BasePresenter<LoginContract.ForgetPswView> implements LoginContract.ForgentPswPresenter {

    @Override
    public void checkUsername(String phone) {
        // getView() must be non-null when this is called, because bindLifecycle is taken from it
        // before anything is sent.
        HttpClient.getApiService().checkUsername(phone).compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    // The returned value is ignored; success is signalled in onComplete instead.
                    @Override
                    protected void onSuccess(String s) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().checkAccount(true, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().checkAccount(false, e.getLocalizedMessage());
                    }
                });
    }
}
