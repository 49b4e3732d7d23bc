/*
 * Pairs the home screen's requests with their results. Presenter declares the calls HomeFragment
 * makes for meetings, banners, unit accounts and following a unit. View declares the callbacks
 * HomeFragment implements to receive each result or an error message.
 */
package com.jalvonex.yaya.module.main.fragment.home;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.model.BannerInfo;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.UnitInfo;

import java.util.List;

public class HomeFragmentContract {

    /**
     * Package-private, so only code in this package can refer to or implement it.
     */
    interface Presenter {
        /**
         * 获取会议推荐
         */
        void getMeetRecommend(int pageNo, int pageSize);

        /**
         * 获取banner
         **/
        void getBanner();

        /**
         * 单位关注接口
         * @param unitId 单位id
         * @param followType 1,单位关注
         */
        void subscribe(String unitId, int followType);

        void getPublicAccount();



    }

    public interface View extends BaseView {


        /**
         * HomeFragment treats this overload as a successful follow and uses neither argument.
         */
        void onSuccess(int position, Object obj);

        void onSuccess(List<BannerInfo> data);

        void onError(String msg);

        void onSuccessMeetInfo(List<MeetInfo> data);

        /**
         * HomeFragment keeps this exact list for its item clicks, so a later call replaces both
         * the rows and the list that the click index points into.
         */
        void onSuccessUnit( List<UnitInfo> unitList);
    }
}
