/*
 * Connects LoginActivity to its inflated layout: each annotated field is looked up by id and cast
 * to its declared type. The seven clickable views get debouncing listeners that all call the
 * single onViewClicked method, which switches on the view id. The clickable views are also kept in
 * fields so unbind can later detach their listeners and null out every reference held by the
 * activity.
 */
package com.jalvonex.yaya.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.EmailAutoCompleteTextView;

import jx.doctor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the views wired for clicks so unbind can remove their listeners; nothing else reads
   * them.
   */
  private View view2131296786;

  private View view2131296792;

  private View view2131296915;

  private View view2131297422;

  private View view2131297401;

  private View view2131297463;

  private View view2131296925;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, the activity's decor view is the source in which ids are looked
    // up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run against source. A missing id or wrong type fails here with the quoted field
    // description instead of leaving the field null.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EmailAutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_cancel, "field 'ivPhoneCancel' and method 'onViewClicked'");
    target.ivPhoneCancel = Utils.castView(view, R.id.iv_phone_cancel, "field 'ivPhoneCancel'", ImageView.class);
    view2131296786 = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked, which also
    // limits duplicate login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.edPws = Utils.findRequiredViewAsType(source, R.id.ed_pws, "field 'edPws'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_psw_cancel, "field 'ivPswCancel' and method 'onViewClicked'");
    target.ivPswCancel = Utils.castView(view, R.id.iv_psw_cancel, "field 'ivPswCancel'", ImageView.class);
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_cb_visible_pwd, "field 'loginCbVisiblePwd' and method 'onViewClicked'");
    target.loginCbVisiblePwd = Utils.castView(view, R.id.login_cb_visible_pwd, "field 'loginCbVisiblePwd'", CheckBox.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131297422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    view2131297401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    view2131297463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "field 'loginWechat' and method 'onViewClicked'");
    target.loginWechat = Utils.castView(view, R.id.login_wechat, "field 'loginWechat'", ImageView.class);
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views only need lookups because they have no click handlers.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loginIc = Utils.findRequiredViewAsType(source, R.id.login_ic, "field 'loginIc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because target has already been cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the activity no longer holds views after unbinding.
    target.edPhone = null;
    target.ivPhoneCancel = null;
    target.edPws = null;
    target.ivPswCancel = null;
    target.loginCbVisiblePwd = null;
    target.tvLogin = null;
    target.tvForgetPwd = null;
    target.tvRegister = null;
    target.loginWechat = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.loginIc = null;

    // Removing the listeners drops the anonymous classes that captured target.
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131297422.setOnClickListener(null);
    view2131297422 = null;
    view2131297401.setOnClickListener(null);
    view2131297401 = null;
    view2131297463.setOnClickListener(null);
    view2131297463 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
  }
}
