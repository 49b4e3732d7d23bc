/*
 * Groups the view and presenter interfaces for the meeting search and the public-account search.
 * Each view gets a list on success or a message on failure. The public-account pair adds a
 * recommendation request and its own callback.
 */
package com.jalvonex.yaya.module.data.search;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.PublicNumEntity;

import java.util.List;

public class SearchContract {
    public interface MeetSearchView extends BaseView {
        void onNetSuccess(List<MeetInfo> list);

        void onNetFailed(String message);
    }

    public interface PublicSearchView extends BaseView {
        void onNetSuccess(List<PublicNumEntity> list);

        void onNetFailed(String message);

        void onRecommendSuccess(List<PublicNumEntity> list);
    }

    public interface MeetSearchPresenter {
        void searchMeet(String keyword, int pageNum, int pageSize);
    }

    public interface PublicSearchPresenter {
        void searchPublic(String keyword, int pageNum, int pageSize);

        void getRecommend();
    }
}
