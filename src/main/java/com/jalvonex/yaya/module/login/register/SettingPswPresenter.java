/*
 * Sends the phone code request and the account creation request for the password screen and
 * reports each outcome to the attached view. Both calls pass through the view's lifecycle
 * transformer and then ResultTransformer before subscribing, and any error reaches the view
 * through onNetFailed with the exception's localized message.
 */
package com.jalvonex.yaya.module.login.register;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.module.login.VertifiContract;

public class SettingPswPresenter extends BasePresenter<VertifiContract.SettingPswView> implements VertifiContract.SettingPswPresenter {



    @Override
    public void getCheckPhone(String setPhone) {
        // Success is signalled from onComplete rather than onSuccess, so the returned string is
        // ignored. An error ends the stream instead of completing it, so only one of the two view
        // callbacks fires.
        HttpClient.getApiService().getCaptcha(setPhone, "0")
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().onNetCheckPhoneSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own error handling runs before the view is told.
                        super.onError(e);
                        getView().onNetFailed(e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(String data) {

                    }


                });
    }

    @Override
    public void createAccount(String phone, String c, String type, String pwd) {
        HttpClient.getApiService().createAccount( phone,c,type,pwd)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<CreateAccountEntity>() {

                    // Unlike the code request, this passes the parsed entity to the view.
                    @Override
                    protected void onSuccess(CreateAccountEntity data) {
                        LogUtils.d("成功");
                        getView().onNetcreateAccountSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onNetFailed(e.getLocalizedMessage());
                        LogUtils.d("失败");
                    }

                });
    }
}
