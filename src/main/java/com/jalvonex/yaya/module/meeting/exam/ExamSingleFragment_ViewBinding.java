/*
 * Binds ExamSingleFragment's title TextView and RecyclerView from the given root view and clears
 * them again on unbind.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.app.R;

public class ExamSingleFragment_ViewBinding implements Unbinder {
  private ExamSingleFragment target;

  @UiThread
  public ExamSingleFragment_ViewBinding(ExamSingleFragment target, View source) {
    this.target = target;

    // The title id comes from lib.app.R and the list id from jx.doctor.R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, jx.doctor.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamSingleFragment target = this.target;
    // Unbind may run only once: the target is set to null here, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
