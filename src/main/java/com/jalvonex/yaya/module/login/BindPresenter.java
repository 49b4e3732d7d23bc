/*
 * Sends a login request that also carries a union id and reports the resulting UserInfo or an
 * error message back to the bind view.
 */
package com.jalvonex.yaya.module.login;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UserInfo;

public class BindPresenter extends BasePresenter<LoginContract.BindView> implements LoginContract.BindPresenter {

    @Override
    public void bindWithLogin(String user, String password, String unionId) {
        // The subscription is tied to the view's lifecycle first, then ResultTransformer turns the
        // response into a UserInfo stream before BaseObserver sees it.
        HttpClient.getApiService()
                .login(user, password, unionId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<UserInfo>transformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo userInfo) {
                        getView().onSuccess(userInfo);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the view gets the localized message,
                        // which may be null.
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }
}
