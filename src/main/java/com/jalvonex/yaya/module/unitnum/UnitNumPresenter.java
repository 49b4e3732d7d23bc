/*
 * Fetches the subscription list from the API service and hands it to the view. The request is tied
 * to the view's lifecycle through bindLifecycle, then ResultTransformer unwraps the
 * HttpResponseResult into the bare list. Success goes to view.onSuccess; failure runs
 * BaseObserver's own handling first, then view.onError.
 */
package com.jalvonex.yaya.module.unitnum;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseResult;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UnitNumList;

import java.util.List;

public class UnitNumPresenter extends BasePresenter<UnitNumContract.View> implements  UnitNumContract.Presenter{


    @Override
    public void getPublicAccountSubscribe() {
        // getView() is dereferenced here, so a view must be attached when this is called.
        HttpClient.getApiService()
                .getPublicAccountSubscribe()
                .compose(getView().<HttpResponseResult<List<UnitNumList>>>bindLifecycle())
                .compose(ResultTransformer.<List<UnitNumList>>transformer())
                .subscribe(new BaseObserver<List<UnitNumList>>() {
                    @Override
                    protected void onSuccess(List<UnitNumList> result) {
                        getView().onSuccess(result);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });
    }


}
