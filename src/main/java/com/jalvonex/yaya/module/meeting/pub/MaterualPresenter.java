/*
 * Loads one page of a meeting's material list and hands it to the material list view. The call is
 * tied to the view's lifecycle and passed through ResultTransformer; on success the list goes to
 * onMaterialList, and on failure the base observer's handling runs before the view's onError.
 */
package com.jalvonex.yaya.module.meeting.pub;

import com.jalvonex.yaya.model.PubDetailEntity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import java.util.List;

public class MaterualPresenter extends BasePresenter<PublicDetailContract.MaterialListView> implements PublicDetailContract.MaterialPresenter {


    @Override
    public void getMaterialList(int pubId, int offSet, int size) {
        HttpClient.getApiService().getMaterialList(pubId, offSet, size)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<PubDetailEntity.MaterialListBean>>() {
                    @Override
                    protected void onSuccess(List<PubDetailEntity.MaterialListBean> materialListBeans) {
                        // No completion override, so the view hears only of the list or the error.
                        getView().onMaterialList(materialListBeans);

                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });
    }
}
