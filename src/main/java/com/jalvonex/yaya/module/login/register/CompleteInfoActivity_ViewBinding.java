/*
 * Binds the views of CompleteInfoActivity's layout to its fields and sends clicks on eight of them
 * to the activity's single onViewClicked handler. The two-argument constructor does every lookup
 * at once. It fails with an exception if a required ID is missing or has the wrong type, and it
 * keeps its own references to the clickable views. unbind reverses this: it nulls the activity's
 * fields, detaches every listener, and may run only once per binding.
 */
package com.jalvonex.yaya.module.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind clears it, so null here marks a binding that is already released.
   */
  private CompleteInfoActivity target;

  /**
   * Each of the *View fields holds a clickable view only so unbind can remove its listener. The
   * agreement view has no matching field in the activity.
   */
  private View toolbarBackView;

  private View layoutPlaceView;

  private View layoutHospitalView;

  private View layoutOfficeView;

  private View layoutOfficeNameView;

  private View layoutLevelView;

  private View tvOkView;

  private View agreementView;

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target) {
    // Searches from the window's decor view, so every bound ID must lie somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when the ID is missing. The quoted text
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The anonymous listener captures target, which is why unbind must detach it. The debouncing
    // base class ignores clicks that arrive before it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handling are looked up and cast in one step, and the binding does not
    // keep them.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edPlace = Utils.findRequiredViewAsType(source, R.id.ed_place, "field 'edPlace'", TextView.class);
    // edHospiatl is filled from the ed_hotel ID, so renaming either side means changing this pair
    // together.
    target.edHospiatl = Utils.findRequiredViewAsType(source, R.id.ed_hotel, "field 'edHospiatl'", TextView.class);
    target.edOfficial = Utils.findRequiredViewAsType(source, R.id.ed_official, "field 'edOfficial'", TextView.class);
    target.edGetPhone = Utils.findRequiredViewAsType(source, R.id.ed_get_phone, "field 'edGetPhone'", EditText.class);
    target.edlevel = Utils.findRequiredViewAsType(source, R.id.ed_level, "field 'edlevel'", TextView.class);
    target.registerCheck = Utils.findRequiredViewAsType(source, R.id.register_check, "field 'registerCheck'", CheckBox.class);
    target.registerTvAgree = Utils.findRequiredViewAsType(source, R.id.register_tv_agree, "field 'registerTvAgree'", TextView.class);
    // Each layout row below follows the same lookup, cast, store and listen sequence as the back
    // button. All of them call onViewClicked, which tells them apart by view ID.
    view = Utils.findRequiredView(source, R.id.layout_place, "field 'layoutPlace' and method 'onViewClicked'");
    target.layoutPlace = Utils.castView(view, R.id.layout_place, "field 'layoutPlace'", LinearLayout.class);
    layoutPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_hospital, "field 'layoutHospital' and method 'onViewClicked'");
    target.layoutHospital = Utils.castView(view, R.id.layout_hospital, "field 'layoutHospital'", LinearLayout.class);
    layoutHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_office, "field 'layoutOffice' and method 'onViewClicked'");
    target.layoutOffice = Utils.castView(view, R.id.layout_office, "field 'layoutOffice'", LinearLayout.class);
    layoutOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_office_name, "field 'layoutOfficeName' and method 'onViewClicked'");
    target.layoutOfficeName = Utils.castView(view, R.id.layout_office_name, "field 'layoutOfficeName'", LinearLayout.class);
    layoutOfficeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_level, "field 'layoutLevel' and method 'onViewClicked'");
    target.layoutLevel = Utils.castView(view, R.id.layout_level, "field 'layoutLevel'", LinearLayout.class);
    layoutLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only the listener is wired here. The activity has no field for this view, so nothing is cast
    // and unbind has only the listener to remove.
    view = Utils.findRequiredView(source, R.id.help_and_feedback_footer_tv_agreement, "method 'onViewClicked'");
    agreementView = view;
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
    CompleteInfoActivity target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the bound views.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.edName = null;
    target.edPlace = null;
    target.edHospiatl = null;
    target.edOfficial = null;
    target.edGetPhone = null;
    target.edlevel = null;
    target.registerCheck = null;
    target.registerTvAgree = null;
    target.layoutPlace = null;
    target.ivLevel = null;
    target.layoutHospital = null;
    target.layoutOffice = null;
    target.layoutOfficeName = null;
    target.layoutLevel = null;
    target.tvOk = null;

    // Removing each listener drops the anonymous class's captured reference to the activity before
    // the stored view itself is released.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    layoutPlaceView.setOnClickListener(null);
    layoutPlaceView = null;
    layoutHospitalView.setOnClickListener(null);
    layoutHospitalView = null;
    layoutOfficeView.setOnClickListener(null);
    layoutOfficeView = null;
    layoutOfficeNameView.setOnClickListener(null);
    layoutOfficeNameView = null;
    layoutLevelView.setOnClickListener(null);
    layoutLevelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
