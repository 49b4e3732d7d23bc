/*
 * Connects AffirmInfoActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the confirm text and the toolbar back icon to the activity's onViewClicked.
 * Binding happens once, in the constructor. unbind reverses it by nulling every field and removing
 * both click listeners, and a second unbind throws. The two clickable views are kept so their
 * listeners can be detached later.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class AffirmInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private AffirmInfoActivity target;

  private View tvAffirmView;
  private View toolbarBackView;

  @UiThread
  public AffirmInfoActivity_ViewBinding(AffirmInfoActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AffirmInfoActivity_ViewBinding(final AffirmInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type makes binding fail at once
    // instead of leaving a null field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvCate = Utils.findRequiredViewAsType(source, R.id.tv_cate, "field 'tvCate'", TextView.class);
    target.ckBoy = Utils.findRequiredViewAsType(source, R.id.ck_boy, "field 'ckBoy'", CheckBox.class);
    target.ckGirl = Utils.findRequiredViewAsType(source, R.id.ck_girl, "field 'ckGirl'", CheckBox.class);
    target.edCard = Utils.findRequiredViewAsType(source, R.id.ed_card, "field 'edCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "field 'tvAffirm' and method 'onViewClicked'");
    target.tvAffirm = Utils.castView(view, R.id.tv_affirm, "field 'tvAffirm'", TextView.class);
    tvAffirmView = view;
    // The debouncing listener drops rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AffirmInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvName = null;
    target.tvHospital = null;
    target.tvCate = null;
    target.ckBoy = null;
    target.ckGirl = null;
    target.edCard = null;
    target.tvAffirm = null;
    target.toolbarBack = null;

    // Listeners are cleared because each one captures the activity, so the views would otherwise
    // keep referring to it.
    tvAffirmView.setOnClickListener(null);
    tvAffirmView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
