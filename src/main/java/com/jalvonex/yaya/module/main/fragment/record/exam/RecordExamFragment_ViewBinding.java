/*
 * Binds RecordExamFragment's RecyclerView and SmartRefreshLayout from the inflated view by id, and
 * nulls them on unbind, following ButterKnife's Unbinder contract.
 */
package com.jalvonex.yaya.module.main.fragment.record.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class RecordExamFragment_ViewBinding implements Unbinder {
    private RecordExamFragment target;

    @UiThread
    public RecordExamFragment_ViewBinding(RecordExamFragment target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has another class, so the inflated
        // layout must hold both views with these types.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordExamFragment target = this.target;
        // The first unbind sets target to null, so any later call throws here before touching the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
    }
}
