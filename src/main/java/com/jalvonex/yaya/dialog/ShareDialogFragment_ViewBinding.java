/*
 * Connects the five share-dialog buttons to ShareDialogFragment.onViewClicked and removes those
 * connections on unbind. The constructor keeps each view it looks up so that unbind can clear that
 * view's click listener and reference. The fragment holds this object as its Unbinder from
 * onCreateView until onDestroyView.
 */
package com.jalvonex.yaya.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
    private ShareDialogFragment target;

    private View viewBtnWechat;
    private View viewBtnWechatFriend;
    private View viewIcSina;
    private View viewIcReport;
    private View viewTvCancel;

    @UiThread
    public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the inflated layout, naming the method
        // in its message. Every button must therefore be in the layout, even one that is hidden,
        // like the report icon.
        view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'onViewClicked'");
        viewBtnWechat = view;
        // DebouncingOnClickListener lets one click through and drops further taps until the main
        // thread re-enables clicks, so a quick double tap does not start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wechat_friend, "method 'onViewClicked'");
        viewBtnWechatFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_sina, "method 'onViewClicked'");
        viewIcSina = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_report, "method 'onViewClicked'");
        viewIcReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target marks the binding as released, so a second unbind fails here before it
        // touches the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener stops a late click from reaching a fragment whose view is
        // destroyed; nulling the field lets the view be collected.
        viewBtnWechat.setOnClickListener(null);
        viewBtnWechat = null;
        viewBtnWechatFriend.setOnClickListener(null);
        viewBtnWechatFriend = null;
        viewIcSina.setOnClickListener(null);
        viewIcSina = null;
        viewIcReport.setOnClickListener(null);
        viewIcReport = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
    }
}
