/*
 * Connects the licence-editing screen's views to its fields and sends clicks on the back and save
 * buttons to onViewClicked. Each view is looked up by id and assigned in the constructor. unbind,
 * which may run only once, nulls the fields and removes the two click listeners through references
 * this class keeps itself.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class LicenceActivity_ViewBinding implements Unbinder {
  /**
   * Nulled on the first unbind, which marks the bindings as cleared.
   */
  private LicenceActivity target;

  private View toolbarBackView;

  private View toolbarRightView;

  public LicenceActivity_ViewBinding(final LicenceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // appears in that message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores repeat clicks while one is being handled, which keeps a
    // double tap from sending two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edLinces = Utils.findRequiredViewAsType(source, R.id.ed_linces, "field 'edLinces'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onViewClicked'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The clear button is bound only as a field, because its click listener is set by the
    // activity's bindClearButton.
    target.ivClean = Utils.findRequiredViewAsType(source, R.id.iv_clean, "field 'ivClean'", ImageView.class);
  }

  @Override
  public void unbind() {
    LicenceActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.edLinces = null;
    target.toolbarRight = null;
    target.ivClean = null;

    // These references are used because the activity's fields were nulled just above.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}
