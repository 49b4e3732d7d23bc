/*
 * Sends the full-screen live player's requests and reports each result to the PlayerView. Stream
 * info and course detail go to their own callbacks, with failures shown as toasts. A favourite
 * toggle reports on completion through toggleStored and on failure through onStoreError. Every
 * request binds to the view's lifecycle through getView(), so a view must be attached when a
 * method is called.
 */
package com.jalvonex.yaya.module.liveplayer;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.LiveInfo;
import com.jalvonex.yaya.model.MeetDetailEntity;

/**
 * Live video requests: the stream (api/meet/live/info), the course detail to switch to the slides
 * (api/meet/toppt) and the favourite toggle.
 */
public class LivePlayerPresenter extends BasePresenter<LivePlayerContract.PlayerView> {

    public LivePlayerPresenter(LivePlayerContract.PlayerView view) {
    }

    public void loadLiveInfo(String meetId) {
        HttpClient.getApiService().getLiveInfo(meetId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<LiveInfo>() {
                    @Override
                    protected void onSuccess(LiveInfo liveInfo) {
                        if (getView() != null) {
                            getView().showLiveInfo(liveInfo);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // The base observer handles the failure first; the view then shows the
                        // message as a toast.
                        super.onFailed(e);
                        if (getView() != null) {
                            getView().showToast(e.getMessage());
                        }
                    }
                });
    }

    public void loadMeetDetail(String meetId, String moduleId) {
        HttpClient.getApiService().getMeetDetail(meetId, moduleId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<MeetDetailEntity>() {
                    @Override
                    protected void onSuccess(MeetDetailEntity entity) {
                        if (getView() != null) {
                            // The detail is handed on with the fixed type 3 together with the
                            // entity.
                            getView().onMeetDetailLoaded(3, entity);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // Same failure path as loadLiveInfo: base handling, then a toast.
                        super.onFailed(e);
                        if (getView() != null) {
                            getView().showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * The favourite type comes from the caller and is sent unchanged.
     */
    public void storeMeet(String meetId, String type) {
        HttpClient.getApiService().setFavoriteStatus(meetId, type)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                    }

                    // Success is reported on completion, with the fixed text "收藏", rather than
                    // with the server's result string.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().toggleStored("收藏");
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // After the base handling, a failed toggle goes to onStoreError instead of
                        // the toast used by the loads.
                        super.onFailed(e);
                        if (getView() != null) {
                            getView().onStoreError(e.getMessage());
                        }
                    }
                });
    }
}
