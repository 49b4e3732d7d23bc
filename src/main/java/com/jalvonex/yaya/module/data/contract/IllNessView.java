package com.jalvonex.yaya.module.data.contract;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.DataEntity;

import java.util.List;

/**
 * View of IllNessPresenter. loadIllNess answers through showData/onError (IllNessFragment),
 * getDataList through showList/showError (DrugCheckFragment); each view overrides its own pair.
 */
public interface IllNessView extends BaseView {

    default void showData(List<DataEntity> data) {
    }

    default void onError(HttpResponseException e) {
    }

    default void showList(List<DataEntity> data) {
    }

    default void showError(HttpResponseException e) {
    }
}
