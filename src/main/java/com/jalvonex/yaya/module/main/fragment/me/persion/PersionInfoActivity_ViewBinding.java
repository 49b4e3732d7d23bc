/*
 * Connects PersionInfoActivity's annotated fields to views found under a source view and sends
 * clicks on twelve of those views to its onViewClicked. The one-argument constructor uses the
 * activity window's decor view as the source. Each clickable view is also kept in a field here so
 * that unbind can remove its listener. unbind then clears every bound field on the activity and
 * throws if it is called a second time.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.jalvonex.yaya.widget.RoundedImageView;

import jx.doctor.R;

public class PersionInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private PersionInfoActivity target;

  /**
   * These click-target views are held only so that unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View toolbarBackClick;
  private View ivHeadClick;
  private View tvChangeHeadClick;
  private View stvNameClick;
  private View stvHospitalClick;
  private View stvDepartmentsClick;
  private View stvAddrClick;
  private View stvSpecializedClick;
  private View stvCmeClick;
  private View stvCertificationNumberClick;
  private View stvTitleClick;
  private View stvSkillClick;

  @UiThread
  public PersionInfoActivity_ViewBinding(PersionInfoActivity target) {
    // Delegates using the whole window's decor view as the source, so each id only has to exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersionInfoActivity_ViewBinding(final PersionInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing, so a layout
    // lacking any of these ids fails at construction rather than at first use.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    // castView checks that the found view matches the field's type before assigning it.
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackClick = view;
    // Clicks go through a debouncing listener that passes on the clicked view, so onViewClicked
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profilePbProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_pb_progress_bar, "field 'profilePbProgressBar'", ProgressBar.class);
    target.profileTv = Utils.findRequiredViewAsType(source, R.id.profile_tv, "field 'profileTv'", TextView.class);
    target.profileLayoutHeaderIntegrity = Utils.findRequiredViewAsType(source, R.id.profile_layout_header_integrity, "field 'profileLayoutHeaderIntegrity'", RelativeLayout.class);
    // The head image and the change label both forward to the same handler, where they share one
    // branch.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    ivHeadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_head, "field 'tvChangeHead' and method 'onViewClicked'");
    target.tvChangeHead = Utils.castView(view, R.id.tv_change_head, "field 'tvChangeHead'", TextView.class);
    tvChangeHeadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining rows follow the same steps: find, cast, remember for unbind, attach listener.
    view = Utils.findRequiredView(source, R.id.stv_name, "field 'stvName' and method 'onViewClicked'");
    target.stvName = Utils.castView(view, R.id.stv_name, "field 'stvName'", SuperTextView.class);
    stvNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_hospital, "field 'stvHospital' and method 'onViewClicked'");
    target.stvHospital = Utils.castView(view, R.id.stv_hospital, "field 'stvHospital'", SuperTextView.class);
    stvHospitalClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_departments, "field 'stvDepartments' and method 'onViewClicked'");
    target.stvDepartments = Utils.castView(view, R.id.stv_departments, "field 'stvDepartments'", SuperTextView.class);
    stvDepartmentsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_addr, "field 'stvAddr' and method 'onViewClicked'");
    target.stvAddr = Utils.castView(view, R.id.stv_addr, "field 'stvAddr'", SuperTextView.class);
    stvAddrClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_specialized, "field 'stvSpecialized' and method 'onViewClicked'");
    target.stvSpecialized = Utils.castView(view, R.id.stv_specialized, "field 'stvSpecialized'", SuperTextView.class);
    stvSpecializedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_cme, "field 'stvCme' and method 'onViewClicked'");
    target.stvCme = Utils.castView(view, R.id.stv_cme, "field 'stvCme'", SuperTextView.class);
    stvCmeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_certification_number, "field 'stvCertificationNumber' and method 'onViewClicked'");
    target.stvCertificationNumber = Utils.castView(view, R.id.stv_certification_number, "field 'stvCertificationNumber'", SuperTextView.class);
    stvCertificationNumberClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_title, "field 'stvTitle' and method 'onViewClicked'");
    target.stvTitle = Utils.castView(view, R.id.stv_title, "field 'stvTitle'", SuperTextView.class);
    stvTitleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last binding; after it, every view field that initView and initData read has
    // been set.
    view = Utils.findRequiredView(source, R.id.stv_skill, "field 'stvSkill' and method 'onViewClicked'");
    target.stvSkill = Utils.castView(view, R.id.stv_skill, "field 'stvSkill'", SuperTextView.class);
    stvSkillClick = view;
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
    // Copies target into a local before clearing the field, so the activity's fields can still be
    // nulled. A second call finds null and throws.
    PersionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view; any use of these fields after unbinding
    // finds null.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.profilePbProgressBar = null;
    target.profileTv = null;
    target.profileLayoutHeaderIntegrity = null;
    target.ivHead = null;
    target.tvChangeHead = null;
    target.stvName = null;
    target.stvHospital = null;
    target.stvDepartments = null;
    target.stvAddr = null;
    target.stvSpecialized = null;
    target.stvCme = null;
    target.stvCertificationNumber = null;
    target.stvTitle = null;
    target.stvSkill = null;

    // Listeners are removed from the remembered views before those references are dropped, so no
    // later click can reach the activity's handler.
    toolbarBackClick.setOnClickListener(null);
    toolbarBackClick = null;
    ivHeadClick.setOnClickListener(null);
    ivHeadClick = null;
    tvChangeHeadClick.setOnClickListener(null);
    tvChangeHeadClick = null;
    stvNameClick.setOnClickListener(null);
    stvNameClick = null;
    stvHospitalClick.setOnClickListener(null);
    stvHospitalClick = null;
    stvDepartmentsClick.setOnClickListener(null);
    stvDepartmentsClick = null;
    stvAddrClick.setOnClickListener(null);
    stvAddrClick = null;
    stvSpecializedClick.setOnClickListener(null);
    stvSpecializedClick = null;
    stvCmeClick.setOnClickListener(null);
    stvCmeClick = null;
    stvCertificationNumberClick.setOnClickListener(null);
    stvCertificationNumberClick = null;
    stvTitleClick.setOnClickListener(null);
    stvTitleClick = null;
    stvSkillClick.setOnClickListener(null);
    stvSkillClick = null;
  }
}
