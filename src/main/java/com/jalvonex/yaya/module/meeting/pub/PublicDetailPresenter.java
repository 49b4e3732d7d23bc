/*
 * Fetches a unit number's first detail page, further pages of its meeting list, and follow or
 * unfollow requests. Each is one network call passed through the view's lifecycle binding and
 * ResultTransformer into a BaseObserver, whose callbacks hand the answer to the view if one is
 * still attached. Only the first-page request is tracked, in detail, so a newer first-page call
 * cancels an older one still running. Load-more and follow calls are never cancelled here.
 */
package com.jalvonex.yaya.module.meeting.pub;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.PubDetailEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Loads a unit number's detail (api/publicAccount/unitInfo) page by page, and follows or unfollows
 * it (api/publicAccount/subscribe).
 */
public class PublicDetailPresenter extends BasePresenter<PublicDetailContract.PublicDetailView> implements PublicDetailContract.PublicDetailPresenter {

    private Disposable detail; // the unit asked for and not yet come: asked again (a follow made meanwhile), only the later answer is shown

    @Override
    public void getPublicDetail(int id, int pageNum, int pageSize) {
        // Cancels the previous first-page request before the new one starts. detail is never
        // cleared after an answer, so this may also dispose a request that has already ended.
        if (detail != null) {
            detail.dispose();
        }
        HttpClient.getApiService().getunitInfo(id, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<PubDetailEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle as soon as the request is subscribed, before any
                        // answer, so a call made while it is in flight can dispose it.
                        detail = d;
                    }

                    @Override
                    protected void onSuccess(PubDetailEntity entity) {
                        // The view may have detached while the request ran, so each callback
                        // checks getView() before use.
                        if (getView() != null) {
                            getView().onDetailSuccess(entity);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        if (getView() != null) {
                            getView().onError(e);
                        }
                    }
                });
    }

    @Override
    public void getMorePublicDetail(int id, int pageNum, int pageSize) {
        // No handle is kept, so a getPublicDetail started meanwhile leaves this load-more running,
        // and both answers reach the view.
        HttpClient.getApiService().getMoreunitInfo(id, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<MeetFolderLeaf>>() {
                    @Override
                    protected void onSuccess(List<MeetFolderLeaf> list) {
                        if (getView() != null) {
                            getView().onDetailMoreSuccess(list);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        if (getView() != null) {
                            getView().onError(e);
                        }
                    }
                });
    }

    @Override
    public void subscribe(int id, final int status) {
        // The unit id goes to the API as a string.
        HttpClient.getApiService().subscribe(String.valueOf(id), status)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<MeetInfo>() {
                    // The response body is ignored; success is reported from onComplete instead.
                    @Override
                    protected void onSuccess(MeetInfo data) {
                    }

                    @Override
                    public void onComplete() {
                        // Reports the status that was sent (1 follow, 0 unfollow), not anything
                        // from the answer. On an error RxJava calls onError instead of onComplete,
                        // so a failed request is never reported as done.
                        super.onComplete();
                        if (getView() != null) {
                            getView().onSubscribe(status);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        if (getView() != null) {
                            getView().onError(e);
                        }
                    }
                });
    }
}
