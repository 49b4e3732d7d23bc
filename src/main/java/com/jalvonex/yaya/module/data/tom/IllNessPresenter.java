/*
 * Fetches one level of the data categories and reports the list to an IllNessView. The two public
 * entry points send the same request with the same arguments and differ only in which pair of view
 * callbacks receives the success or failure, chosen by the asList flag.
 */
package com.jalvonex.yaya.module.data.tom;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.contract.IllNessView;

import java.util.List;

/**
 * Loads one level of a data category (api/data/data_category) for IllNessView.
 */
public class IllNessPresenter extends BasePresenter<IllNessView> {

    /**
     * Answers through showData / onError.
     */
    public void loadIllNess(String preId, int type, boolean leaf, int pageNum, int pageSize) {
        load(preId, type, leaf, pageNum, pageSize, false);
    }

    /**
     * Answers through showList / showError.
     */
    public void getDataList(String preId, int type, boolean leaf, int pageNum, int pageSize) {
        load(preId, type, leaf, pageNum, pageSize, true);
    }

    /**
     * Shared request body; asList only routes the result, it does not change the request sent.
     */
    private void load(String preId, int type, boolean leaf, int pageNum, int pageSize, final boolean asList) {
        // getView() is dereferenced here to bind the request to the view's lifecycle, so a view
        // must be attached when either public method is called.
        HttpClient.getApiService()
                .getDataCategory(preId, type, leaf, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<DataEntity>>() {
            @Override
            protected void onSuccess(List<DataEntity> data) {
                // The view may have been detached while the request ran, so both callbacks check
                // it before reporting.
                if (getView() == null) {
                    return;
                }
                if (asList) {
                    getView().showList(data);
                } else {
                    getView().showData(data);
                }
            }

            @Override
            protected void onFailed(HttpResponseException e) {
                // The base observer's own failure handling runs first, then the failure is passed
                // to the callback matching asList.
                super.onFailed(e);
                if (getView() == null) {
                    return;
                }
                if (asList) {
                    getView().showError(e);
                } else {
                    getView().onError(e);
                }
            }
        });
    }
}
