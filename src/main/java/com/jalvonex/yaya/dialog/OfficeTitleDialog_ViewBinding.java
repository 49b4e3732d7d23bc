/*
 * Connects the dialog layout to OfficeTitleDialog. The constructor finds each required view by id,
 * stores it in the dialog's field, and routes OK and cancel clicks to onViewClicked through
 * debouncing listeners. unbind reverses this by nulling the dialog's fields and detaching both
 * listeners. It may run only once, which matches the bind in onCreateView and the unbind in
 * onDestroyView.
 */
package com.jalvonex.yaya.dialog;

import android.view.View;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.EnableScrollViewPager;
import com.zhuanyeban.yaya.R;

public class OfficeTitleDialog_ViewBinding implements Unbinder {
  private OfficeTitleDialog target;

  private View tvOkView;

  private View tvCancelView;

  @UiThread
  public OfficeTitleDialog_ViewBinding(final OfficeTitleDialog target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the layout, the thrown exception carries this description string.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", EnableScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficeTitleDialog target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.tvCancel = null;
    target.recy = null;
    target.viewpage = null;

    // The views are kept in their own fields so their listeners can still be removed after the
    // dialog's fields are nulled.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
