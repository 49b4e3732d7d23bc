/*
 * Binds OfficeActivity's views by id into its fields and routes back-button clicks to
 * onViewClicked. The constructor fills the target's fields and unbind clears them. unbind may run
 * only once, because a second call finds the target null and throws IllegalStateException.
 */
package com.jalvonex.yaya.module.main.fragment.home.office;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhuanyeban.yaya.R;

public class OfficeActivity_ViewBinding implements Unbinder {
  private OfficeActivity target;

  /**
   * Kept so unbind can still detach the click listener after the target's toolbarBack field has
   * been nulled.
   */
  private View toolbarBackView;

  public OfficeActivity_ViewBinding(final OfficeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the source view lacks this id, so
    // every bound id must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on back reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OfficeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so the check above rejects any later
    // unbind.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.smartLayout = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
