/*
 * Sends the two paged list requests, the category listing and the keyword search, and delivers
 * both results to the same NomalListView callbacks. Each request binds to the view's lifecycle and
 * unwraps the response with ResultTransformer before a BaseObserver handles it. Paging state is
 * not kept here: callers pass pageNum and pageSize and advance the page themselves.
 */
package com.jalvonex.yaya.module.data.tom;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.module.data.DataContract;
import com.jalvonex.yaya.model.DataEntity;

import java.util.List;

public class NormalPresenter extends BasePresenter<DataContract.NomalListView> implements DataContract.NomalPresenter {


    @Override
    public void getListData(String preId, int type , boolean leaf , int pageNum, int pageSize) {
        // Lifecycle binding comes before ResultTransformer, so the request is tied to the view
        // before the response is unwrapped.
        HttpClient.getApiService()
                .getDataCategory(preId ,type , leaf , pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<DataEntity>>() {
                    @Override
                    protected void onSuccess(List<DataEntity> dataList) {
                        // The list is delivered only while a view is still attached.
                        if(getView()!=null){
                            getView().onNetSuccess(dataList);
                        }
                    }


                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // The base handling runs first, then the view gets the exception so it can
                        // show the error state and stop its animations.
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });
    }

    @Override
    public void searchData(String keyword, int type, int pageNum, int pageSize) {
        // Same chain as getListData, but it sends the keyword instead of preId and leaf.
        HttpClient.getApiService()
                .searchData(keyword, type, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<DataEntity>>() {
                    @Override
                    protected void onSuccess(List<DataEntity> dataEntities) {
                        getView().onNetSuccess(dataEntities);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        // Failures reach the view's onError, which leaves the caller's page number
                        // unchanged.
                        getView().onError(e);
                    }
                });
    }

}
