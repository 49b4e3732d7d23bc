/*
 * Binds ErrorActivity's views by resource ID and sends taps on the back icon, the card row and the
 * next row to the activity's onViewClicked, as a ButterKnife Unbinder. The constructor writes each
 * view it finds straight into the activity's fields. It keeps the three clickable views in its own
 * fields, and unbind later clears both sets. The constructor must run before the activity reads
 * any bound field, and unbind may be called only once per binding.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class ErrorActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private ErrorActivity target;

    /**
     * Kept only so unbind can detach the listener. The activity's own field is cleared separately.
     */
    private View toolbarBackView;
    private View ltCardView;
    private View ltNextView;

    @UiThread
    public ErrorActivity_ViewBinding(ErrorActivity target) {
        // Uses the window's decor view as the search root, so each ID is looked up across the
        // whole window layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ErrorActivity_ViewBinding(final ErrorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the ID is absent. The description
        // string names the field and the method, so the message points to the binding that failed.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        // castView fails at bind time with IllegalStateException if the view is not an ImageView,
        // instead of a ClassCastException surfacing later.
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener drops rapid repeat taps. All three clickable views share one
        // handler, which tells them apart by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and type-checked in one call.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.lt_card, "field 'ltCard' and method 'onViewClicked'");
        target.ltCard = Utils.castView(view, R.id.lt_card, "field 'ltCard'", LinearLayout.class);
        ltCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt_next, "field 'ltNext' and method 'onViewClicked'");
        target.ltNext = Utils.castView(view, R.id.lt_next, "field 'ltNext'", LinearLayout.class);
        ltNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
        target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", AppCompatImageView.class);
        target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
        target.layoutPrefect = Utils.findRequiredViewAsType(source, R.id.layout_prefect, "field 'layoutPrefect'", FrameLayout.class);
        target.layoutScroll = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'layoutScroll'", NestedScrollView.class);
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorActivity target = this.target;
        // A second call throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the view tree be released while the activity object lives on.
        // Code that reads these fields afterwards sees null.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.toolbar = null;
        target.viewpager = null;
        target.ltCard = null;
        target.ltNext = null;
        target.tvTimer = null;
        target.tvIndicator = null;
        target.ivCard = null;
        target.tvCard = null;
        target.layoutPrefect = null;
        target.layoutScroll = null;
        target.layoutMain = null;

        // Each listener is cleared before its reference is dropped, so no view keeps a listener
        // that points back to the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        ltCardView.setOnClickListener(null);
        ltCardView = null;
        ltNextView.setOnClickListener(null);
        ltNextView = null;
    }
}
