/*
 * Binds HospitalListActivity's views: each id is looked up as a required view, cast into the
 * matching field, and the back and search buttons route clicks to onViewClicked through a
 * debouncing listener. The one-argument constructor binds against the window's decor view. unbind
 * clears the fields and click listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class HospitalListActivity_ViewBinding implements Unbinder {
  private HospitalListActivity target;

  /**
   * Both click views are kept only so that unbind can detach their listeners.
   */
  private View viewToolbarBack;
  private View viewHospitalSearch;

  @UiThread
  public HospitalListActivity_ViewBinding(HospitalListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HospitalListActivity_ViewBinding(final HospitalListActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listHospital = Utils.findRequiredViewAsType(source, R.id.list_hospital, "field 'listHospital'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    // The search button gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.hospital_search, "method 'onViewClicked'");
    viewHospitalSearch = view;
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
    HospitalListActivity target = this.target;
    // target is cleared first, so any later unbind fails at once instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.listHospital = null;
    target.smartLayout = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewHospitalSearch.setOnClickListener(null);
    viewHospitalSearch = null;
  }
}
