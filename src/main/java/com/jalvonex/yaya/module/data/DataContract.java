/*
 * Groups the view and presenter interfaces for two screens. One is a paged data list whose
 * presenter loads or searches pages and whose view receives a list or an HTTP error. The other is
 * a favorite toggle whose presenter reads or sets a resource's favorite state and whose view
 * receives the status, a success or a failure message.
 */
package com.jalvonex.yaya.module.data;

import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.FavoriteEntity;

import java.util.List;

public class DataContract {

    public interface NomalListView extends BaseView{
        void onNetSuccess(List<DataEntity> list);
        void onError(HttpResponseException error);
    }
    public interface NomalPresenter{
        void getListData(String id,int id2,boolean isSearch,int pageNum ,int pageSize);
        void searchData(String id,int pageNum,int type,int pageSize);

    }

    public interface FavoriteView extends BaseView{
        void onGetFavoritrStatus(FavoriteEntity favoriteEntity);
        void onCollectSuccess();
        void onCollectFailed(String msg);
    }

    public interface FavoritePresenter{
        void getFavoriteStatus(String resId);
        void setFavoriteStatus(String id ,int type);
    }
}
