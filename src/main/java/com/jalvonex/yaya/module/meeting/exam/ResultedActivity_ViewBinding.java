/*
 * Binds ResultedActivity's view fields and its click handler to views found under a root view, and
 * undoes that in unbind. The one-argument constructor uses the window's decor view as the root.
 * Each lookup is required, so a missing id or a view of the wrong type fails at bind time and not
 * later in the activity. Four clickable views get a DebouncingOnClickListener that forwards to
 * onViewClicked. Their references are kept in fields so unbind can detach those listeners, and
 * unbind can succeed only once per binding.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class ResultedActivity_ViewBinding implements Unbinder {
  private ResultedActivity target;

  private View toolbarRightView;

  private View resetView;

  private View finishView;

  private View finishSingleView;

  @UiThread
  public ResultedActivity_ViewBinding(ResultedActivity target) {
    // The decor view covers the whole window, so this constructor finds the views only after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultedActivity_ViewBinding(final ResultedActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    View view;
    // toolbar_right is both a bound field and a click target, so it is looked up once, cast to
    // TextView, stored on the target, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onViewClicked'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    toolbarRightView = view;
    // The debouncing listener drops a click that follows another one too quickly, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
    target.tvMisstake = Utils.findRequiredViewAsType(source, R.id.tv_misstake, "field 'tvMisstake'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvToptotalPoint = Utils.findRequiredViewAsType(source, R.id.tv_toptotalPoint, "field 'tvToptotalPoint'", TextView.class);
    // This id comes from lib.jx.R, not the app's R, and the layout must contain a view with that
    // library id.
    target.tvTitle = Utils.findRequiredViewAsType(source, lib.jx.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.layoutTwo = Utils.findRequiredViewAsType(source, R.id.layout_two, "field 'layoutTwo'", LinearLayout.class);
    target.layoutSingle = Utils.findRequiredViewAsType(source, R.id.layout_single, "field 'layoutSingle'", FrameLayout.class);
    // tv_reset, tv_finish and tv_finish_single have no fields on the activity. They are looked up
    // only to attach click listeners, and they are held here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish_single, "method 'onViewClicked'");
    finishSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultedActivity target = this.target;
    // target is cleared first, so a second call to unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.toolbar = null;
    target.tvGrade = null;
    target.tvCorrect = null;
    target.tvMisstake = null;
    target.tvHint = null;
    target.tvToptotalPoint = null;
    target.tvTitle = null;
    target.tvTimer = null;
    target.layoutTwo = null;
    target.layoutSingle = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // listeners that call target.onViewClicked.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    finishSingleView.setOnClickListener(null);
    finishSingleView = null;
  }
}
