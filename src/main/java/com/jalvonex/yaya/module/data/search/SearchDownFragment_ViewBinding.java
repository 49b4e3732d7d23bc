/*
 * Assigns the RecyclerView and SmartRefreshLayout of a SearchDownFragment layout to its fields by
 * id. unbind clears both fields and the stored target, and a repeat call throws
 * IllegalStateException.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class SearchDownFragment_ViewBinding implements Unbinder {
  private SearchDownFragment target;

  @UiThread
  public SearchDownFragment_ViewBinding(SearchDownFragment target, View source) {
    this.target = target;

    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    // This layout's id is R.id.SmartRefreshLayout, not the smart_layout id the other search
    // bindings use.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyList = null;
    target.mSmartRefreshLayout = null;
  }
}
