/*
 * Runs the server calls for the code screen: it requests an SMS or e-mail code, resets the
 * password and logs in. Each call is tied to the view's lifecycle, unwrapped by ResultTransformer
 * and reported back through the view. When a code request completes, the view's onSuccess runs and
 * restarts its countdown. When the reset completes, resetSuccess runs, and the view then calls
 * login here; login hands the returned UserInfo to onLogin. Every error reaches the view as its
 * localized message through onError.
 */
package com.jalvonex.yaya.module.login.forget;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.LoginContract;

public class VertifiCodePresenter extends BasePresenter<LoginContract.VertifyCodeView> implements LoginContract.VertifyCodePresenter {


    @Override
    public void checkPhone(String phone) {
        HttpClient.getApiService().getCaptcha(phone,"1")
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String object) {

                    }

                    // Completion, not the emitted value, marks that the SMS code was sent.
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

    @Override
    public void checkEmail(String email) {
        HttpClient.getApiService().checkEmialCode(email)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String object) {

                    }

                    // The e-mail request reports back the same way as the SMS request, so the view
                    // cannot tell the two apart.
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

    @Override
    public void resetPsw(String account, String code, final String psw) {
        // Here ResultTransformer is applied before bindLifecycle, the reverse of the other three
        // calls.
        HttpClient.getApiService().resetPsw(account, code,psw)
                .compose(ResultTransformer.<String>transformer())
                .compose(getView().<String>bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String object) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // A successful reset leads the view to log in with the same account.
                        if (getView() != null){
                            getView().resetSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void login(final String account, String psw, String code) {
        HttpClient.getApiService().login(account,psw, code)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<UserInfo>transformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    // Login needs the emitted UserInfo, so it reports in onSuccess; completion is
                    // left to BaseObserver.
                    @Override
                    protected void onSuccess(UserInfo user) {
                        getView().onLogin(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }
}
