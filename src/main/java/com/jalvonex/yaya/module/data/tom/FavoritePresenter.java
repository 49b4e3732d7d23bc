/*
 * Changes and reads the favorite state of a resource through the API service and reports the
 * outcome to a FavoriteView. Each call binds to the view's lifecycle and unwraps the response with
 * ResultTransformer before a BaseObserver handles it.
 */
package com.jalvonex.yaya.module.data.tom;

import com.jalvonex.yaya.model.FavoriteEntity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.module.data.DataContract;

public class FavoritePresenter extends BasePresenter<DataContract.FavoriteView> implements DataContract.FavoritePresenter {


    @Override
    public void setFavoriteStatus(String resId, int status) {
        // The status int is sent as text, so 1 becomes "1".
        HttpClient.getApiService()
                .setFavoriteStatus(resId, status+"")
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Success is reported from onComplete rather than onSuccess, because the
                        // returned string is not used.
                        getView().onCollectSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both request methods report failures through onCollectFailed with the
                        // exception's localized message.
                        getView().onCollectFailed(e.getLocalizedMessage());
                    }


                    @Override
                    protected void onSuccess(String itemEntities) {

                    }
                });
    }

    @Override
    public void getFavoriteStatus(String resId) {

        HttpClient.getApiService()
                .getFavorite(resId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<FavoriteEntity>() {
                    @Override
                    protected void onSuccess(FavoriteEntity entity) {
                        // The entity is forwarded as returned; the view decides what the status
                        // means.
                        getView().onGetFavoritrStatus(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onCollectFailed(e.getLocalizedMessage());
                    }
                });
    }
}
