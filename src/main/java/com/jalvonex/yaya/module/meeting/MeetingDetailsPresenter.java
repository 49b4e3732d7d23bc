/*
 * Fetches and posts meeting data for the meeting-details screen and reports outcomes back to the
 * attached MeetingDetailsView. Each method builds one request from HttpClient.getApiService() and
 * passes it through ResultTransformer and, in all but reportMeet, through the view's
 * bindLifecycle(). It then subscribes a BaseObserver whose onSuccess and onFailed forward to the
 * view. Most results share onSuccess(int, Object), told apart by a type code for each request,
 * while meeting info and material pages have their own overloads. Failures go to onError with the
 * exception's message, and quiteTime's observer forwards nothing to the view itself.
 */
package com.jalvonex.yaya.module.meeting;

import android.app.Activity;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.ExamResultedEntity;
import com.jalvonex.yaya.model.ExaminessInfoEntity;
import com.jalvonex.yaya.model.Materials;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.Reminder;
import com.jalvonex.yaya.model.Sign;
import com.jalvonex.yaya.model.MeetDetailEntity;

import java.util.List;

public class MeetingDetailsPresenter extends BasePresenter<MeetingDetailsContract.MeetingDetailsView> implements MeetingDetailsContract.MeetingDetailsPresenter {
    private final Activity mActivity;

    /**
     * Every request method except reportMeet calls getView() as soon as it runs, to bind the
     * lifecycle, so a view must be attached before any of them is called.
     */
    public MeetingDetailsPresenter(Activity activity) {
        this.mActivity = activity;
    }


    @Override
    public void getMeetingInfo(String meetingId) {
        // The callbacks below check getView() for null again, because the view may detach between
        // the request and the response; such a late result is then dropped.
        HttpClient.getApiService().getMeetingInfo(meetingId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<MeetInfo>() {
                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        if (getView() != null) {
                            getView().onError(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(MeetInfo meetInfo) {
                        if (getView() != null) {
                            getView().onSuccess(meetInfo);
                        }
                    }
                });
    }

    @Override
    public void subscribe(final String meetingId,final int status) {
        // The response body is ignored: the view gets type 1 with the status that was requested,
        // echoed back as an Integer, so subscribe(id, 0) ends in onSuccess(1, 0).
        HttpClient.getApiService().subscribe(meetingId,status)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<MeetInfo>() {
                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError(e.getMessage());

                    }

                    // Success is reported here rather than in onSuccess; on failure only onError
                    // runs, because an RxJava stream that errors never completes.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");
                        getView().onSuccess(1,status);
                    }

                    // The MeetInfo body is discarded, and the view learns of success only through
                    // onComplete.
                    @Override
                    protected void onSuccess(MeetInfo meetInfo) {

                    }
                });
    }

    @Override
    public void tosign(String meetingId,String userId) {
        // Type 2 carries the Sign result; these callbacks call getView() without a null check, so
        // they rely on the view staying attached until the response arrives.
        HttpClient.getApiService().tosign(meetingId,userId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<Sign>() {
                    // onComplete only logs; the result reaches the view from onSuccess.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");

                    }

                    @Override
                    protected void onSuccess(Sign t) {
                        getView().onSuccess(2,t);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError(e.getMessage());
                    }
                });
    }

    @Override
    public void tosurvey(String meetingId, String userId) {
        // Same shape as tosign, but the Sign result is reported as type 4.
        HttpClient.getApiService().tosurvey(meetingId,userId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<Sign>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");

                    }

                    @Override
                    protected void onSuccess(Sign t) {
                        getView().onSuccess(4,t);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError(e.getMessage());
                    }
                });
    }

    @Override
    public void toppt(String meetingId,String userId) {
        // Requests getMeetDetail for the meeting and user and reports the MeetDetailEntity as type
        // 3.
        HttpClient.getApiService().getMeetDetail(meetingId,userId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<MeetDetailEntity>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");

                    }

                    @Override
                    protected void onSuccess(MeetDetailEntity t) {
                        getView().onSuccess(3,t);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError(e.getMessage());
                    }
                });
    }

    @Override
    public void toexam(String meetingId, String userId) {
        // Reports the Sign result as type 5.
        HttpClient.getApiService().toexam(meetingId,userId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<Sign>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");

                    }

                    @Override
                    protected void onSuccess(Sign t) {
                        getView().onSuccess(5,t);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError(e.getMessage());
                    }
                });
    }

    @Override
    public void setMeetingReminder(String meetingId) {
        // Reports the Reminder result as type 6.
        HttpClient.getApiService().setMeetingReminder(meetingId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<Reminder>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");

                    }

                    @Override
                    protected void onSuccess(Reminder t) {
                        getView().onSuccess(6,t);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError(e.getMessage());
                    }
                });
    }

    @Override
    public void pageMaterial(String meetingId, int pageNum, int pageSize) {
        // pageNum and pageSize go to the API unchecked, and the page's list goes to the dedicated
        // onSuccess(List) overload rather than a type code.
        HttpClient.getApiService().pageMaterial(meetingId, pageNum, pageSize)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<Materials>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");

                    }

                    @Override
                    protected void onSuccess(List<Materials> t) {
                        getView().onSuccess(t);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        getView().onError(e.getMessage());
                    }
                });
    }

    @Override
    public void reportMeet(String meetingId,int type) {
        // Not bound to the view's lifecycle, so the request can outlive the view; every callback
        // therefore checks getView() for null and drops a late result.
        HttpClient.getApiService().reportMeet(meetingId,type)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    // Set once onSuccess has forwarded a value, so that onComplete can tell a
                    // stream that emitted from one that completed empty and type 7 is never
                    // reported twice.
                    private boolean delivered;

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        LogUtils.e(e.getStatus() + " , " + e.getMessage());
                        if (getView() != null) {
                            getView().onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e("onComplete");
                        // If the stream completes without emitting, the view gets type 7 here
                        // with an empty string.
                        if (!delivered && getView() != null) {
                            getView().onSuccess(7,"");
                        }
                    }

                    @Override
                    protected void onSuccess(String meetInfo) {
                        LogUtils.e("onSuccess"+meetInfo);
                        delivered = true;
                        if (getView() != null) {
                            getView().onSuccess(7,meetInfo);
                        }
                    }
                });
    }
    /**
     * Sends meetQuite for the meeting and user; the reply value is ignored and the outcome is only
     * logged, with nothing reaching the view.
     */
    public void quiteTime(String meetingId, Integer userId) {
        HttpClient.getApiService()
                .meetQuite(meetingId, userId)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String value) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.d("退出会议成功！");
                    }

                    // This override only defers to BaseObserver, so failures are handled entirely
                    // by its default behaviour.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    /**
     * Reports the ExaminessInfoEntity as type 8; failures pass getLocalizedMessage() rather than
     * getMessage() to onError.
     */
    public void getEaxminessInfo(String meetingId) {
        HttpClient.getApiService()
                .getEaxminessInfo(meetingId)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<ExaminessInfoEntity>() {
                    @Override
                    protected void onSuccess(ExaminessInfoEntity value) {
                        getView().onSuccess(8,value);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }
    /**
     * Reports the ExamResultedEntity as type 9, with the same failure handling as
     * getEaxminessInfo.
     */
    public void getExamInfo(String meetingId) {
        HttpClient.getApiService()
                .getExamInfo(meetingId)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<ExamResultedEntity>() {
                    @Override
                    protected void onSuccess(ExamResultedEntity value) {
                        getView().onSuccess(9,value);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        getView().onError(e.getLocalizedMessage());

                    }
                });
    }
}
