/*
 * Fetches one page of folder leaves from the API service and reports it to the attached view. The
 * request is tied to the view's lifecycle and passed through ResultTransformer before the observer
 * sees it, so success hands over a list and failure arrives as an HttpResponseException. getView
 * is used both when the call starts and inside each callback, so a view must be attached at those
 * times.
 */
package com.jalvonex.yaya.module.meeting.folder;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.MeetFolderLeaf;

import java.util.List;

public class MeetingFolderPresenter extends BasePresenter<MeetingFolderContract.View> implements MeetingFolderContract.Presenter {


    @Override
    public void getMeetFolderLeaf(String parentId, int offSet, int size, int type) {
        HttpClient.getApiService().getMeetFolderLeaf(parentId, offSet, size, type)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<MeetFolderLeaf>>() {
                    @Override
                    public void onComplete() {
                        // Completion is only logged; the view gets no separate signal beyond
                        // onSuccess or onError.
                        super.onComplete();
                        LogUtils.e("onComplete");
                    }

                    @Override
                    protected void onSuccess(List<MeetFolderLeaf> leafList) {
                        getView().onSuccess(leafList);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // The base observer's failure handling runs first, then the view is told.
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });
    }
}
