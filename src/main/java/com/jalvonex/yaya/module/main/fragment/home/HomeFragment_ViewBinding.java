/*
 * ButterKnife binding for HomeFragment. The constructor looks up each required view in source,
 * assigns it to the fragment's fields, and routes clicks on the search bar and the scan button to
 * HomeFragment.onViewClicked. unbind reverses all of this: it nulls the fragment's view fields and
 * detaches both click listeners. After unbind the binding holds no target, and a second call
 * throws.
 */
package com.jalvonex.yaya.module.main.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private HomeFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View layoutSearchView;

  private View scanBtnView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    layoutSearchView = view;
    // DebouncingOnClickListener ignores a click that comes right after another handled click, so a
    // double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click targets call the same handler, which must tell them apart by the View it
        // receives.
        target.onViewClicked(p0);
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mScanBtn' and method 'onViewClicked'");
    target.mScanBtn = Utils.castView(view, R.id.iv_scan, "field 'mScanBtn'", ImageView.class);
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyView'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding twice is a state error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeat call fails at the check above.
    this.target = null;

    target.mRecyclerview = null;
    target.layoutSearch = null;
    target.mSmartRefreshLayout = null;
    target.toolbar = null;
    target.mAppBar = null;
    target.mCoordinatorLayout = null;
    target.mHeadImage = null;
    target.mScanBtn = null;
    target.mEmptyView = null;

    // Removing the listeners drops their references to the fragment before the views themselves
    // are released.
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
  }
}
