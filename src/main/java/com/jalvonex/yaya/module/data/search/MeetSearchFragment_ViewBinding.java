/*
 * Wires the views of a MeetSearchFragment layout into the fragment's fields and clears them again.
 * The constructor looks up the list and the refresh layout by id in the root view and assigns
 * them. unbind nulls those fields, so the fragment must not touch them afterwards.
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

public class MeetSearchFragment_ViewBinding implements Unbinder {
  private MeetSearchFragment target;

  @UiThread
  public MeetSearchFragment_ViewBinding(MeetSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name only feeds that error message.
    target.listPublicSearch = Utils.findRequiredViewAsType(source, R.id.list_public_search, "field 'listPublicSearch'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetSearchFragment target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listPublicSearch = null;
    target.smartLayout = null;
  }
}
