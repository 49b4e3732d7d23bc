/*
 * Butter Knife binding that finds RareSearchFragment's list view when created and clears that
 * reference in unbind().
 */
package com.jalvonex.yaya.module.data.rare;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class RareSearchFragment_ViewBinding implements Unbinder {
  private RareSearchFragment target;

  public RareSearchFragment_ViewBinding(RareSearchFragment target, View source) {
    this.target = target;

    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RareSearchFragment target = this.target;
    // A second unbind() throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyList = null;
  }
}
