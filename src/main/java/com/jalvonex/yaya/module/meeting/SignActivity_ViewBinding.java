/*
 * Connects SignActivity's annotated fields to the views of its inflated layout. Clicks on the back
 * icon and the return label go to its single onViewClicked handler, which tells them apart by view
 * id. The constructor does every lookup at once, and unbind reverses them by clearing the fields
 * and the two stored click views so the views no longer reference the activity.
 */
package com.jalvonex.yaya.module.meeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    /**
     * These are kept only so unbind can detach the listeners after the activity's own fields are
     * nulled.
     */
    private View viewToolbarBack;
    private View viewResultTvReturn;

    @UiThread
    public SignActivity_ViewBinding(final SignActivity target, View source) {
        this.target = target;

        View view;
        // Fails with this description if the layout lacks the id, so a renamed view shows up at
        // bind time instead of as a later null.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // Passes the clicked view through so onViewClicked can switch on its id. The debouncing
        // base ignores clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.resultIvWelcome = Utils.findRequiredViewAsType(source, R.id.result_iv_welcome, "field 'resultIvWelcome'", TextView.class);
        target.resultTvResult = Utils.findRequiredViewAsType(source, R.id.result_tv_result, "field 'resultTvResult'", TextView.class);
        target.resultTvResultMsg = Utils.findRequiredViewAsType(source, R.id.result_tv_result_msg, "field 'resultTvResultMsg'", TextView.class);
        // Uses the same lookup-then-cast pattern as the back icon, because this view is both a
        // field and a click source.
        view = Utils.findRequiredView(source, R.id.result_tv_return, "field 'resultTvReturn' and method 'onViewClicked'");
        target.resultTvReturn = Utils.castView(view, R.id.result_tv_return, "field 'resultTvReturn'", TextView.class);
        viewResultTvReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.resultIvResult = Utils.findRequiredViewAsType(source, R.id.result_iv_result, "field 'resultIvResult'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignActivity target = this.target;
        // Clearing target before anything else makes a second unbind fail here rather than null
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.resultIvWelcome = null;
        target.resultTvResult = null;
        target.resultTvResultMsg = null;
        target.resultTvReturn = null;
        target.resultIvResult = null;

        // Removing the listeners releases the anonymous classes that hold the final target
        // reference.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewResultTvReturn.setOnClickListener(null);
        viewResultTvReturn = null;
    }
}
