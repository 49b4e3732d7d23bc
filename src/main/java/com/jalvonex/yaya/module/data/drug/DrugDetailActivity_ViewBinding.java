/*
 * Wires DrugDetailActivity's six view fields to their views in the layout and sends clicks on the
 * back and search buttons to onViewClicked. The constructor looks each view up by id and casts it
 * to the field's type. unbind clears the fields and detaches both click listeners, and it can run
 * only once.
 */
package com.jalvonex.yaya.module.data.drug;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.EnableScrollViewPager;
import com.zhuanyeban.yaya.R;

public class DrugDetailActivity_ViewBinding implements Unbinder {
    private DrugDetailActivity target;

    /**
     * Kept so unbind can remove the listeners from the same views they were set on, after the
     * activity's fields are already null.
     */
    private View viewToolbarBack;
    private View viewToolbarRightBtn;

    public DrugDetailActivity_ViewBinding(final DrugDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing view fails with a
        // message that points at them.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // DebouncingOnClickListener drops rapid repeat clicks, then passes the clicked view on so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn' and method 'onViewClicked'");
        target.toolbarRightBtn = Utils.castView(view, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
        viewToolbarRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", EnableScrollViewPager.class);
    }

    @Override
    public void unbind() {
        DrugDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.recy = null;
        target.toolbarRightBtn = null;
        target.vp = null;

        // Removing the listeners before dropping the references stops the views from holding the
        // activity through these listeners.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewToolbarRightBtn.setOnClickListener(null);
        viewToolbarRightBtn = null;
    }
}
