/*
 * Fetches one page of the user's favourites of a given type and delivers it to the view. Results
 * for type 3 are first converted to another model.
 */
package com.jalvonex.yaya.module.collect;

import com.alibaba.fastjson.JSON;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.Collection;
import com.jalvonex.yaya.model.DataEntity;

import java.util.List;

public class CollectPresenter extends BasePresenter<CollectContract.View> implements CollectContract.Presenter {

    @Override
    public void getMyFavorite(int type, int pageNum, int pageSize) {
        HttpClient.getApiService().getMyFavorite(type,pageNum,pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<Collection>>() {
                    @Override
                    protected void onSuccess(List<Collection> response) {
                        // For type 3 the list is written to JSON and parsed back as DataEntity, so
                        // fields are copied by matching JSON names. Other types pass the
                        // Collection list unchanged.
                        if (type==3){
                            List<DataEntity> data = JSON.parseArray(JSON.toJSONString(response), DataEntity.class);
                            getView().onSuccess(data);
                        }else {
                            getView().onSuccess(response);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // The base failure handling runs before the view is told.
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });
    }
}
