/*
 * Declares the view and presenter interfaces for the registration steps after scanning a unit
 * code. These cover checking a phone number, setting a password that creates the account and
 * returns a CreateAccountEntity, and completing the doctor profile before logging in. The View
 * interfaces extend BaseView; the Presenter interfaces are plain contracts.
 */
package com.jalvonex.yaya.module.login;

import android.app.Activity;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.module.login.register.CreateAccountEntity;

public class VertifiContract {

  public interface BaseVertifiView extends BaseView{
    void onNetSuccess();

    void onNetFailed(String msg);

  }

    public interface GetPhonePresenter{

        /**
         * Takes the calling Activity along with the phone number entered on the phone step.
         */
        void chechPhone(Activity mActivity, String phone);

    }

    public interface SettingPswView  extends BaseView {

        void onNetCheckPhoneSuccess();

        void onNetFailed(String msg);

        /**
         * Receives the created account details after createAccount succeeds.
         */
        void onNetcreateAccountSuccess(CreateAccountEntity createAccountEntity);
    }

    /**
     * 设置密码页面的presenter
     */
    public interface SettingPswPresenter {

        void getCheckPhone(String phone);

        /**
         * Takes the password and its confirmation as separate strings, so the check that they
         * match belongs to the implementation.
         */
        void createAccount(String phone, String code, String password, String confirmPsw);

    }

  public interface CompleteInfoView extends BaseView{
    void onRegisterSuccess();

    void onLogin(Object o);

    void onError(String msg);
  }

  public interface CompleteInfoPresenter{
    /**
     * Every profile field is passed as a String, including gender and level.
     */
    void prefectInfo(String name, String gender, String departments, String level, String title,
                     String adminTitle, String tutorName, String hospitalName,
                     String medicalName, String qqNumber, String idNumber, String email, String hospitalProvince);

    void login(String username, String password, String code);
  }
}
