/*
 * Binds the meeting folder screen's toolbar, back icon, app bar, title and subtitle texts, list
 * and refresh layout to the activity's fields, and clears them again. The one-argument constructor
 * searches under the window's decor view, and the two-argument one does every lookup;
 * ButterKnife's required lookups throw if an id is absent or the view has another type. unbind can
 * run only once, and afterwards all seven fields are null.
 */
package com.jalvonex.yaya.module.meeting.folder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class MeetingFolderActivity_ViewBinding implements Unbinder {
  private MeetingFolderActivity target;

  @UiThread
  public MeetingFolderActivity_ViewBinding(MeetingFolderActivity target) {
    // Searching from the decor view means the activity's content view must already be set, or each
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetingFolderActivity_ViewBinding(MeetingFolderActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mToolbarBack'", ImageView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    // This id comes from the library module's resource class, not the app's own.
    target.mTitle = Utils.findRequiredViewAsType(source, lib.jx.R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mSubtitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingFolderActivity target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding stops holding the activity.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarBack = null;
    target.mAppBar = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
