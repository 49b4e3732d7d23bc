/*
 * Binds the fragment's refresh layout and result list by view id, and clears both fields on
 * unbind.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.serach;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class SearchHospitalFragment_ViewBinding implements Unbinder {
  private SearchHospitalFragment target;

  @UiThread
  public SearchHospitalFragment_ViewBinding(SearchHospitalFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of the wrong type throws, naming the field
    // in the message.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.listSearch = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'listSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHospitalFragment target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLayout = null;
    target.listSearch = null;
  }
}
