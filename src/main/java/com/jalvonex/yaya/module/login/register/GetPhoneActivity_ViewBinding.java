/*
 * Binds GetPhoneActivity's toolbar, phone field, OK button and clear icon. Clicks on the back
 * button, OK button and clear icon go to the activity's onViewClicked. The constructor resolves
 * every ID at once and throws if one is missing or has the wrong type. unbind nulls the fields,
 * removes the three listeners and can run only once.
 */
package com.jalvonex.yaya.module.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class GetPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which checks it to refuse a second call.
   */
  private GetPhoneActivity target;

  /**
   * These three views are kept only so unbind can detach their listeners.
   */
  private View toolbarBackView;

  private View tvOkView;

  private View loginIvCancelView;

  @UiThread
  public GetPhoneActivity_ViewBinding(GetPhoneActivity target) {
    // Uses the decor view as the search root, so every ID must be inside the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetPhoneActivity_ViewBinding(final GetPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The anonymous listener holds target. The debouncing base class ignores clicks that arrive
    // before it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are looked up and cast in one call and are not kept here.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edGetPhone = Utils.findRequiredViewAsType(source, R.id.ed_get_phone, "field 'edGetPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_cancel, "field 'loginIvCancel' and method 'onViewClicked'");
    target.loginIvCancel = Utils.castView(view, R.id.login_iv_cancel, "field 'loginIvCancel'", ImageView.class);
    loginIvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.edGetPhone = null;
    target.tvOk = null;
    target.loginIvCancel = null;

    // Removing the listeners drops their captured reference to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    loginIvCancelView.setOnClickListener(null);
    loginIvCancelView = null;
  }
}
