/*
 * Binds ExamActivity's views by resource ID and sends taps on the close icon, the answer-card row
 * and the next row to onViewClicked, as a ButterKnife Unbinder. It also fills tvNext and ivNext,
 * whose text and image the activity's page listener rewrites when switching between next and
 * submit. The constructor must run before the activity touches any bound field. unbind nulls every
 * field and detaches the three listeners, which is why the activity checks tvTimer for null.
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

public class ExamActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the binding as already released.
     */
    private ExamActivity target;

    /**
     * Held so unbind can remove each listener from the exact view it was set on.
     */
    private View toolbarBackView;
    private View ltCardView;
    private View ltNextView;

    @UiThread
    public ExamActivity_ViewBinding(ExamActivity target) {
        // Searches from the decor view, so an ID anywhere in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamActivity_ViewBinding(final ExamActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field and the method if the layout lacks the ID,
        // so a missing view fails at bind time.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // Debounced so a quick double tap does not run onViewClicked twice, which would open the
        // exit dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        // One debounced call per tap matters here, since on the last page this handler opens the
        // submit dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
        target.layoutPrefect = Utils.findRequiredViewAsType(source, R.id.layout_prefect, "field 'layoutPrefect'", FrameLayout.class);
        target.layoutScroll = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'layoutScroll'", NestedScrollView.class);
        // tvNext and ivNext are type-checked here, so the activity can set their text and image
        // without casts.
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.toolbar = null;
        target.viewpager = null;
        target.ltCard = null;
        target.ltNext = null;
        target.tvTimer = null;
        target.tvIndicator = null;
        target.layoutPrefect = null;
        target.layoutScroll = null;
        target.tvNext = null;
        target.ivNext = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // point back to the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        ltCardView.setOnClickListener(null);
        ltCardView = null;
        ltNextView.setOnClickListener(null);
        ltNextView = null;
    }
}
