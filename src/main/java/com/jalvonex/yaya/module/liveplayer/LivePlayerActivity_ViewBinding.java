/*
 * Wires a LivePlayerActivity to its layout. The constructor looks up each required view in the
 * source tree and stores it in the matching activity field. For five clickable views it also
 * installs a listener that passes the clicked view to the activity's single onViewClicked handler.
 * Those views are kept in this object's own fields so that unbind can detach their listeners
 * later. unbind reverses all of this once, clearing the activity fields and listeners, and throws
 * if it is called again.
 */
package com.jalvonex.yaya.module.liveplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhuanyeban.yaya.R;

public class LivePlayerActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private LivePlayerActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still reach these views to clear their
     * listeners after the activity's references are nulled.
     */
    private View viewToolbarBack;
    private View viewToolbarRightBtn;
    private View viewFullScreen;
    private View viewSwitchPpt;
    private View viewComment;

    public LivePlayerActivity_ViewBinding(final LivePlayerActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception carrying the quoted description if the id is absent from
        // source or the view has another type, so a layout missing any of these views cannot be
        // bound.
        target.mView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mView'", TXCloudVideoView.class);
        // A clickable view is first found as a plain View, then cast into the activity field, then
        // remembered here and given a listener; the description names both the field and the
        // method for the error message.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // The listener passes the clicked view itself, so onViewClicked must tell the five views
        // apart by that view or its id; DebouncingOnClickListener drops a second click that
        // arrives before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn' and method 'onViewClicked'");
        target.toolbarRightBtn = Utils.castView(view, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
        viewToolbarRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // This id is taken from the butterknife library's R class, not from the app's.
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_all, "field 'fullScreenBtn' and method 'onViewClicked'");
        target.fullScreenBtn = Utils.castView(view, R.id.iv_all, "field 'fullScreenBtn'", ImageView.class);
        viewFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.switch_ppt, "field 'btnSwitchPPT' and method 'onViewClicked'");
        target.btnSwitchPPT = Utils.castView(view, R.id.switch_ppt, "field 'btnSwitchPPT'", RelativeLayout.class);
        viewSwitchPpt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_comment, "field 'btnVoice' and method 'onViewClicked'");
        target.btnVoice = Utils.castView(view, R.id.iv_comment, "field 'btnVoice'", ImageView.class);
        viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
        target.include = Utils.findRequiredViewAsType(source, R.id.include, "field 'include'", FrameLayout.class);
        target.tvLiveState = Utils.findRequiredViewAsType(source, R.id.tv_live_state, "field 'tvLiveState'", TextView.class);
    }

    @Override
    public void unbind() {
        LivePlayerActivity target = this.target;
        // A second call finds target already null and throws instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the state check above fails on any later call.
        this.target = null;

        // After this the activity holds none of these views, so any use of them after unbind sees
        // null.
        target.mView = null;
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRightBtn = null;
        target.toolbar = null;
        target.title = null;
        target.fullScreenBtn = null;
        target.controlLayout = null;
        target.btnSwitchPPT = null;
        target.btnVoice = null;
        target.videoCover = null;
        target.include = null;
        target.tvLiveState = null;

        // Removing each listener also drops the anonymous listener's captured reference to the
        // activity before the view reference here is cleared.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewToolbarRightBtn.setOnClickListener(null);
        viewToolbarRightBtn = null;
        viewFullScreen.setOnClickListener(null);
        viewFullScreen = null;
        viewSwitchPpt.setOnClickListener(null);
        viewSwitchPpt = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
    }
}
