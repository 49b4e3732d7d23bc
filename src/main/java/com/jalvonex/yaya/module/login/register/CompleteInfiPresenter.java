/*
 * A presenter for the registration-completion screen that sends two requests, the profile
 * submission and a follow-up login. Each request is bound to the view's lifecycle and unwrapped by
 * ResultTransformer, and its outcome goes back through the view. A finished submission calls
 * onRegisterSuccess, a login result calls onLogin with the user, and a failure calls onError with
 * the exception's localized message. The view triggers login from onRegisterSuccess, so the calls
 * run in the order submit, then login.
 */
package com.jalvonex.yaya.module.login.register;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.VertifiContract;

public class CompleteInfiPresenter extends BasePresenter<VertifiContract.CompleteInfoView> implements VertifiContract.CompleteInfoPresenter {


    @Override
    public void prefectInfo(String receipt, String masterId, String img, String name,  String province, String city, String district, String hospitalName, String officeName, String professionalName,String subUnitName,String hospitalLevel,String qrCode) {
        // The arguments are passed in the same order as they were received. They are all Strings,
        // so the compiler cannot catch a swapped pair.
        HttpClient.getApiService().perfectAccount(receipt, masterId, img, name,   province, city, district, hospitalName, officeName, professionalName,subUnitName,hospitalLevel,qrCode)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    // The response string is not used, and success is reported from onComplete
                    // instead.
                    @Override
                    protected void onSuccess(String data) {

                    }

                    @Override
                    public void onComplete() {
                        // The base observer's completion handling runs before the view is
                        // notified.
                        super.onComplete();
                        // The view may already be detached when the stream completes, so the
                        // callback is skipped in that case.
                        if (getView() != null) {
                            getView().onRegisterSuccess();
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // getLocalizedMessage may return null for an exception that has no
                        // message, and that value is passed through to the view as it is.
                        getView().onError(throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void login(String username, String password,String vcode) {
        HttpClient.getApiService().login(username,password,vcode)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<UserInfo>transformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo data) {
                        // The unwrapped UserInfo goes to the view, which stores the token and the
                        // user.
                        getView().onLogin(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        getView().onError(throwable.getLocalizedMessage());
                    }
                });

    }

}
