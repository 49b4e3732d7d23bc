/*
 * Connects MeFragment's annotated fields to views found under the given root and sends clicks on
 * the four menu rows and the profile card to MeFragment.onViewClicked. The constructor must run on
 * the UI thread once the layout exists. unbind reverses its work: it nulls the fragment's view
 * fields and detaches each listener it set. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which rejects a click that comes before the main thread has run the
 * re-enable posted after the previous accepted click.
 */
package com.jalvonex.yaya.module.main.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.jalvonex.yaya.widget.CircleProgressBar;

import jx.doctor.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private MeFragment target;

  /**
   * These views are kept only so unbind can remove the click listeners; the matching fields on the
   * fragment are cleared separately.
   */
  private View stvMeassageView;
  private View stvMoneyView;
  private View stvSettingView;
  private View stvHelpView;
  private View cardView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has the wrong type. A layout without one of these ids therefore fails here at
    // bind time, not later on first use.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLecturerHeader = Utils.findRequiredViewAsType(source, R.id.iv_lecturer_header, "field 'ivLecturerHeader'", ImageView.class);
    target.tvLecturerName = Utils.findRequiredViewAsType(source, R.id.tv_lecturer_name, "field 'tvLecturerName'", TextView.class);
    target.tvLecturerTitle = Utils.findRequiredViewAsType(source, R.id.tv_lecturer_title, "field 'tvLecturerTitle'", TextView.class);
    target.layoutLecturer = Utils.findRequiredViewAsType(source, R.id.layout_lecturer, "field 'layoutLecturer'", LinearLayout.class);
    target.tvLecturerDepart = Utils.findRequiredViewAsType(source, R.id.tv_lecturer_depart, "field 'tvLecturerDepart'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
    // Each view that is both a field and a click target is found once, cast for the field, kept
    // for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.stv_meassage, "field 'stvMeassage' and method 'onViewClicked'");
    target.stvMeassage = Utils.castView(view, R.id.stv_meassage, "field 'stvMeassage'", SuperTextView.class);
    stvMeassageView = view;
    // Each listener passes the clicked view along, and onViewClicked tells the rows apart by
    // getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_money, "field 'stvMoney' and method 'onViewClicked'");
    target.stvMoney = Utils.castView(view, R.id.stv_money, "field 'stvMoney'", SuperTextView.class);
    stvMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_setting, "field 'stvSetting' and method 'onViewClicked'");
    target.stvSetting = Utils.castView(view, R.id.stv_setting, "field 'stvSetting'", SuperTextView.class);
    stvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_help, "field 'stvHelp' and method 'onViewClicked'");
    target.stvHelp = Utils.castView(view, R.id.stv_help, "field 'stvHelp'", SuperTextView.class);
    stvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The card is found only as a click target; MeFragment has no field for it, so only its
    // listener is set here and removed later.
    view = Utils.findRequiredView(source, R.id.cardView, "method 'onViewClicked'");
    cardView = view;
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
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the cleanup makes any later unbind fail fast at the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.ivLecturerHeader = null;
    target.tvLecturerName = null;
    target.tvLecturerTitle = null;
    target.layoutLecturer = null;
    target.tvLecturerDepart = null;
    target.progressBar = null;
    target.stvMeassage = null;
    target.stvMoney = null;
    target.stvSetting = null;
    target.stvHelp = null;

    // The anonymous listeners capture the fragment. Detaching them means these views no longer
    // hold it through their listeners.
    stvMeassageView.setOnClickListener(null);
    stvMeassageView = null;
    stvMoneyView.setOnClickListener(null);
    stvMoneyView = null;
    stvSettingView.setOnClickListener(null);
    stvSettingView = null;
    stvHelpView.setOnClickListener(null);
    stvHelpView = null;
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
