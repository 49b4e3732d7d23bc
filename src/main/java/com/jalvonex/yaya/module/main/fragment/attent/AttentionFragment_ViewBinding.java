/*
 * Binds an AttentionFragment's layout views to the fragment's fields and sends clicks on seven of
 * them to its onViewClicked, then undoes all of this in unbind. The constructor looks up each view
 * in the source tree. It casts a view when the field has a narrower type than View. It keeps each
 * clickable view in its own field so unbind can later remove that view's listener. Call unbind at
 * most once after construction, because it clears target first and a second call then throws
 * IllegalStateException.
 */
package com.jalvonex.yaya.module.main.fragment.attent;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.DropdownButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class AttentionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private AttentionFragment target;

  /**
   * Each of the seven view fields holds one clickable view so unbind can detach its listener.
   * These fields stay set from construction until unbind.
   */
  private View view2131296806;

  private View view2131296749;

  private View view2131296756;

  private View view2131297452;

  private View view2131296860;

  private View view2131296816;

  private View view2131296818;

  @UiThread
  public AttentionFragment_ViewBinding(final AttentionFragment target, View source) {
    this.target = target;

    View view;
    // toolbar1 and toolbar2 are plain View fields, so the found view is stored without a cast.
    target.toolbar1 = Utils.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar2 = Utils.findRequiredView(source, R.id.toolbar2, "field 'toolbar2'");
    // The description names both the field and the method, so a failed lookup reports every
    // binding that needed the view. findRequiredView throws rather than returning null when the id
    // is absent from source.
    view = Utils.findRequiredView(source, R.id.iv_unitnum, "field 'mIvUnitNum' and method 'onViewClicked'");
    target.mIvUnitNum = Utils.castView(view, R.id.iv_unitnum, "field 'mIvUnitNum'", ImageView.class);
    view2131296806 = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // which filters out double taps. Every listener passes the clicked view through, so
    // onViewClicked can tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy, "field 'mIvBuy' and method 'onViewClicked'");
    target.mIvBuy = Utils.castView(view, R.id.iv_buy, "field 'mIvBuy'", ImageView.class);
    view2131296749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'onViewClicked'");
    target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    view2131296756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click binding use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", CoordinatorLayout.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mDropDownMenu'", DropdownButton.class);
    target.layoutMask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layoutMask'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recent_week, "field 'tvRecentWeek' and method 'onViewClicked'");
    target.tvRecentWeek = Utils.castView(view, R.id.tv_recent_week, "field 'tvRecentWeek'", TextView.class);
    view2131297452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // layout_unitnum, layout_buy and layout_collect get only a listener and no fragment field. The
    // fragment sees them only as the view argument of onViewClicked.
    view = Utils.findRequiredView(source, R.id.layout_unitnum, "method 'onViewClicked'");
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_buy, "method 'onViewClicked'");
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_collect, "method 'onViewClicked'");
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionFragment target = this.target;
    // The check reads the local copy before this.target is cleared, so only the first call gets
    // past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the view tree be released while the fragment object
    // itself lives on.
    target.toolbar1 = null;
    target.toolbar2 = null;
    target.mIvUnitNum = null;
    target.mIvBuy = null;
    target.mIvCollect = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.toolbarTitle = null;
    target.activityMain = null;
    target.mDropDownMenu = null;
    target.layoutMask = null;
    target.tvRecentWeek = null;
    target.mSmartRefreshLayout = null;

    // Each anonymous listener captured target. Removing the listener drops that reference before
    // the field holding the view is cleared.
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296756.setOnClickListener(null);
    view2131296756 = null;
    view2131297452.setOnClickListener(null);
    view2131297452 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
  }
}
