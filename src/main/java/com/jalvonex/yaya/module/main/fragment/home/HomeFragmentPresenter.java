/*
 * Loads the home screen's banner, recommended meetings and recommended accounts, and changes an
 * account's follow status, passing each result to the attached view. Every method follows the same
 * chain: ask HttpClient's API service for an observable, bind it to the view's lifecycle, apply
 * ResultTransformer, then subscribe a BaseObserver. The observer sends the payload to the matching
 * view callback and reports failures through onError with an empty message. getView() is called
 * while the chain is built and again inside the callbacks, so a view must be attached for the
 * whole request.
 */
package com.jalvonex.yaya.module.main.fragment.home;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.BannerInfo;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.UnitInfo;

import java.util.List;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentContract.View> implements HomeFragmentContract.Presenter {


    @Override
    public void getBanner() {
        // Lifecycle binding comes before the result transformer, so the request is tied to the
        // view even when the transformer turns a response into a failure.
        HttpClient.getApiService().getBanner()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<BannerInfo>>() {
                    @Override
                    protected void onSuccess(List<BannerInfo> list) {
                        getView().onSuccess(list);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        // The base class handles the failure first; the view only receives an
                        // empty message, not the error details.
                        getView().onError("");
                    }
                });
    }

    @Override
    public void getMeetRecommend(final int page, int pageSize) {
        // Only page and pageSize go to the server; the presenter keeps no paging state, so the
        // caller tracks which page it asked for.
        HttpClient.getApiService().getMeetRecommend(page, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<MeetInfo>>() {
                    @Override
                    protected void onSuccess(List<MeetInfo> list) {
                        getView().onSuccessMeetInfo(list);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError("");
                    }
                });

    }

    //请求推荐订阅号数据
    @Override
    public void getPublicAccount() {
        HttpClient.getApiService().getPublicAccount()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<UnitInfo>>() {
                    @Override
                    protected void onSuccess(List<UnitInfo> list) {
                        getView().onSuccessUnit(list);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError("");
                    }
                });
    }

    //更改单位关注状态
    @Override
    public void subscribe(String unitId, final int status) {
        // The status passed in is echoed back to the view on completion, so the view learns the
        // requested state rather than a state read from the response.
        HttpClient.getApiService().subscribe(unitId, status)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<MeetInfo>() {
                    @Override
                    protected void onSuccess(MeetInfo info) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");
                        // Reports 1 together with the requested status. Because this runs in
                        // onComplete, it depends on the stream completing after a successful
                        // emission.
                        getView().onSuccess(1, status);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        // Logs the server status and message before the view gets its generic
                        // error.
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError("");
                    }
                });
    }


}
