/*
 * Connects a TestActivity to its views: it looks up the button and the refresh layout by id in a
 * root view, stores them in the activity's fields, and routes button clicks to onViewClicked.
 * unbind reverses this once, clearing both fields and the click listener; a second call throws.
 */
package com.jalvonex.yaya.module.test;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View btnAnimStartView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_anim_start, "field 'btnAnimStart' and method 'onViewClicked'");
    target.btnAnimStart = Utils.castView(view, R.id.btn_anim_start, "field 'btnAnimStart'", Button.class);
    // The raw view is kept so unbind can later remove the click listener from it.
    btnAnimStartView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and it is cleared before
    // the fields so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAnimStart = null;
    target.smartLayout = null;

    btnAnimStartView.setOnClickListener(null);
    btnAnimStartView = null;
  }
}
