/*
 * Butter Knife binding for IllNessFragment: it finds the list and side bar views when created and
 * sets both to null in unbind().
 */
package com.jalvonex.yaya.module.data.tom;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.SideBarView;
import com.zhuanyeban.yaya.R;

public class IllNessFragment_ViewBinding implements Unbinder {
  private IllNessFragment target;

  public IllNessFragment_ViewBinding(IllNessFragment target, View source) {
    this.target = target;

    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    // findRequiredViewAsType throws if the layout lacks this view or the view has a different
    // type.
    target.sideBarList = Utils.findRequiredViewAsType(source, R.id.side_bar_list, "field 'sideBarList'", SideBarView.class);
  }

  @Override
  public void unbind() {
    IllNessFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyList = null;
    target.sideBarList = null;
  }
}
