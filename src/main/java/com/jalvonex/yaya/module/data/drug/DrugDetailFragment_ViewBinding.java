/*
 * Binds DrugDetailFragment's list and refresh layout from the given source view, failing if either
 * id is missing. unbind nulls both fields, and a second call throws.
 */
package com.jalvonex.yaya.module.data.drug;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class DrugDetailFragment_ViewBinding implements Unbinder {
  private DrugDetailFragment target;

  /**
   * There is no decor-view constructor here; the caller supplies the fragment's inflated root.
   */
  @UiThread public DrugDetailFragment_ViewBinding(DrugDetailFragment target, View source) {
    this.target = target;

    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    DrugDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyList = null;
    target.mSmartRefreshLayout = null;
  }
}
