/*
 * Turns LoginActivity's requests into API calls. Each call is tied to the view's lifecycle,
 * unwrapped by ResultTransformer, and its outcome is sent back to the view. A successful password
 * login reaches onSuccess as a UserInfo, and a bind check reaches checkWXCallback. Failures from
 * both requests go to the same onError with the error's localized message.
 */
package com.jalvonex.yaya.module.login;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UserInfo;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    @Override
    public void login(String username, String password, String code) {
        // bindLifecycle is applied first so the request is tied to the view's lifecycle before the
        // result is unwrapped.
        HttpClient.getApiService().login(username,password,code)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo data) {
                        getView().onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base observer's error handling first, then forwards the text.
                        // LoginActivity matches that text against "密码错误" to count password
                        // failures.
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getThirdLogin(int type, String code) {

    }

    @Override
    public void checkWXbind(String code) {
        // Takes the WeChat auth code from the WXThirdEvent that LoginActivity receives.
        HttpClient.getApiService().checkWXBind(code)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        getView().checkWXCallback(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }
}
