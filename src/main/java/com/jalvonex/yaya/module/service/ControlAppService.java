/*
 * Asks the server whether the running app must be updated and stores the answer in SpUtils, using
 * the current version name as the key. A forced update stores true and opens LoginActivity with
 * the download URL. A non-forced answer or a failed request stores false. The check is started
 * from onCreate, and onHandleIntent is empty.
 */
package com.jalvonex.yaya.module.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.logger.core.Logger;
import jx.doctor.App;
import com.jalvonex.yaya.constant.SpUtils;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UpdateEntity;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.utils.AppUtils;
import com.jalvonex.yaya.utils.ToastUtils;

/**
 * 全局的命令操作的服务
 */

public class ControlAppService extends IntentService {

    public ControlAppService() {
        super("ControlAppService");
    }

    /**
     * 检测应用跟新
     */
    private void checkUpdate(){
        // The result is keyed by version name, so each installed version keeps its own flag. For
        // example, version "1.2.0" with a forced answer stores "1.2.0" -> true.
        HttpClient.getApiService().updateApp()
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<UpdateEntity>() {
                    @Override
                    protected void onSuccess(UpdateEntity updateEntity) {
                        if (updateEntity.isForceUpdate()) {
                            Logger.log("更新apk接口");
                            SpUtils.put(AppUtils.getAppVersionName(), true);
                            // The application context from App is used here, because the call
                            // happens in an asynchronous callback.
                            LoginActivity.start(App.getContext(), updateEntity.getDownUrl());
                        } else {
                            SpUtils.put(AppUtils.getAppVersionName(), false);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // super.onFailed keeps BaseObserver's own failure handling. Writing false
                        // next means a failed check never leaves a true flag for this version, and
                        // the toast shows the error message.
                        super.onFailed(e);
                        SpUtils.put(AppUtils.getAppVersionName(), false);
                        ToastUtils.show(App.getContext(), e.getLocalizedMessage());
                    }
                });
    }

    /**
     * 开启服务
     */
    public static void start(final Context context) {
        context.startService(new Intent(context, ControlAppService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //检测更新
        checkUpdate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
