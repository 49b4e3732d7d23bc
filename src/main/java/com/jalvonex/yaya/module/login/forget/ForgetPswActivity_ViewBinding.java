/*
 * Connects ForgetPswActivity's annotated view fields to the views in its layout and sends clicks
 * from the back icon, clear icon and OK button to onViewClicked. The constructor looks up each
 * view by id and assigns it. The three clickable views are kept in fields so unbind can later
 * remove their listeners and clear every reference.
 */
package com.jalvonex.yaya.module.login.forget;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class ForgetPswActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null means the bindings have already been cleared.
   */
  private ForgetPswActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view2131297335;

  private View view2131296919;

  private View view2131297445;

  @UiThread
  public ForgetPswActivity_ViewBinding(ForgetPswActivity target) {
    // Searches the activity's decor view, so any id in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and uses the description string in its error
    // message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131297335 = view;
    // A debouncing listener, so a fast repeated tap does not reach onViewClicked twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edGetPhone = Utils.findRequiredViewAsType(source, R.id.ed_get_phone, "field 'edGetPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_iv_cancel, "field 'loginIvCancel' and method 'onViewClicked'");
    target.loginIvCancel = Utils.castView(view, R.id.login_iv_cancel, "field 'loginIvCancel'", ImageView.class);
    view2131296919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    view2131297445 = view;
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
    ForgetPswActivity target = this.target;
    // A second unbind call fails here instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.edGetPhone = null;
    target.loginIvCancel = null;
    target.tvOk = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view2131297335.setOnClickListener(null);
    view2131297335 = null;
    view2131296919.setOnClickListener(null);
    view2131296919 = null;
    view2131297445.setOnClickListener(null);
    view2131297445 = null;
  }
}
