/*
 * Declares paired view and presenter interfaces for the login area: password and WeChat login,
 * account recovery, verification codes, login with binding, and mobile binding. LoginActivity
 * implements LoginView, and the LoginPresenter class implements the package-private LoginPresenter
 * interface here.
 */
package com.jalvonex.yaya.module.login;

import com.jalvonex.yaya.base.BaseView;

public class LoginContract {

  public interface LoginView extends BaseView{
    /**
     * LoginActivity only acts on this call when data is a UserInfo.
     */
    void onSuccess(Object data);

    void onError(String msg);

    /**
     * Receives the WeChat bind-check result; LoginActivity casts it to UserInfo without checking.
     */
    void checkWXCallback(Object o);
  }

  /**
   * Package-private, so only classes in this package can implement it or refer to it.
   */
  interface LoginPresenter{
    void login(String username, String password, String code);

    void getThirdLogin(int type, String code);

    void checkWXbind(String code);
  }

  public interface ForgetPswView extends BaseView{
    void checkAccount(boolean isRepeat, String username);
  }

  public interface ForgentPswPresenter{
    void checkUsername(String username);
  }

  public interface VertifyCodePresenter{
    void checkPhone(String phone);

    void checkEmail(String email);

    void resetPsw(String email, String code, String password);

    void login(String username, String password,String code);
  }

  public interface VertifyCodeView extends BaseView{
    void onSuccess();

    void resetSuccess();

    void onError(String msg);

    void onLogin(Object o);
  }

  public interface BindView extends BaseView{
    void onSuccess(Object object);

    void onError(String msg);
  }

  public interface BindPresenter{

    void bindWithLogin(String username, String password, String code);
  }

  public interface BindMobilePresenter{

    void bindMobile(String mobile, String code);
  }
}
