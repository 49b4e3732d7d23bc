/*
 * Binds the RecyclerView and SmartRefreshLayout from a PublicMaterialFragment's inflated view into
 * its fields, and clears them again on unbind. Each lookup throws an exception naming the field if
 * its id is missing or the view has another type.
 */
package com.jalvonex.yaya.module.meeting.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class PublicMaterialFragment_ViewBinding implements Unbinder {
  private PublicMaterialFragment target;

  @UiThread
  public PublicMaterialFragment_ViewBinding(PublicMaterialFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicMaterialFragment target = this.target;
    // A second unbind is rejected. The target reference is dropped before the fields are nulled,
    // so the binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
