/*
 * Wires HelpActivity's view fields and its click handler to views found under a source view, and
 * later detaches them. The constructor looks up each id, stores six views into target fields, and
 * gives seven clickable views debouncing listeners that all forward to target.onViewClicked. It
 * keeps those seven views in its own fields for later. unbind clears the target's fields and
 * removes the listeners through the kept views. It may run only once per instance, since it nulls
 * target first and throws on a second call.
 */
package com.jalvonex.yaya.module.main.fragment.me.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

/**
 * Holds the target between binding and unbind; each View field keeps a clickable view only so its
 * listener can be removed later.
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View toolbarBackView;

  private View updateLogcatView;

  private View disclaimerView;

  private View contributionInvitedView;

  private View jxView;

  private View adviceView;

  private View agreementView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be present somewhere
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method that needed it; the same view then serves both as toolbarBack and as a click source.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Every listener calls the same onViewClicked, so the activity has to tell the seven views
    // apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are only stored on the target, not clicked, so no reference to them is kept
    // here.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPublicName = Utils.findRequiredViewAsType(source, R.id.tv_public_name, "field 'tvPublicName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvMaruiTip = Utils.findRequiredViewAsType(source, R.id.tv_marui_tip, "field 'tvMaruiTip'", TextView.class);
    // The remaining six click sources get no target field; the field set here is their only
    // reference, and unbind needs it.
    view = Utils.findRequiredView(source, R.id.stv_update_logcat, "method 'onViewClicked'");
    updateLogcatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_disclaimer, "method 'onViewClicked'");
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_contribution_invited, "method 'onViewClicked'");
    contributionInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_jx, "method 'onViewClicked'");
    jxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_advice, "method 'onViewClicked'");
    adviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_feedback_footer_tv_agreement, "method 'onViewClicked'");
    agreementView = view;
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
    HelpActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of
    // dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvPublicName = null;
    target.ivLogo = null;
    target.tvMaruiTip = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity after unbinding.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    updateLogcatView.setOnClickListener(null);
    updateLogcatView = null;
    disclaimerView.setOnClickListener(null);
    disclaimerView = null;
    contributionInvitedView.setOnClickListener(null);
    contributionInvitedView = null;
    jxView.setOnClickListener(null);
    jxView = null;
    adviceView.setOnClickListener(null);
    adviceView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
