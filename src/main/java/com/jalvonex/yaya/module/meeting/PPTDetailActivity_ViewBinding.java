/*
 * Binds the PPT detail screen's views into PPTDetailActivity's fields and sends the back button's
 * clicks to its onViewClicked(). The constructor fills the fields and installs the listener.
 * unbind() reverses both and can run only once per binding.
 */
package com.jalvonex.yaya.module.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class PPTDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() nulls it; a null here marks the binding as already cleared.
   */
  private PPTDetailActivity target;

  /**
   * Kept so unbind() can detach the click listener after the target's field has been nulled.
   */
  private View viewToolbarBack;

  @UiThread
  public PPTDetailActivity_ViewBinding(PPTDetailActivity target) {
    // Searches the window's whole decor view, so every bound id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PPTDetailActivity_ViewBinding(final PPTDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener drops a second click that arrives before the first one's handling is
    // released, so a quick double tap calls onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pptList = Utils.findRequiredViewAsType(source, R.id.ppt_list, "field 'pptList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PPTDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.pptList = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
