/*
 * Loads the list of titles and submits the chosen one on behalf of a TitleView. Both requests
 * follow the same chain: API call, lifecycle binding through the view, unwrapping by
 * ResultTransformer, then a BaseObserver that forwards the data or a tagged error.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import com.jalvonex.yaya.model.TitleEntity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import java.util.List;

public class TitlePresenter extends BasePresenter<SectionContract.TitleView> implements SectionContract.TitlePresenter {

    /**
     * Tag for a failed modify; TitleActivity matches it to show a failure toast and close.
     */
    public static String TAG_MODIFY = "MODIFY";

    /**
     * Tag for a failed load of the title list.
     */
    public static String TAG_TITLE = "TITLE";

    @Override
    public void getTitleList() {
        HttpClient.getApiService()
                .getTitleList()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<TitleEntity>>() {
                    @Override
                    protected void onSuccess(List<TitleEntity> data) {
                        getView().onSectionDataList(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(TAG_TITLE, e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void modifyInfo(String mTitle) {
        HttpClient.getApiService()
                .modifyTitle(mTitle)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                    }

                    // The view learns of success in onComplete, after the stream ends, not in
                    // onSuccess; the response string is discarded.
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
