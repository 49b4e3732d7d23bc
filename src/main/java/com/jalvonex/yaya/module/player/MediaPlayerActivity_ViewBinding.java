/*
 * Connects the media player screen's layout to the fields of MediaPlayerActivity and routes its
 * clicks back to the activity. The two-argument constructor looks up each view by id, casts it to
 * the field's type, assigns it, and for clickable views keeps the view and attaches a listener
 * that calls target.onViewClicked. unbind() reverses this by nulling every target field and
 * detaching every listener. The binding is single-use: once unbind() has run, a second call
 * throws. Ids come from three R classes (jx.doctor.R, lib.jg.R and lib.jx.R), so each id must
 * exist in the layout under the class it is read from.
 */
package com.jalvonex.yaya.module.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.RatioRelativeLayout;
import com.jalvonex.yaya.widget.RecordViewPager;

import jx.doctor.R;

public class MediaPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() sets it to null, and that null is how a repeated unbind() is
   * detected.
   */
  private MediaPlayerActivity target;

  /**
   * These views keep their click listeners, so they are held here for unbind() to detach even
   * after the activity's own fields are cleared.
   */
  private View toolbarBackClickView;
  private View toolbarRightBtnClickView;
  private View ivCommentClickView;
  private View ivPlayClickView;
  private View ivAllClickView;
  private View viewPageNumLayoutClickView;
  private View ivPptLeftClickView;
  private View ivPptRightClickView;
  private View fullBarBackClickView;

  @UiThread
  public MediaPlayerActivity_ViewBinding(MediaPlayerActivity target) {
    // Using the window's decor view as the search root means any id anywhere in the activity's
    // window can be resolved.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPlayerActivity_ViewBinding(final MediaPlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent. The description string is
    // used only to build that error message, so a layout missing toolbar_back fails here at bind
    // time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackClickView = view;
    // Every clickable view forwards to the same target.onViewClicked(v), so the activity must
    // branch on v's id. The debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn' and method 'onViewClicked'");
    target.toolbarRightBtn = Utils.castView(view, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
    toolbarRightBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This id is read from lib.jg.R rather than the app's own R, so the layout must contain the
    // view under that module's id.
    target.title = Utils.findRequiredViewAsType(source, lib.jg.R.id.title, "field 'title'", TextView.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", RecordViewPager.class);
    target.musicSeekbar = Utils.findRequiredViewAsType(source, R.id.music_seekbar, "field 'musicSeekbar'", SeekBar.class);
    target.tvLeftSeekNum = Utils.findRequiredViewAsType(source, R.id.tv_left_seekNum, "field 'tvLeftSeekNum'", TextView.class);
    target.tvRightSeekNum = Utils.findRequiredViewAsType(source, R.id.tv_right_seekNum, "field 'tvRightSeekNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onViewClicked'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    ivCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The play button's id comes from lib.jx.R, a third R class.
    view = Utils.findRequiredView(source, lib.jx.R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, lib.jx.R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all, "field 'ivAll' and method 'onViewClicked'");
    target.ivAll = Utils.castView(view, R.id.iv_all, "field 'ivAll'", ImageView.class);
    ivAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", RelativeLayout.class);
    target.fullBar = Utils.findRequiredViewAsType(source, R.id.full_bar, "field 'fullBar'", RelativeLayout.class);
    target.fullBarTitle = Utils.findRequiredViewAsType(source, R.id.full_bar_title, "field 'fullBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_page_num_layout, "field 'viewPageNumLayout' and method 'onViewClicked'");
    target.viewPageNumLayout = Utils.castView(view, R.id.view_page_num_layout, "field 'viewPageNumLayout'", LinearLayout.class);
    viewPageNumLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ppt_left, "field 'ivPptLeft' and method 'onViewClicked'");
    target.ivPptLeft = Utils.castView(view, R.id.iv_ppt_left, "field 'ivPptLeft'", ImageView.class);
    ivPptLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ppt_right, "field 'ivPptRight' and method 'onViewClicked'");
    target.ivPptRight = Utils.castView(view, R.id.iv_ppt_right, "field 'ivPptRight'", ImageView.class);
    ivPptRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vplayout = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'vplayout'", RatioRelativeLayout.class);
    // full_bar_back has no field on the activity and is bound only for its click, so
    // fullBarBackClickView is the binding's only reference to it.
    view = Utils.findRequiredView(source, R.id.full_bar_back, "method 'onViewClicked'");
    fullBarBackClickView = view;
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
    MediaPlayerActivity target = this.target;
    // Calling unbind() twice fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so the binding drops its own reference to the
    // activity first.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarRightBtn = null;
    target.toolbar = null;
    target.title = null;
    target.viewpage = null;
    target.musicSeekbar = null;
    target.tvLeftSeekNum = null;
    target.tvRightSeekNum = null;
    target.ivComment = null;
    target.ivPlay = null;
    target.ivAll = null;
    target.tvPage = null;
    target.titleLayout = null;
    target.controlLayout = null;
    target.fullBar = null;
    target.fullBarTitle = null;
    target.viewPageNumLayout = null;
    target.ivPptLeft = null;
    target.ivPptRight = null;
    target.vplayout = null;

    // Removing the listeners stops these views from keeping the anonymous listeners alive, since
    // each listener captures the activity.
    toolbarBackClickView.setOnClickListener(null);
    toolbarBackClickView = null;
    toolbarRightBtnClickView.setOnClickListener(null);
    toolbarRightBtnClickView = null;
    ivCommentClickView.setOnClickListener(null);
    ivCommentClickView = null;
    ivPlayClickView.setOnClickListener(null);
    ivPlayClickView = null;
    ivAllClickView.setOnClickListener(null);
    ivAllClickView = null;
    viewPageNumLayoutClickView.setOnClickListener(null);
    viewPageNumLayoutClickView = null;
    ivPptLeftClickView.setOnClickListener(null);
    ivPptLeftClickView = null;
    ivPptRightClickView.setOnClickListener(null);
    ivPptRightClickView = null;
    fullBarBackClickView.setOnClickListener(null);
    fullBarBackClickView = null;
  }
}
