/*
 * Binds RecordStudyFragment's two annotated views by id from the inflated layout and clears them
 * on unbind. findRequiredViewAsType fails when a view is missing or has the wrong type, and unbind
 * may run only once.
 */
package com.jalvonex.yaya.module.main.fragment.record.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class RecordStudyFragment_ViewBinding implements Unbinder {

    private RecordStudyFragment target;

    @UiThread
    public RecordStudyFragment_ViewBinding(RecordStudyFragment target, View source) {
        this.target = target;

        target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordStudyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target before clearing the fields makes a second unbind throw instead of
        // touching the fragment again.
        this.target = null;

        target.recyList = null;
        target.mSmartRefreshLayout = null;
    }
}
