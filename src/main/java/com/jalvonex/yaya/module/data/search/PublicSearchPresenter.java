/*
 * Fetches public-account data for a PublicSearchView: paged keyword searches through searchPublic
 * and a recommendation list through getRecommend. Both requests are composed with the view's
 * lifecycle transformer and unwrapped through ResultTransformer. They report from a BaseObserver:
 * success goes to onNetSuccess or onRecommendSuccess, and any error goes to onNetFailed.
 */
package com.jalvonex.yaya.module.data.search;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.PublicNumEntity;

import java.util.List;

public class PublicSearchPresenter extends BasePresenter<SearchContract.PublicSearchView> implements SearchContract.PublicSearchPresenter {
    @Override
    public void searchPublic(String keyword, int pageNum, int pageSize) {
        HttpClient.getApiService()
                .searchPublicNum(keyword, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<PublicNumEntity>>() {

                    @Override
                    protected void onSuccess(List<PublicNumEntity> list) {
                        LogUtils.d("公共号搜索返回正确");
                        // The response can arrive after the view has gone, so delivery checks for
                        // null first.
                        if (getView() != null)
                            getView().onNetSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.d("公共号搜索返回错误");
                        // The error's localized message becomes the view's failure text;
                        // PublicSearchFragment only stops its animations and reports a count of 0.
                        getView().onNetFailed(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getRecommend() {
        HttpClient.getApiService().getPublicRecommend()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<PublicNumEntity>>() {
                    @Override
                    protected void onSuccess(List<PublicNumEntity> list) {
                        // Recommendations go to their own callback, so the view can show them
                        // without advancing search paging.
                        getView().onRecommendSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A recommendation failure goes through the same onNetFailed as a search
                        // failure, so the result-count callback also hears 0.
                        getView().onNetFailed(e.getLocalizedMessage());
                    }
                });
    }
}
