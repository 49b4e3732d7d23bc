/*
 * Runs a paged meeting search against the HTTP API and passes the outcome to the attached
 * MeetSearchView. The request is composed with the view's lifecycle transformer and unwrapped by
 * ResultTransformer. A BaseObserver then calls onNetSuccess with the list or onNetFailed with the
 * error's localized message.
 */
package com.jalvonex.yaya.module.data.search;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.MeetInfo;

import java.util.List;

public class MeetSearchPresenter extends BasePresenter<SearchContract.MeetSearchView> implements SearchContract.MeetSearchPresenter {
    @Override
    public void searchMeet(String keyword, int pageNum, int pageSize) {
        HttpClient.getApiService()
                .searchMeet(keyword, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<MeetInfo>>() {

                    @Override
                    protected void onSuccess(List<MeetInfo> list) {
                        LogUtils.d("会议搜索返回正确");
                        // The response can arrive after the view has gone, so delivery checks for
                        // null first.
                        if (getView() != null)
                            getView().onNetSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base observer's own error handling
                        // happens before the view is told.
                        super.onError(e);
                        LogUtils.d("会议搜索返回错误");
                        if (getView() != null)
                            getView().onNetFailed(e.getLocalizedMessage());
                    }
                });
    }
}
