/*
 * Binds ProvinceActivity's view fields by looking each id up under a root view and casting it to
 * the field's type. It also wires the toolbar_back view to onViewClicked. unbind reverses all of
 * this once, clearing the fields and the click listener.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.province;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jx.doctor.R;

public class ProvinceActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind so a second unbind is detected.
     */
    private ProvinceActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View toolbarBackView;

    @UiThread
    public ProvinceActivity_ViewBinding(ProvinceActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProvinceActivity_ViewBinding(final ProvinceActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: a missing id fails with the quoted field and method description instead
        // of leaving a null field.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables, so a fast
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
        target.tvLocationPlace = Utils.findRequiredViewAsType(source, R.id.tv_location_place, "field 'tvLocationPlace'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProvinceActivity target = this.target;
        // A second unbind throws rather than clearing an already cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbar = null;
        target.list = null;
        target.smartLayout = null;
        target.tvLocationPlace = null;
        target.toolbarTitle = null;

        // Detaching the listener drops the reference it holds to the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
