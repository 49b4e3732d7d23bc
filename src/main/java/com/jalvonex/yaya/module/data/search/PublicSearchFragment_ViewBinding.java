/*
 * Looks up the list, refresh layout and hot-account header of a PublicSearchFragment by id in its
 * root view and stores them in its fields. unbind clears all three fields and the stored target.
 * The binding is single-use: after unbind the fragment's view fields are null, and a second unbind
 * throws IllegalStateException.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class PublicSearchFragment_ViewBinding implements Unbinder {
  private PublicSearchFragment target;

  @UiThread
  public PublicSearchFragment_ViewBinding(PublicSearchFragment target, View source) {
    this.target = target;

    target.listPublicSearch = Utils.findRequiredViewAsType(source, R.id.list_public_search, "field 'listPublicSearch'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    // The layout must contain tv_hot_public as a TextView, because onNetSuccess and
    // onRecommendSuccess toggle its visibility.
    target.tvHotPublic = Utils.findRequiredViewAsType(source, R.id.tv_hot_public, "field 'tvHotPublic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listPublicSearch = null;
    target.smartLayout = null;
    target.tvHotPublic = null;
  }
}
