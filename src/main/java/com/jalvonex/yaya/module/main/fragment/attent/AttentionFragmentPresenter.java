/*
 * Sends the two network requests for the attention screen and passes the results to the attached
 * view. Each call composes the API observable with the view's lifecycle binding and with
 * ResultTransformer, then subscribes a BaseObserver whose onSuccess and onFailed forward to the
 * matching view callback.
 */
package com.jalvonex.yaya.module.main.fragment.attent;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.Department;
import com.jalvonex.yaya.model.MeetFolderLeaf;

import java.util.List;

public class AttentionFragmentPresenter extends BasePresenter<AttentionFragmentContract.View>
        implements AttentionFragmentContract.Presenter {

    /**
     * 获取科室列表
     */
    @Override
    public void getDepartment() {
        // getView() is dereferenced while the chain is built, so a view must be attached when this
        // method is called.
        HttpClient.getApiService().getDepartment()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<Department>>() {
                    @Override
                    protected void onSuccess(List<Department> departmentList) {
                        getView().onSuccess(departmentList);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        // super.onFailed runs first, and the error reaches the view only if a view
                        // is still attached.
                        super.onFailed(error);
                        if (getView() != null) {
                            getView().onError(error);
                        }
                    }
                });
    }

    /**
     * 获取会议列表
     */
    @Override
    public void getMeetList(String department, String flag, Integer page, Integer size) {
        // The arguments pass straight through; the fragment sends an empty department for all
        // departments and flag "1" for the recent week.
        HttpClient.getApiService().getMeetList(department, flag, page, size)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<MeetFolderLeaf>>() {
                    @Override
                    protected void onSuccess(List<MeetFolderLeaf> meetFolderLeaves) {
                        // The fragment chooses between replacing and appending by its own pageNum,
                        // not by anything in this response.
                        getView().onSuccessMeetList(meetFolderLeaves);
                    }

                    @Override
                    protected void onFailed(HttpResponseException error) {
                        super.onFailed(error);
                        getView().onError(error);
                    }
                });

    }
}
