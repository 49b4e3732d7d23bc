/*
 * Binds the ten view fields of UnitNumListActivity by looking each id up in a root view and
 * checking its type, and clears them all on unbind. Every lookup is required, so a layout missing
 * any of these ids, or holding a different view type, fails at bind time. The single-argument
 * constructor searches the activity's decor view, so the content view must be set first. unbind
 * may run once; target is nulled before the fields, so a second call throws IllegalStateException.
 */
package com.jalvonex.yaya.module.unitnum;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.EmptyLayout;
import com.jalvonex.yaya.widget.IndexBar;

import jx.doctor.R;

public class UnitNumListActivity_ViewBinding implements Unbinder {
  private UnitNumListActivity target;

  @UiThread
  public UnitNumListActivity_ViewBinding(UnitNumListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitNumListActivity_ViewBinding(UnitNumListActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised for a missing or mismatched view.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvFlowIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvFlowIndex'", TextView.class);
    target.vFlow = Utils.findRequiredViewAsType(source, R.id.ll_index, "field 'vFlow'", LinearLayout.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitNumListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarRightBtn = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.tvFlowIndex = null;
    target.vFlow = null;
    target.mIndexBar = null;
    target.tvToast = null;
    target.mEmptyView = null;
  }
}
