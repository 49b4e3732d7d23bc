/*
 * Connects RechargeActivity to its layout. The constructor finds each required view in source,
 * casts it and stores it in the target's fields. Two of the views get DebouncingOnClickListeners
 * that call onViewClicked. unbind undoes all of this once and then refuses a second call.
 */
package com.jalvonex.yaya.module.main.fragment.me.epn;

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

/**
 * Binds RechargeActivity's views; the back button and the confirm button go to onViewClicked.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View toolbarBackView;

  private View tvOkView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The default source is the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    // The view is kept so unbind can remove its listener after the field is cleared.
    toolbarBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // which stops a double tap on confirm from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvok' and method 'onViewClicked'");
    target.tvok = Utils.castView(view, R.id.tv_ok, "field 'tvok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvBalance = null;
    target.edMoney = null;
    target.tvRecharge = null;
    target.tvok = null;

    // Removing the listeners drops their references to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
