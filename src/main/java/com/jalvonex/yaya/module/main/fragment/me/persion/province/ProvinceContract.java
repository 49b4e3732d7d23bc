/*
 * Pairs the picker screen's callbacks with the presenter's requests for region lists and the
 * profile update.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.province;

import com.jalvonex.yaya.base.BaseView;

import java.util.List;

public class ProvinceContract {
    public interface ProvinceView extends BaseView{
        /**
         * The type tag names which level produced the list.
         */
        void onSucess(String type,List<ProvinceEntity> list);
        void onError(String message);

        void modifySuccess();
    }

    public interface ProvincePresenter{
        void getProvinceList();
        void getCityList(int id);
        void getZoneList(int id);

        /**
         * Sends the three selected names to be saved.
         */
        void modityProvince(String province,String city,String district);
    }
}
