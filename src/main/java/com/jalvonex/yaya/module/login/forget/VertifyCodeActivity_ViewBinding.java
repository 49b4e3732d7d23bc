/*
 * A data-binding helper for VertifyCodeActivity: it looks up the activity's views by layout id,
 * casts them to the expected widget types and stores them in the activity's fields. The toolbar
 * back icon, tvSecond, loginIvCancel and tvOk also get click listeners that forward to
 * onViewClicked. Those four views are kept in this object so that unbind can detach their
 * listeners, and unbind also nulls every bound field. Binding happens once in a constructor, and
 * unbind may run only once afterwards.
 */
package com.jalvonex.yaya.module.login.forget;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class VertifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. Setting it to null in unbind marks the bindings as cleared.
   */
  private VertifyCodeActivity target;

  /**
   * Only views that received a click listener are kept, so that unbind can detach each listener
   * again.
   */
  private View toolbarBackView;
  private View tvSecondView;
  private View loginIvCancelView;
  private View tvOkView;

  @UiThread
  public VertifyCodeActivity_ViewBinding(VertifyCodeActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set
    // before this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VertifyCodeActivity_ViewBinding(final VertifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception that Butter Knife throws when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // A debouncing listener ignores further clicks on any debounced view until the main thread
    // resets it, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The tv_phone view is bound as an EditText, despite the tv prefix, so the layout must declare
    // an EditText for this id.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.edGetPhone = Utils.findRequiredViewAsType(source, R.id.ed_get_phone, "field 'edGetPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_second, "field 'tvSecond' and method 'onViewClicked'");
    target.tvSecond = Utils.castView(view, R.id.tv_second, "field 'tvSecond'", TextView.class);
    tvSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edPws = Utils.findRequiredViewAsType(source, R.id.ed_pws, "field 'edPws'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_iv_cancel, "field 'loginIvCancel' and method 'onViewClicked'");
    target.loginIvCancel = Utils.castView(view, R.id.login_iv_cancel, "field 'loginIvCancel'", ImageView.class);
    loginIvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginCbVisiblePwd = Utils.findRequiredViewAsType(source, R.id.login_cb_visible_pwd, "field 'loginCbVisiblePwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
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
    VertifyCodeActivity target = this.target;
    // A second call throws instead of silently passing, so each binding is unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work starts, so any repeated call hits the guard above.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvPhone = null;
    target.edGetPhone = null;
    target.tvSecond = null;
    target.edPws = null;
    target.loginIvCancel = null;
    target.loginCbVisiblePwd = null;
    target.tvOk = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held by each
    // view.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvSecondView.setOnClickListener(null);
    tvSecondView = null;
    loginIvCancelView.setOnClickListener(null);
    loginIvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
