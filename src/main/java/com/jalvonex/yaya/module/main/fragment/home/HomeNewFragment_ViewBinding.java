/*
 * Butter Knife binding for HomeNewFragment: the constructor looks up each view by id in the
 * inflated source, casts it and stores it on the fragment's field, failing at once if a required
 * view is missing. The search bar and scan button also get debouncing click listeners, which
 * suppress rapid repeat clicks, and both call the fragment's onViewClicked. unbind reverses all of
 * this: it nulls every bound field, detaches the two listeners and drops the fragment reference,
 * so a second unbind throws.
 */
package com.jalvonex.yaya.module.main.fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.design.widget.AppBarLayout;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zhuanyeban.yaya.R;

public class HomeNewFragment_ViewBinding implements Unbinder {
  private HomeNewFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View layoutSearchView;

  private View scanView;

  public HomeNewFragment_ViewBinding(final HomeNewFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    layoutSearchView = view;
    // The same onViewClicked handles both clickable views; it tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mFLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'mFLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mScanBtn' and method 'onViewClicked'");
    target.mScanBtn = Utils.castView(view, R.id.iv_scan, "field 'mScanBtn'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyView'", EmptyLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    HomeNewFragment target = this.target;
    // A null target means unbind already ran, so a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.layoutSearch = null;
    target.mSmartRefreshLayout = null;
    target.toolbar = null;
    target.mAppBarLayout = null;
    target.mFLayout = null;
    target.mScanBtn = null;
    target.mEmptyView = null;
    target.banner = null;

    // Listeners are removed after the fields are nulled, using the view references kept by the
    // constructor.
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
