/*
 * Declares the view and presenter interfaces for the two pickers. The title picker loads
 * TitleEntity items and submits one title string. The specialty picker loads SpecialtyEntity items
 * and submits a category and name pair. Each view receives errors with a tag and a message.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import com.jalvonex.yaya.model.TitleEntity;
import com.jalvonex.yaya.base.BaseView;

import java.util.List;

public class SectionContract {


    public interface TitleView extends BaseView{
        void onSectionDataList(List<TitleEntity> list);

        void onModifySuccess();

        void onError(String type, String msg);
    }

    public interface TitlePresenter{
        void getTitleList();

        void modifyInfo(String title);
    }

    public interface ClassityView extends BaseView{
        void onSectionDataList(List<SpecialtyEntity> list);
        void onModifySuccess();
        void onError(String type,String msg);
    }

    public interface ClassityPresenter{
        void getSectionList();
        void modifyInfo(String mainStr,String TitleStr);
    }
}
