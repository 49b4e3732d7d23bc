/*
 * Sends the paged list requests and read-status updates for the message and notice screens through
 * HttpClient's API service. Each request is tied to the view's lifecycle and unwrapped by
 * ResultTransformer. A BaseObserver then calls the view's onSuccess or onError. clickUpdateIsRead
 * is the exception: it skips the lifecycle binding and reports nothing back to the view.
 */
package com.jalvonex.yaya.module.notice;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.result.HttpResponseResult;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.JPushMessage;

import java.util.List;

public class NoticePresenter extends BasePresenter<NoticeContract.View> implements NoticeContract.Presenter {

    @Override
    public void notifyList(int pageNum, int pageSize) {
        // The lifecycle binding comes before ResultTransformer, so it wraps the raw
        // HttpResponseResult. The transformer then yields the List payload that is passed to
        // onSuccess.
        HttpClient.getApiService().notifyList(pageNum, pageSize)
                .compose(getView().<HttpResponseResult<List<JPushMessage>>>bindLifecycle())
                .compose(ResultTransformer.<List<JPushMessage>>transformer())
                .subscribe(new BaseObserver<List<JPushMessage>>() {
                    @Override
                    protected void onSuccess(List<JPushMessage> data) {
                        getView().onSuccess(data);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        // super.onFailed runs the base observer's shared failure handling before
                        // the view is told.
                        super.onFailed(error);
                        getView().onError(error);
                    }
                });
    }

    @Override
    public void noticeList(int pageNum, int pageSize) {
        // Same chain as notifyList but for the notice endpoint. Both deliver a List of
        // JPushMessage to the view.
        HttpClient.getApiService().noticeList(pageNum, pageSize)
                .compose(getView().<HttpResponseResult<List<JPushMessage>>>bindLifecycle())
                .compose(ResultTransformer.<List<JPushMessage>>transformer())
                .subscribe(new BaseObserver<List<JPushMessage>>() {
                    @Override
                    protected void onSuccess(List<JPushMessage> data) {
                        getView().onSuccess(data);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        super.onFailed(error);
                        getView().onError(error);
                    }
                });
    }

    @Override
    public void updateIsRead(Long msgId) {
        HttpClient.getApiService().updateIsRead(msgId)
                .compose(getView().<HttpResponseResult<HttpResponseResult>>bindLifecycle())
                .compose(ResultTransformer.<HttpResponseResult>transformer())
                .subscribe(new BaseObserver<HttpResponseResult>() {
                    // The view is notified on completion rather than on success, and with the
                    // String "updateIsRead". The list fragments' onSuccess ignores anything that
                    // is not a List, so this does not disturb their data.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().onSuccess("updateIsRead");
                    }

                    @Override
                    protected void onSuccess(HttpResponseResult httpResponseResult) {
                        // The payload is only logged.
                        LogUtils.e(httpResponseResult);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        super.onFailed(error);
                        getView().onError(error);
                    }
                });
    }


    /**
     * Marks a message read on the server without lifecycle binding and without calling the view,
     * so neither success nor failure reaches the screen. NoticeListFragment uses it when a row is
     * tapped.
     */
    public void clickUpdateIsRead(Long msgId) {
        HttpClient.getApiService().updateIsRead(msgId)
                .compose(ResultTransformer.<HttpResponseResult>transformer())
                .subscribe(new BaseObserver<HttpResponseResult>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    protected void onSuccess(HttpResponseResult httpResponseResult) {
                        LogUtils.e(httpResponseResult);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        super.onFailed(error);
                    }
                });
    }

}
