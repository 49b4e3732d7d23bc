/*
 * Binds the views of SectionActivity's layout into its fields and wires the back button to
 * onViewClicked. The one-argument constructor uses the window's decor view as the root to search.
 * unbind clears every field and the click listener, and may be called only once.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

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

public class SectionActivity_ViewBinding implements Unbinder {
  private SectionActivity target;

  private View toolbarBackView;

  @UiThread
  public SectionActivity_ViewBinding(SectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionActivity_ViewBinding(final SectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description naming the field and
    // method goes into the message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession before
    // calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listFrist = Utils.findRequiredViewAsType(source, R.id.list_frist, "field 'listFrist'", RecyclerView.class);
    target.listSecond = Utils.findRequiredViewAsType(source, R.id.list_second, "field 'listSecond'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionActivity target = this.target;
    // A second call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.listFrist = null;
    target.listSecond = null;

    // The button view is kept in a field so its listener can be removed here.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
