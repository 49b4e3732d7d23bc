/*
 * Issues the login-module API calls for phone and email codes, password reset, login and mobile
 * binding, and reports results to the attached view. Most calls compose the view's lifecycle
 * transformer and then ResultTransformer, and they subscribe with a BaseObserver. For calls whose
 * String payload is ignored, success is signalled in onComplete rather than onSuccess. Most calls
 * forward errors through onError as the localized message. bindMobile instead overrides onFailed
 * and passes on the HttpResponseException message. Each callback calls getView() at the moment it
 * fires.
 */
package com.jalvonex.yaya.module.login.bindmobile;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.LoginContract;

/**
 * 验证码、修改密码、登录及绑定手机
 */

public class VertifiCodePresenter extends BasePresenter<LoginContract.VertifyCodeView> implements LoginContract.BindMobilePresenter, LoginContract.VertifyCodePresenter {

    /**
     * 检测手机帐号，并且获取手机验证码
     *
     * @param account
     */
    @Override
    public void checkPhone(String account) {
        // The literal "1" is passed unchanged as the second argument of getCaptcha.
        HttpClient.getApiService().getCaptcha(account, "1")
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // super.onComplete runs first, then the view's onSuccess, which in
                        // BindMobileActivity starts the countdown.
                        getView().onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base observer's onError runs before the localized message is passed
                        // to the view.
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }


    /**
     * 检测邮箱帐号，并且获取邮箱验证码
     *
     * @param account
     */
    @Override
    public void checkEmail(String account) {

        // Uses the same callbacks as checkPhone, so an email request also leads to the view's
        // onSuccess and the countdown.
        HttpClient.getApiService().checkEmialCode(account)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });

    }

    /**
     * 修改密码
     *
     * @param account
     * @param code
     * @param password
     */
    @Override
    public void resetPsw(String account, String code, String password) {

        // Unlike the other calls, this one applies ResultTransformer before the lifecycle binding.
        HttpClient.getApiService().resetPsw(account, code, password)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Completion goes to resetSuccess, the same view callback that bindMobile
                        // uses.
                        getView().resetSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }


    /**
     * 登录
     *
     * @param account  用户名
     * @param password 密码
     * @param clientId 推送ID
     */
    @Override
    public void login(String account, String password, String clientId) {

        HttpClient.getApiService().login(account, password, clientId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo response) {
                        // The parsed UserInfo goes straight to onLogin. No onComplete override
                        // exists here, so only onSuccess reports a result.
                        getView().onLogin(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Overrides onFailed rather than onError, so only HttpResponseException failures reach the
     * view from this call.
     */
    @Override
    public void bindMobile(String mobile, String code) {
        HttpClient.getApiService().bindMobile(mobile,code)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // In BindMobileActivity this saves the mobile, marks the user logged in,
                        // posts the finish event and opens the main screen.
                        getView().resetSuccess();
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        // Passes getMessage() from the HttpResponseException, not
                        // getLocalizedMessage() as the other calls do.
                        getView().onError(e.getMessage());
                    }
                });
    }

}
