/*
 * Binds the meeting-details screen's views into fields of a MeetingDetailsActivity and sends
 * clicks on eight views to its one onViewClicked(View) method, which tells them apart by the
 * clicked view. The constructor finds each view under the source root and casts it to the field's
 * declared type. For each clickable view it attaches a debouncing listener and keeps the view in a
 * private field. unbind() undoes this: it nulls every bound field on the activity, then removes
 * the listener from each kept view, so it must run once after the constructor and never twice.
 */
package com.jalvonex.yaya.module.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalmelin.view.label.TextLabel;

import com.allen.library.SuperTextView;
import com.jalvonex.yaya.widget.CircleProgressBar;

import jx.doctor.R;

public class MeetingDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind() can reach the activity's fields; it is set to null during unbind(), which
     * is how a second call is detected.
     */
    private MeetingDetailsActivity target;

    /**
     * Each of these fields keeps one clicked view so unbind() can remove its listener later; the
     * constructor fills them in the same order unbind() clears them.
     */
    private View view2131297335;
    private View view2131297339;
    private View view2131296378;
    private View view2131296760;
    private View view2131297273;
    private View view2131296377;
    private View view2131296372;
    private View view2131296859;

    @UiThread
    public MeetingDetailsActivity_ViewBinding(MeetingDetailsActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set before this runs, or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeetingDetailsActivity_ViewBinding(final MeetingDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The raw view is looked up first because it is used twice: once cast into the field and
        // once to receive the click listener.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        view2131297335 = view;
        // ButterKnife's DebouncingOnClickListener drops a click that follows another debounced
        // click too quickly, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every handler calls the same onViewClicked and passes the clicked view, so the
                // activity has to switch on its id.
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step, since nothing else needs the
        // raw view.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn' and method 'onViewClicked'");
        target.toolbarRightBtn = Utils.castView(view, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
        view2131297339 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivUnitIcon = Utils.findRequiredViewAsType(source, R.id.iv_unit_icon, "field 'ivUnitIcon'", ImageView.class);
        target.tvUnitTitle = Utils.findRequiredViewAsType(source, R.id.tv_unit_title, "field 'tvUnitTitle'", TextView.class);
        target.tvUnitNum = Utils.findRequiredViewAsType(source, R.id.tv_unit_num, "field 'tvUnitNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_unit_attention, "field 'btnUnitAttention' and method 'onViewClicked'");
        target.btnUnitAttention = Utils.castView(view, R.id.btn_unit_attention, "field 'btnUnitAttention'", AppCompatButton.class);
        view2131296378 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_detail_cover, "field 'ivDetailCover' and method 'onViewClicked'");
        target.ivDetailCover = Utils.castView(view, R.id.iv_detail_cover, "field 'ivDetailCover'", ImageView.class);
        view2131296760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
        target.tvMeetingTitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_title, "field 'tvMeetingTitle'", TextLabel.class);
        target.ivMeetingDepartment = Utils.findRequiredViewAsType(source, R.id.iv_meeting_department, "field 'ivMeetingDepartment'", TextView.class);
        target.tvMeetingTime = Utils.findRequiredViewAsType(source, R.id.tv_meeting_time, "field 'tvMeetingTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.stv_data, "field 'stvData' and method 'onViewClicked'");
        target.stvData = Utils.castView(view, R.id.stv_data, "field 'stvData'", SuperTextView.class);
        view2131297273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLecturerHeader = Utils.findRequiredViewAsType(source, R.id.iv_lecturer_header, "field 'ivLecturerHeader'", ImageView.class);
        target.tvLecturerTitle = Utils.findRequiredViewAsType(source, R.id.tv_lecturer_title, "field 'tvLecturerTitle'", TextView.class);
        target.tvLecturerDepart = Utils.findRequiredViewAsType(source, R.id.tv_lecturer_depart, "field 'tvLecturerDepart'", TextView.class);
        target.tvLecturerInfo = Utils.findRequiredViewAsType(source, R.id.tv_lecturer_info, "field 'tvLecturerInfo'", TextView.class);
        target.tvTitleIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_title_introduction, "field 'tvTitleIntroduction'", AppCompatTextView.class);
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        target.ivLecturerArrow = Utils.findRequiredViewAsType(source, R.id.iv_lecturer_arrow, "field 'ivLecturerArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_remind, "field 'btnRemind' and method 'onViewClicked'");
        target.btnRemind = Utils.castView(view, R.id.btn_remind, "field 'btnRemind'", AppCompatButton.class);
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_attend, "field 'btnAttend' and method 'onViewClicked'");
        target.btnAttend = Utils.castView(view, R.id.btn_attend, "field 'btnAttend'", AppCompatButton.class);
        view2131296372 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // layout_unit is only a click target with no activity field, so its view is kept solely so
        // that unbind() can detach its listener.
        view = Utils.findRequiredView(source, R.id.layout_unit, "method 'onViewClicked'");
        view2131296859 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetingDetailsActivity target = this.target;
        // Guards against a second unbind(): target is cleared just below, so any later call throws
        // instead of nulling fields through a stale reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree; after this the
        // activity must not touch them.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRightBtn = null;
        target.toolbar = null;
        target.ivUnitIcon = null;
        target.tvUnitTitle = null;
        target.tvUnitNum = null;
        target.btnUnitAttention = null;
        target.ivDetailCover = null;
        target.layoutAction = null;
        target.progressBar = null;
        target.tvMeetingTitle = null;
        target.ivMeetingDepartment = null;
        target.tvMeetingTime = null;
        target.stvData = null;
        target.ivLecturerHeader = null;
        target.tvLecturerTitle = null;
        target.tvLecturerDepart = null;
        target.tvLecturerInfo = null;
        target.tvTitleIntroduction = null;
        target.tvIntroduction = null;
        target.ivLecturerArrow = null;
        target.btnRemind = null;
        target.btnAttend = null;

        // Listeners are removed because each anonymous listener captures target, and leaving them
        // on the views would keep the activity reachable through the views after unbinding.
        view2131297335.setOnClickListener(null);
        view2131297335 = null;
        view2131297339.setOnClickListener(null);
        view2131297339 = null;
        view2131296378.setOnClickListener(null);
        view2131296378 = null;
        view2131296760.setOnClickListener(null);
        view2131296760 = null;
        view2131297273.setOnClickListener(null);
        view2131297273 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131296372.setOnClickListener(null);
        view2131296372 = null;
        view2131296859.setOnClickListener(null);
        view2131296859 = null;
    }
}
