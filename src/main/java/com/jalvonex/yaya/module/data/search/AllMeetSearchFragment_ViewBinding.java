/*
 * Binds AllMeetSearchFragment's history RecyclerView and sends clicks on the two shortcut views to
 * onViewClicked through debouncing listeners. unbind clears the field and detaches both listeners.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class AllMeetSearchFragment_ViewBinding implements Unbinder {
  private AllMeetSearchFragment target;

  private View unitNumView;

  private View meetingView;

  @UiThread
  public AllMeetSearchFragment_ViewBinding(final AllMeetSearchFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.his_lis, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.meeting_search_tv_unit_num, "method 'onViewClicked'");
    // The two shortcut views are kept only so unbind can detach their listeners; they are not
    // assigned to any fragment field.
    unitNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_search_tv_meeting, "method 'onViewClicked'");
    meetingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMeetSearchFragment target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    unitNumView.setOnClickListener(null);
    unitNumView = null;
    meetingView.setOnClickListener(null);
    meetingView = null;
  }
}
