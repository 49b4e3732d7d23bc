/*
 * Sends each edited profile field to the server through HttpClient's API service and reports the
 * outcome to the attached EditView. All four methods build the same chain: the API call, the
 * view's bindLifecycle transformer, ResultTransformer, then a BaseObserver. Success is signalled
 * in onComplete rather than onSuccess. The view therefore only learns that the request finished
 * and rereads its own field; the response string is never used.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.edit;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

public class EditPresenter extends BasePresenter<EditContract.EditView> implements EditContract.EditPresenter {


    @Override
    public void modifyDepartment(String department) {
        // getView() is called while the chain is built, so a view must be attached when the
        // activity calls this.
        HttpClient.getApiService().modifyDepartment(department)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    // Left empty: the reply value is ignored, and completion alone counts as
                    // success.
                    @Override
                    protected void onSuccess(String t) {

                    }

                    @Override
                    public void onComplete() {
                        // The base observer's handling runs before the view is told, both on
                        // completion and on error.
                        super.onComplete();
                        getView().moditySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the localized message reaches the view, which shows a fixed failure
                        // toast and finishes.
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void modifyCmeId(String cme) {
        // Same chain as modifyDepartment, with the CME card number as the only argument. onError
        // and onComplete are declared in the other order here, which does not change behaviour.
        HttpClient.getApiService().modifyCmeId(cme)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String t) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().moditySuccess();
                    }
                });

    }

    @Override
    public void modifyLicence(String licence) {
        // Same pattern, sending the practising licence number.
        HttpClient.getApiService().modifyLicence(licence)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String t) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().moditySuccess();
                    }
                });

    }

    @Override
    public void modifyMajor(String major) {
        // Same pattern for the academic specialty. The view caps only the displayed counter, so
        // the full text is sent.
        HttpClient.getApiService().modifyMajor(major)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String t) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().moditySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });

    }
}
