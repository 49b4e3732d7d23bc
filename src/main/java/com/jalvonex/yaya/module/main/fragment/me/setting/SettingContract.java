/*
 * Declares the presenter calls that SettingActivity makes and the view callbacks it implements to
 * show results and errors.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.model.UpdateInfo;
import com.jalvonex.yaya.module.main.fragment.me.epn.UserView;

public class SettingContract {

    public interface SettingPresenter {
        void logout();

        void unBindEmain();

        void unbindWX();

        void bindWXLogin(String code);

        void checkAppVersion();
    }

    public interface SettingView extends UserView {
        void logout(int tag);

        void onUnBindEmail();

        void onUNBindWX();

        void onBindWX(Object object);

        void onCheckAppVersion(UpdateInfo updateInfo);

        @Override
        void onError(String message);
    }

    /**
     * SettingActivity does not implement this interface; it is a separate view contract that
     * receives an order string on recharge success.
     */
    public interface RechargeView extends BaseView {
        /**
         * @param order the Alipay order to pay
         */
        void onRechargeSuccess(String order);

        void onError(String msg);
    }

}
