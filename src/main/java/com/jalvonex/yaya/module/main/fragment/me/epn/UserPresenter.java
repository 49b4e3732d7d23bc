/*
 * Loads the user and hands the result to the view. It is generic over UserView so any screen
 * implementing that interface, such as WalletActivity, can use it. The request is bound to the
 * view's lifecycle and unwrapped by ResultTransformer.
 */
package com.jalvonex.yaya.module.main.fragment.me.epn;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UserInfo;

/**
 * Fetches the signed-in user (api/user/info) for a UserView.
 */
public class UserPresenter<V extends UserView> extends BasePresenter<V> {

    public void updataUserInfo() {
        HttpClient.getApiService().updataUser()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo userInfo) {
                        // The UserInfo is passed as an Object, so the view casts it back, as
                        // WalletActivity does.
                        getView().onUpdataSuccess(userInfo);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        // onError receives only the message text, and the base class's handling
                        // runs before it.
                        super.onFailed(error);
                        getView().onError(error.getMessage());
                    }
                });
    }
}
