/*
 * Pairs the favourites screen with its presenter. onSuccess takes Object because the presenter
 * delivers either a list of Collection or a list of DataEntity.
 */
package com.jalvonex.yaya.module.collect;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;

public class CollectContract {

    public interface View extends BaseView {
        void onSuccess(Object object);
        void onError(HttpResponseException e);
    }

    interface Presenter {
        void getMyFavorite(int type,int pageNum,int pageSize);

    }

}
