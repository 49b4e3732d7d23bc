/*
 * Background service that syncs the hospital level property list from the server. onHandleIntent
 * reads the stored properties version and requests the data for it. On success it stores the
 * returned version. It replaces the cached property list JSON only when the list is not empty.
 */
package com.jalvonex.yaya.module.service;

import com.jalvonex.yaya.model.HospitalLevelEntity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.utils.ShareKey;

public class PropertiesService extends IntentService{
    public PropertiesService() {
        super("PropertiesService");
    }


    /**
     * Starts the service rather than returning an instance.
     */
    public static void newInstance(Context context){
        Intent intent=new Intent(context,PropertiesService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // -1 is sent when no version has been stored yet.
        int version = AppDataManager.get(ShareKey.PROPERTIES_VERSION, -1);
        getHospitalLevel(version);
    }
    private void getHospitalLevel(Integer version) {
        HttpClient.getApiService()
                .getHospitalLevel(version)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<HospitalLevelEntity>() {
                    @Override
                    protected void onSuccess(HospitalLevelEntity entity) {
                        // The version is saved even when the list is null or empty; in that case
                        // the earlier PROPERTIES value stays as it was.
                        AppDataManager.put(ShareKey.PROPERTIES_VERSION,entity.getVersion());
                        if (entity.getPropList()!=null&&entity.getPropList().size()>0){
                            AppDataManager.put(ShareKey.PROPERTIES, JSON.toJSONString(entity.getPropList()));
                            LogUtils.d("更新数据成功");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("配置服务销毁");
    }
}
