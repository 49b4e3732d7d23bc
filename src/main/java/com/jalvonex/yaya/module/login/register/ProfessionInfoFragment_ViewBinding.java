/*
 * Binds ProfessionInfoFragment's recyList field to the recy_list view of the given layout,
 * throwing an exception if that view is missing or is not a RecyclerView; unbind clears the field
 * once and throws IllegalStateException on any later call.
 */
package com.jalvonex.yaya.module.login.register;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class ProfessionInfoFragment_ViewBinding implements Unbinder {
    private ProfessionInfoFragment target;

    public ProfessionInfoFragment_ViewBinding(ProfessionInfoFragment target, View source) {
        this.target = target;

        target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProfessionInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyList = null;
    }
}
