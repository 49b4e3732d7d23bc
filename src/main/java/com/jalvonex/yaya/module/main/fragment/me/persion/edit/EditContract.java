/*
 * Declares the calls between the edit page and its presenter: four per-field save requests one
 * way, and success or error callbacks back.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.edit;

import com.jalvonex.yaya.base.BaseView;

public class EditContract {

    public interface EditView extends BaseView {
        void onError(String mError);

        void moditySuccess();
    }


    public interface EditPresenter {

        void modifyDepartment(String department);

        void modifyCmeId(String cme);

        void modifyLicence(String licence);

        void modifyMajor(String major);

    }


}
