/*
 * Connects DrugCheckFragment's recyList field to the recy_list view in the inflated layout, and
 * clears it again on unbind.
 */
package com.jalvonex.yaya.module.data.drug;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class DrugCheckFragment_ViewBinding implements Unbinder {
    private DrugCheckFragment target;

    public DrugCheckFragment_ViewBinding(DrugCheckFragment target, View source) {
        this.target = target;

        target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DrugCheckFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyList = null;
    }
}
