/*
 * Fills CollectActivity's toolbar, tab-layout and pager fields from its layout and forwards
 * back-button clicks to onViewClicked. Unbind undoes both. The one-argument constructor searches
 * the window's decor view.
 */
package com.jalvonex.yaya.module.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import jx.doctor.R;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  private View viewToolbarBack;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    // The back button is looked up once and cast separately because the same view also gets a
    // click listener. Its reference is kept in viewToolbarBack so that unbind can detach that
    // listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // Clicks go through a debouncing listener, so taps in quick succession are collapsed before
    // reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'mTabLayout'", XTabLayout.class);
    // The pager id comes from the lib.jx R class, not from the app's own R.
    target.mViewPager = Utils.findRequiredViewAsType(source, lib.jx.R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    // Throws on a second unbind, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
