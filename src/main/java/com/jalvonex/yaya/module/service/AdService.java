/*
 * Loads the advert data for the advert page from the API service and saves the result in SpUtils
 * under "AD_ENTITY". The request is sent from onCreate, and onHandleIntent does nothing.
 */
package com.jalvonex.yaya.module.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jalvonex.yaya.constant.SpUtils;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.AdEntity;

public class AdService extends IntentService {

    public AdService() {
        super("");
    }

    /**
     * 加载广告页面的广告信息
     */
    private void loadAd() {
        // The request is asynchronous. Only a successful result is written, so a failed request
        // leaves any entity saved earlier untouched.
        HttpClient.getApiService().getNewAdvert()
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<AdEntity>() {
                    @Override
                    protected void onSuccess(AdEntity adEntities) {
                        SpUtils.put("AD_ENTITY", adEntities);
                    }
                });
    }



    /**
     * 开启服务
     */
    public static void start(final Context context) {
        context.startService(new Intent(context, AdService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The load is started here rather than in onHandleIntent, so it runs once each time the
        // service is created, not once per start intent.
        loadAd();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
