/*
 * Looks up the fragment's list and refresh layout in the inflated view and assigns them to its
 * fields. unbind releases them again.
 */
package com.jalvonex.yaya.module.data.tom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class NormalListFragment_ViewBinding implements Unbinder {
  private NormalListFragment target;

  @UiThread
  public NormalListFragment_ViewBinding(NormalListFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the view is missing or
    // of the wrong type.
    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalListFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyList = null;
    target.mSmartRefreshLayout = null;
  }
}
