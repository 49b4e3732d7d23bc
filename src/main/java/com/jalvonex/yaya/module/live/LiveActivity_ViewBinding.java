/*
 * Connects a LiveActivity to the views inside a given root view and later detaches it. The
 * constructor looks up each view by resource id, casts it to the field's type and stores it on the
 * target. Ten of those views also get a click listener that forwards to the target's single
 * onViewClicked method, and this class keeps those ten views in its own fields. unbind must follow
 * the constructor and may run only once: it clears the target's view fields, then removes every
 * stored click listener.
 */
package com.jalvonex.yaya.module.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhuanyeban.yaya.R;

public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof of an earlier call.
   */
  private LiveActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners set on them; the target keeps
   * its own references separately, and two of them (full bar back and the landscape button) have
   * no target field at all.
   */
  private View viewToolbarBack;

  private View viewPlayNavIvControl;

  private View viewPlayNavIvComment;

  private View viewToolbarRightBtn;

  private View viewIvPptLeft;

  private View viewIvPptRight;

  private View viewVideoView;

  private View viewVideoCover;

  private View viewFullBarBack;

  private View viewPlayNavIvLandscape;

  /**
   * Each required lookup throws if the id is absent from source, and castView throws if the view
   * has another class, so a layout missing any of these ids fails here rather than leaving a null
   * field for later. The string argument only names the field or method in that error message.
   */
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, so one lookup serves the cast,
    // the stored reference and the listener.
    View view;
    target.liveUnstartLayout = Utils.findRequiredViewAsType(source, R.id.live_unstart_layout, "field 'liveUnstartLayout'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", TouchViewPager.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // Every listener forwards to the same onViewClicked, so that method must tell views apart by
    // id. The debouncing base class ignores further clicks on any bound view until a runnable it
    // posts to the main thread re-enables them, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pptLiveTvOnline = Utils.findRequiredViewAsType(source, R.id.ppt_live_tv_online, "field 'pptLiveTvOnline'", TextView.class);
    target.pptTvTitle = Utils.findRequiredViewAsType(source, R.id.ppt_tv_title, "field 'pptTvTitle'", TextView.class);
    target.pptLiveLayoutTitle = Utils.findRequiredViewAsType(source, R.id.ppt_live_layout_title, "field 'pptLiveLayoutTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.play_nav_iv_control, "field 'playNavIvControl' and method 'onViewClicked'");
    target.playNavIvControl = Utils.castView(view, R.id.play_nav_iv_control, "field 'playNavIvControl'", ImageView.class);
    viewPlayNavIvControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_nav_iv_comment, "field 'playNavIvComment' and method 'onViewClicked'");
    target.playNavIvComment = Utils.castView(view, R.id.play_nav_iv_comment, "field 'playNavIvComment'", ImageView.class);
    viewPlayNavIvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.playTvCurrent = Utils.findRequiredViewAsType(source, R.id.play_tv_current, "field 'playTvCurrent'", TextView.class);
    target.playTvAll = Utils.findRequiredViewAsType(source, R.id.play_tv_all, "field 'playTvAll'", TextView.class);
    target.liveLayout = Utils.findRequiredViewAsType(source, R.id.live_layout, "field 'liveLayout'", RelativeLayout.class);
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", LinearLayout.class);
    target.playLayoutFragPpt = Utils.findRequiredViewAsType(source, R.id.play_layout_frag_ppt, "field 'playLayoutFragPpt'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.pptTvNum = Utils.findRequiredViewAsType(source, R.id.ppt_tv_num, "field 'pptTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn' and method 'onViewClicked'");
    target.toolbarRightBtn = Utils.castView(view, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
    viewToolbarRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pptLayout = Utils.findRequiredViewAsType(source, R.id.ppt_layout, "field 'pptLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_ppt_left, "field 'ivPptLeft' and method 'onViewClicked'");
    target.ivPptLeft = Utils.castView(view, R.id.iv_ppt_left, "field 'ivPptLeft'", ImageView.class);
    viewIvPptLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ppt_right, "field 'ivPptRight' and method 'onViewClicked'");
    target.ivPptRight = Utils.castView(view, R.id.iv_ppt_right, "field 'ivPptRight'", ImageView.class);
    viewIvPptRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fullBar = Utils.findRequiredViewAsType(source, R.id.full_bar, "field 'fullBar'", RelativeLayout.class);
    // The video surface itself is clickable; it is cast to the player SDK's view type and stored
    // as mView.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'mView' and method 'onViewClicked'");
    target.mView = Utils.castView(view, R.id.video_view, "field 'mView'", TXCloudVideoView.class);
    viewVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_cover, "field 'videoCover' and method 'onViewClicked'");
    target.videoCover = Utils.castView(view, R.id.video_cover, "field 'videoCover'", ImageView.class);
    viewVideoCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpeaking = Utils.findRequiredViewAsType(source, R.id.tv_speaking, "field 'tvSpeaking'", TextView.class);
    // This view and the landscape button below are bound for clicks only; no target field receives
    // them, so the lookup message names just the method.
    view = Utils.findRequiredView(source, R.id.full_bar_back, "method 'onViewClicked'");
    viewFullBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_nav_iv_landscape, "method 'onViewClicked'");
    viewPlayNavIvLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields lets the view tree be collected even if the LiveActivity
    // object outlives it.
    target.liveUnstartLayout = null;
    target.viewpager = null;
    target.toolbarBack = null;
    target.toolbar = null;
    target.pptLiveTvOnline = null;
    target.pptTvTitle = null;
    target.pptLiveLayoutTitle = null;
    target.playNavIvControl = null;
    target.playNavIvComment = null;
    target.playTvCurrent = null;
    target.playTvAll = null;
    target.liveLayout = null;
    target.layoutControl = null;
    target.playLayoutFragPpt = null;
    target.toolbarTitle = null;
    target.pptTvNum = null;
    target.toolbarRightBtn = null;
    target.pptLayout = null;
    target.ivPptLeft = null;
    target.ivPptRight = null;
    target.fullBar = null;
    target.mView = null;
    target.videoCover = null;
    target.tvSpeaking = null;

    // Each listener captures the final target parameter, so removing it from its view drops the
    // reference the listener holds to the activity; each view field is then cleared as well.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewPlayNavIvControl.setOnClickListener(null);
    viewPlayNavIvControl = null;
    viewPlayNavIvComment.setOnClickListener(null);
    viewPlayNavIvComment = null;
    viewToolbarRightBtn.setOnClickListener(null);
    viewToolbarRightBtn = null;
    viewIvPptLeft.setOnClickListener(null);
    viewIvPptLeft = null;
    viewIvPptRight.setOnClickListener(null);
    viewIvPptRight = null;
    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewVideoCover.setOnClickListener(null);
    viewVideoCover = null;
    viewFullBarBack.setOnClickListener(null);
    viewFullBarBack = null;
    viewPlayNavIvLandscape.setOnClickListener(null);
    viewPlayNavIvLandscape = null;
  }
}
