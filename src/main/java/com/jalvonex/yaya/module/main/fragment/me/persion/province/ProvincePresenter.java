/*
 * Runs the region requests for ProvinceActivity. Each method makes one API call through
 * HttpClient, binds it to the view's lifecycle, unwraps the response with ResultTransformer and
 * reports to the view. The three list loaders differ only in endpoint and in the type tag passed
 * to onSucess. modityProvince signals success on completion rather than on a value. Every failure
 * first runs BaseObserver's own handling, then passes the localized message to the view's onError.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.province;

import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import java.util.List;

public class ProvincePresenter extends BasePresenter<ProvinceContract.ProvinceView> implements ProvinceContract.ProvincePresenter {
    /**
     * Tags sent with each list so the view can tell the levels apart; ProvinceActivity currently
     * ignores them.
     */
    public static String PROVINCE="province";
    public static String CITY = "city";
    public static String ZONE = "zone";

    @Override
    public void getProvinceList() {
        // The lifecycle binding is applied before the result transform, so it wraps the raw
        // response stream.
        HttpClient.getApiService().getProvincesList()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<List<ProvinceEntity>>transformer())
                .subscribe(new BaseObserver<List<ProvinceEntity>>() {
                    @Override
                    protected void onSuccess(List<ProvinceEntity> result) {
                        getView().onSucess(PROVINCE,result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // getLocalizedMessage may return null, so the view can receive a null
                        // message.
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getCityList(int id) {
        // The id comes from a tapped level-1 item.
        HttpClient.getApiService().getCityList(id)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<List<ProvinceEntity>>transformer())
                .subscribe(new BaseObserver<List<ProvinceEntity>>() {
                    @Override
                    protected void onSuccess(List<ProvinceEntity> result) {
                        getView().onSucess(CITY,result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getZoneList(int id) {
        // The id comes from a tapped level-2 item.
        HttpClient.getApiService().getZoneList(id)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<List<ProvinceEntity>>transformer())
                .subscribe(new BaseObserver<List<ProvinceEntity>>() {
                    @Override
                    protected void onSuccess(List<ProvinceEntity> result) {
                        getView().onSucess(ZONE,result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void modityProvince(String province, String city, String district) {
        HttpClient.getApiService().modifyProvince(province,city,district)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().modifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onError(e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(String result) {
                    }
                });
    }

}
