/*
 * Binds the views of ExamPreViewActivity and routes clicks on the back icon and the start button
 * to its onViewClicked. The constructor looks up each field's view under the source root and keeps
 * the two clickable views so unbind can detach their listeners. Unbind clears every field and may
 * run only once; a second call throws IllegalStateException.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class ExamPreViewActivity_ViewBinding implements Unbinder {
  private ExamPreViewActivity target;

  /**
   * Both clickable views are kept only so that unbind can remove the listeners set on them.
   */
  private View toolbarBackView;

  private View tvStartView;

  @UiThread
  public ExamPreViewActivity_ViewBinding(ExamPreViewActivity target) {
    // With no root given, views are searched under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamPreViewActivity_ViewBinding(final ExamPreViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops further clicks until a runnable it posts to the main thread
    // has run, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, lib.app.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    // Same forwarding as the back icon; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamPreViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvTopic = null;
    target.tvStart = null;
    target.tvTime = null;
    target.tvChange = null;

    // Removing the listeners stops the views from holding a reference to the activity through the
    // anonymous listeners.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
