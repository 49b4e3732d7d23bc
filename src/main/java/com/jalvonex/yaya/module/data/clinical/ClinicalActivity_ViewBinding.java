/*
 * Connects ClinicalActivity's @BindView fields and @OnClick handler to views in its layout for
 * ButterKnife, and undoes that in unbind. Every lookup is required: an id missing from the layout,
 * or a view of another class, fails with the quoted field description. Only toolbar_back and
 * search get click listeners, both routed to onViewClicked, and those two views are kept in fields
 * so unbind can detach their listeners.
 */
package com.jalvonex.yaya.module.data.clinical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class ClinicalActivity_ViewBinding implements Unbinder {
  private ClinicalActivity target;

  private View toolbarBackView;
  private View searchView;

  @UiThread
  public ClinicalActivity_ViewBinding(ClinicalActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClinicalActivity_ViewBinding(final ClinicalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap does not open search or go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClinicalActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.search = null;
    target.recy = null;
    target.layoutContent = null;
    target.tvHint = null;

    // Listeners are removed through the kept views, because the target's fields were already set
    // to null above.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
