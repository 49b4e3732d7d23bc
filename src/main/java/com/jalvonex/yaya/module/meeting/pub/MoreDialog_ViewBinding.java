/*
 * Binds the dialog's three text views to its fields and sends each view's taps to onViewClicked.
 * Each view is looked up once, cast to TextView and kept so unbind can remove its listener. Taps
 * go through ButterKnife's debouncing listener, which drops a tap arriving right after another.
 * unbind clears fields and listeners and throws if called again.
 */
package com.jalvonex.yaya.module.meeting.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class MoreDialog_ViewBinding implements Unbinder {
  private MoreDialog target;

  private View dialogCancelView;

  private View tvNoAttentionView;

  private View tvAddTableView;

  /**
   * There is only the two-argument form; MoreDialog passes its inflated view through
   * ButterKnife.bind(this, view).
   */
  @UiThread
  public MoreDialog_ViewBinding(final MoreDialog target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the exception for a missing view
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onViewClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    dialogCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_attention, "field 'tvNoAttention' and method 'onViewClicked'");
    target.tvNoAttention = Utils.castView(view, R.id.tv_no_attention, "field 'tvNoAttention'", TextView.class);
    tvNoAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_table, "field 'tvAddTable' and method 'onViewClicked'");
    target.tvAddTable = Utils.castView(view, R.id.tv_add_table, "field 'tvAddTable'", TextView.class);
    tvAddTableView = view;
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
    MoreDialog target = this.target;
    // A second call finds target null and throws, so listeners are removed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogCancel = null;
    target.tvNoAttention = null;
    target.tvAddTable = null;

    // Removing the listeners drops their hold on the dialog, since each one calls back into
    // target.
    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
    tvNoAttentionView.setOnClickListener(null);
    tvNoAttentionView = null;
    tvAddTableView.setOnClickListener(null);
    tvAddTableView = null;
  }
}
