/*
 * Runs the three network requests behind the exam confirmation screen and reports their outcomes
 * to the attached view. Each request composes ResultTransformer and the view's bindLifecycle onto
 * the ApiService call, then subscribes with a BaseObserver. Success goes to view.onSuccess.
 * Failure goes to view.onFailed with the exception's localized message, after the base handling.
 */
package com.jalvonex.yaya.module.meeting.exam;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.ExamResultedEntity;
import com.jalvonex.yaya.model.ExaminessInfoEntity;

public class AffirmPresenter extends BasePresenter<AffirmInfoContract.AffirmView> implements AffirmInfoContract.AffirmPresenter {


    @Override
    public void getEaxminessInfo(String meetId) {
        HttpClient.getApiService().getEaxminessInfo(meetId).compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<ExaminessInfoEntity>() {
                    @Override
                    protected void onSuccess(ExaminessInfoEntity entity) {
                        getView().onSuccess(entity);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onFailed(e.getLocalizedMessage());

                    }
                });
    }

    @Override
    public void commitExamUserInfo(int sex, String identification) {
        HttpClient.getApiService().commitExamUserInfo(sex,identification).compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().onSuccess("commit");
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // Base failure handling runs first, then the message is passed on so the
                        // view can show it and re-enable its button.
                        super.onFailed(e);
                        getView().onFailed(e.getLocalizedMessage());

                    }
                });
    }

    /**
     * Not part of the contract interface, so callers need the concrete AffirmPresenter; the view
     * calls it after a successful submit.
     */
    public void getExamInfo(String meetId) {
        HttpClient.getApiService().getExamInfo(meetId).compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<ExamResultedEntity>() {
                    @Override
                    protected void onSuccess(ExamResultedEntity result) {
                        getView().onSuccess(result);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onFailed(e.getLocalizedMessage());
                    }
                });
    }
}
