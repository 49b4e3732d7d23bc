package com.jalvonex.yaya.module.login.register;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.SpecialtyEntity;

import java.util.List;

/**
 * Loads one page of the specialty picker. The back end serves the specialties as one list
 * (api/register/specialty), so each page of the picker offers that list.
 */
public class ProfessionInfoPresenter extends BasePresenter<ProfessionContract.ProfessionView> {

    private int pageNum;
    private String perTitle;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPerTitle(String perTitle) {
        this.perTitle = perTitle;
    }

    public void loadRootList() {
        load();
    }

    public void loadSubList(int preId) {
        load();
    }

    private void load() {
        HttpClient.getApiService().getSpecialtyList()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<SpecialtyEntity>>() {
                    @Override
                    protected void onSuccess(List<SpecialtyEntity> list) {
                        if (getView() != null) {
                            getView().showEmptyView(list.size());
                            getView().showData(list);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        if (getView() != null) {
                            getView().showEmptyView(e.getStatus());
                        }
                    }
                });
    }
}
