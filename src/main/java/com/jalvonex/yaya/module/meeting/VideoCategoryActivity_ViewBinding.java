/*
 * Connects VideoCategoryActivity's annotated fields to views in its layout and forwards taps on
 * the toolbar back icon to the activity's no-argument onViewClicked. The constructor looks up
 * every view at once and fails on the first id the layout does not have. unbind clears the target,
 * the fields and the stored listener view, and a second unbind throws.
 */
package com.jalvonex.yaya.module.meeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhuanyeban.yaya.R;

public class VideoCategoryActivity_ViewBinding implements  Unbinder{

    private VideoCategoryActivity target;
    /**
     * This is the only view given a listener, kept so unbind can remove it.
     */
    private View viewToolbarBack;

    @UiThread
    public VideoCategoryActivity_ViewBinding(final VideoCategoryActivity target, View source) {
        this.target = target;

        View view;
        // The description string is what the failure message shows if the id is missing.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on because the activity method takes no argument.
                target.onViewClicked();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Unlike the back icon, these views only need a typed lookup, since none carries a
        // listener.
        target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        VideoCategoryActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.smartLayout = null;

        // Detaching the listener frees the anonymous class that holds the final target.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }

}
