/*
 * Loads paged exam history and study records for the record pages. Both methods pass the API call
 * through the view's bindLifecycle and then ResultTransformer, and hand the unwrapped payload to
 * the view's single onSuccess. Exam history delivers a List of Exam and study records deliver a
 * StudyEntity, so a view using both calls must tell them apart by what it asked for. Failures
 * reach onError as the HttpResponseException itself, so the view can read its status.
 */
package com.jalvonex.yaya.module.main.fragment.record;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.Exam;
import com.jalvonex.yaya.module.main.fragment.record.study.StudyEntity;

import java.util.List;

public class RecordPresenter extends BasePresenter<RecordContract.View> implements RecordContract.Presenter {
    @Override
    public void getExamHistoryList(int pageNum, int pageSize) {
        // pageNum and pageSize pass through unchanged; RecordExamFragment starts at page 1 and
        // asks for 20 items per page.
        HttpClient.getApiService()
                .getExamHistoryList(pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<Exam>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // onComplete only logs, so the view hears nothing beyond onSuccess or
                        // onError.
                        LogUtils.e("onComplete");
                    }

                    @Override
                    protected void onSuccess(List<Exam> data) {
                        getView().onSuccess(data);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });

    }

    @Override
    public void getStudyHistoryList(long startTime, long endTime, int pageNum, int pageSize) {
        // startTime and endTime go to getStudyRecord unchanged, along with the paging values.
        HttpClient.getApiService()
                .getStudyRecord(startTime, endTime, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<StudyEntity>() {
                    @Override
                    protected void onSuccess(StudyEntity data) {
                        getView().onSuccess(data);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e);
                    }
                });
    }
}
