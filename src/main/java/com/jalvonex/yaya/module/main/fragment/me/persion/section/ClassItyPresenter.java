/*
 * Fetches the specialty list and submits a chosen category and name on behalf of a ClassityView.
 * Each request goes through the API service, is bound to the view's lifecycle via bindLifecycle,
 * and is unwrapped by ResultTransformer before a BaseObserver hands the result to the view. A
 * failure reaches the view with a tag, so the view can tell which of the two requests failed.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import java.util.List;

public class ClassItyPresenter extends BasePresenter<SectionContract.ClassityView> implements SectionContract.ClassityPresenter {
    /**
     * Tag passed to onError when the modify request fails; the activity compares against it to
     * decide whether to show a failure toast and close.
     */
    public static String TAG_MODIFY = "MODIFY";

    /**
     * Tag passed to onError when loading the specialty list fails.
     */
    public static String TAG_SECTION = "section";

    @Override
    public void getSectionList() {
        HttpClient.getApiService()
                .getSpecialtyList()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<SpecialtyEntity>>() {
                    @Override
                    protected void onSuccess(List<SpecialtyEntity> specialtyEntities) {
                        getView().onSectionDataList(specialtyEntities);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(TAG_SECTION, e.getLocalizedMessage());
                        LogUtils.d(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void modifyInfo(String category, String name) {
        HttpClient.getApiService()
                .modifyClassity(category, name)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().onModifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(TAG_MODIFY, e.getLocalizedMessage());
                    }
                });
    }
}
