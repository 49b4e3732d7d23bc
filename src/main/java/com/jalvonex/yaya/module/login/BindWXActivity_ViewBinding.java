/*
 * Connects BindWXActivity's toolbar, input, clear-icon, checkbox and login-button fields to its
 * layout, and routes clicks on the back and login buttons to onViewClicked. Until the constructor
 * runs, the activity's fields are null. unbind reverses every assignment and may run only once.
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

public class BindWXActivity_ViewBinding implements Unbinder {
  private BindWXActivity target;

  private View toolbarBackView;

  private View tvLoginView;

  @UiThread
  public BindWXActivity_ViewBinding(BindWXActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWXActivity_ViewBinding(final BindWXActivity target, View source) {
    this.target = target;

    View view;
    // The back button is looked up as a plain View first, so the same reference can be cast into
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Clicks pass the view itself so onViewClicked can tell the back and login buttons apart by
    // id; repeat clicks in quick succession are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The account field must be an EmailAutoCompleteTextView; a different type at ed_phone makes
    // this call throw.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EmailAutoCompleteTextView.class);
    target.ivPhoneCancel = Utils.findRequiredViewAsType(source, R.id.iv_phone_cancel, "field 'ivPhoneCancel'", ImageView.class);
    target.edPws = Utils.findRequiredViewAsType(source, R.id.ed_pws, "field 'edPws'", EditText.class);
    target.ivPswCancel = Utils.findRequiredViewAsType(source, R.id.iv_psw_cancel, "field 'ivPswCancel'", ImageView.class);
    target.loginCbVisiblePwd = Utils.findRequiredViewAsType(source, R.id.login_cb_visible_pwd, "field 'loginCbVisiblePwd'", CheckBox.class);
    // The login button is also kept as tvLoginView so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWXActivity target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are set to null, so the activity must not touch them after unbind.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.edPhone = null;
    target.ivPhoneCancel = null;
    target.edPws = null;
    target.ivPswCancel = null;
    target.loginCbVisiblePwd = null;
    target.tvLogin = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
