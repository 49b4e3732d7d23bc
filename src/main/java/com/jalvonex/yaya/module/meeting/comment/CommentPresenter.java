/*
 * Runs the three comment requests against the API service and hands each outcome to the attached
 * view. Every chain unwraps the response with ResultTransformer and binds it to the view's
 * lifecycle before subscribing. Listing passes the parsed entity on in onSuccess, while posting
 * and liking ignore the returned string and notify the view from onComplete. All three report
 * failures through onError with the exception's localized message.
 */
package com.jalvonex.yaya.module.meeting.comment;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView>
            implements CommentContract.CommentPresenter{

    @Override
    public void getCommentList(String meetId) {
        // getView() is dereferenced while the chain is built, so a view must be attached before
        // any request method is called.
        HttpClient.getApiService()
                .getCommentList(meetId)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<CommentEntity>() {
                    @Override
                    protected void onSuccess(CommentEntity entity) {
                        getView().getCommentList(entity);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void addComment(String meetId, String msg) {
        HttpClient.getApiService()
                .addConnmet(meetId,msg)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String entity) {

                    }
                    // RxJava calls onComplete only when no error ended the stream, so the view
                    // clears the input and reloads the list only after the post went through.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().addComment();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void likeComment(String meetId, Integer msgId, Integer isHadLike) {
        HttpClient.getApiService()
                .likeConnmet(meetId,msgId,isHadLike)
                .compose(ResultTransformer.transformer())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String entity) {

                    }
                    // msgId is captured from the call, so the view toggles exactly the row whose
                    // like state was sent.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().likeComment(msgId);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }
}
