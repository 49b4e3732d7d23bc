/*
 * Finds the fragment's RecyclerView and SmartRefreshLayout by id in the inflated view, assigns
 * them to its fields and clears them again on unbind.
 */
package com.jalvonex.yaya.module.collect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class CollectMeetFragment_ViewBinding implements Unbinder {
  private CollectMeetFragment target;

  @UiThread
  public CollectMeetFragment_ViewBinding(CollectMeetFragment target, View source) {
    this.target = target;

    // Fails at bind time if a view with this id is missing or has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectMeetFragment target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what lets a repeated call be detected.
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
