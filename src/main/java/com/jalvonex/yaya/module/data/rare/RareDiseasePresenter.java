/*
 * Fetches one page of rare diseases from the API service and passes the outcome to the attached
 * view. The request is composed with the view's lifecycle binding and with ResultTransformer,
 * which yields the List<RareDisease> payload. BaseObserver then splits the result into onSuccess
 * and onFailed.
 */
package com.jalvonex.yaya.module.data.rare;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.RareDisease;

import java.util.List;

public class RareDiseasePresenter extends BasePresenter<RareDiseaseContract.View> implements RareDiseaseContract.Presenter {

    @Override
    public void getRareDiseaseList(Integer page, Integer limit) {
        // getView() is read when the request is built, so a view must be attached by then.
        HttpClient.getApiService().getRareDiseaseList(page,limit)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<List<RareDisease>>transformer())
                .subscribe(new BaseObserver<List<RareDisease>>() {
                    @Override
                    protected void onSuccess(List<RareDisease> data) {
                        getView().onSuccess(data);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // The base failure handling runs first, and then the view receives the
                        // exception so it can update its empty view.
                        super.onFailed(e);
                        getView().onError(e);
                    }

                });
    }
}
