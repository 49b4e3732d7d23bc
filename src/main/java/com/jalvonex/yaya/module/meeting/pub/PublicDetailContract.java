package com.jalvonex.yaya.module.meeting.pub;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.model.PubDetailEntity;

import java.util.List;

/**
 * Views and presenters of the unit-number (单位号) detail page: its meetings and its materials.
 */
public class PublicDetailContract {

    public interface PublicDetailView extends BaseView {
        /**
         * Answer of a follow (1) or unfollow (0) request.
         */
        void onSubscribe(int requestCode);

        /**
         * The first page: a PubDetailEntity.
         */
        void onDetailSuccess(Object object);

        void onDetailMoreSuccess(List<MeetFolderLeaf> list);

        void onError(HttpResponseException e);
    }

    public interface PublicDetailPresenter {
        void getPublicDetail(int id, int pageNum, int pageSize);

        void getMorePublicDetail(int id, int pageNum, int pageSize);

        void subscribe(int id, int status);
    }

    public interface MaterialListView extends BaseView {
        void onMaterialList(List<PubDetailEntity.MaterialListBean> list);

        void onError(HttpResponseException e);
    }

    public interface MaterialPresenter {
        void getMaterialList(int pubId, int offSet, int size);
    }
}
