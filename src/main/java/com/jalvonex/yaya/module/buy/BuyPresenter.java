/*
 * Fetches one page of purchased meetings from the API service and hands the result to the view.
 */
package com.jalvonex.yaya.module.buy;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.MeetInfo;

import java.util.List;

public class BuyPresenter extends BasePresenter<BuyContract.View> implements BuyContract.Presenter {
    @Override
    public void getPaymeet(Integer pageNum, Integer pageSize) {
        // The request is bound to the view's lifecycle and unwrapped by ResultTransformer.
        // BaseObserver then routes it to onSuccess or onFailed.
        HttpClient.getApiService().getPaymeet(pageNum,pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<MeetInfo>>() {
                    @Override
                    protected void onSuccess(List<MeetInfo> response) {
                        getView().onSuccess(response);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // The base failure handling runs first. The view then gets the same
                        // exception, so it can end its indicator and roll back its page.
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });
    }
}
