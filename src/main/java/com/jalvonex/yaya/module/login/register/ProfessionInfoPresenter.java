package com.jalvonex.yaya.module.login.register;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.SpecialtyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of the specialty picker from api/register/specialty: the root page lists the
 * entries without a parent, a sub page the children of the chosen entry.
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
        load(0);
    }

    public void loadSubList(int preId) {
        load(preId);
    }

    private void load(final int preId) {
        HttpClient.getApiService().getSpecialtyList()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<SpecialtyEntity>>() {
                    @Override
                    protected void onSuccess(List<SpecialtyEntity> list) {
                        List<SpecialtyEntity> page = new ArrayList<>();
                        for (SpecialtyEntity entity : list) {
                            if (entity.getPreId() == preId) {
                                page.add(entity);
                            }
                        }
                        if (getView() != null) {
                            getView().showEmptyView(page.size());
                            getView().showData(page);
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
