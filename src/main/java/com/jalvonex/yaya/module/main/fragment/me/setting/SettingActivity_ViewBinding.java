/*
 * Connects SettingActivity's bound fields and its click handler to the views of its layout. The
 * constructor finds each view by id under the given root, casts it to the field's type and stores
 * it on the target. The ten clickable views also get a DebouncingOnClickListener that forwards to
 * onViewClicked, and they are kept in this object's own fields. unbind reverses this: it nulls
 * every target field, removes each listener and drops the kept views, and a second call throws
 * because target is already null.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;

import jx.doctor.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null afterwards marks the binding as
   * released.
   */
  private SettingActivity target;

  /**
   * Each clickable view is kept only so unbind can detach its listener; the toolbar and its title
   * have no such field because they get no listener.
   */
  private View toolbarBackView;

  private View stvWechatView;

  private View stvPhoneView;

  private View stvEmalView;

  private View stvPwsView;

  private View stvCheckVersionView;

  private View stvClearImgView;

  private View stvClearVoiceView;

  private View stvAutPlayView;

  private View tvOkView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as root so lookups cover the whole activity window; the layout
    // must already be set, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, so a layout
    // missing any of these views fails here rather than through a later null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores further clicks until its re-enable step, posted to the main
    // thread, has run, which keeps a rapid burst from reaching onViewClicked more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and toolbar take no click handler, so each is found and cast in one step and no
    // view reference is kept.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.stv_wechat, "field 'stvWechat' and method 'onViewClicked'");
    target.stvWechat = Utils.castView(view, R.id.stv_wechat, "field 'stvWechat'", SuperTextView.class);
    stvWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_phone, "field 'stvPhone' and method 'onViewClicked'");
    target.stvPhone = Utils.castView(view, R.id.stv_phone, "field 'stvPhone'", SuperTextView.class);
    stvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_emal, "field 'stvEmal' and method 'onViewClicked'");
    target.stvEmal = Utils.castView(view, R.id.stv_emal, "field 'stvEmal'", SuperTextView.class);
    stvEmalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_pws, "field 'stvPws' and method 'onViewClicked'");
    target.stvPws = Utils.castView(view, R.id.stv_pws, "field 'stvPws'", SuperTextView.class);
    stvPwsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_check_version, "field 'stvCheckVersion' and method 'onViewClicked'");
    target.stvCheckVersion = Utils.castView(view, R.id.stv_check_version, "field 'stvCheckVersion'", SuperTextView.class);
    stvCheckVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_clear_img, "field 'stvClearImg' and method 'onViewClicked'");
    target.stvClearImg = Utils.castView(view, R.id.stv_clear_img, "field 'stvClearImg'", SuperTextView.class);
    stvClearImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_clear_voice, "field 'stvClearVoice' and method 'onViewClicked'");
    target.stvClearVoice = Utils.castView(view, R.id.stv_clear_voice, "field 'stvClearVoice'", SuperTextView.class);
    stvClearVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_aut_play, "field 'stvAutPlay' and method 'onViewClicked'");
    target.stvAutPlay = Utils.castView(view, R.id.stv_aut_play, "field 'stvAutPlay'", SuperTextView.class);
    stvAutPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", CardView.class);
    tvOkView = view;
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
    SettingActivity target = this.target;
    // Reading and clearing target first makes a repeated call fail at once instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.stvWechat = null;
    target.stvPhone = null;
    target.stvEmal = null;
    target.stvPws = null;
    target.stvCheckVersion = null;
    target.stvClearImg = null;
    target.stvClearVoice = null;
    target.stvAutPlay = null;
    target.tvOk = null;

    // Removing the listeners stops these views from holding the activity through the forwarding
    // listener, which captured target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    stvWechatView.setOnClickListener(null);
    stvWechatView = null;
    stvPhoneView.setOnClickListener(null);
    stvPhoneView = null;
    stvEmalView.setOnClickListener(null);
    stvEmalView = null;
    stvPwsView.setOnClickListener(null);
    stvPwsView = null;
    stvCheckVersionView.setOnClickListener(null);
    stvCheckVersionView = null;
    stvClearImgView.setOnClickListener(null);
    stvClearImgView = null;
    stvClearVoiceView.setOnClickListener(null);
    stvClearVoiceView = null;
    stvAutPlayView.setOnClickListener(null);
    stvAutPlayView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
