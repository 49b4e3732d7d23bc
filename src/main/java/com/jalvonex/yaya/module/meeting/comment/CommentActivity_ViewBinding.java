/*
 * Binds CommentActivity's seven view fields from its layout and routes clicks on the send button
 * and the back button to the one onViewClicked(View), which tells them apart by id. Lookups throw
 * if any id is missing from the layout. unbind() nulls every field, detaches both listeners and
 * may be called only once.
 */
package com.jalvonex.yaya.module.meeting.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * This field and viewCommentTvSend keep the clickable views so unbind() can detach their
   * listeners after the target's fields are nulled.
   */
  private View viewToolbarBack;

  private View viewCommentTvSend;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the window's decor view as the search root, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.commentEtSend = Utils.findRequiredViewAsType(source, R.id.comment_et_send, "field 'commentEtSend'", EditText.class);
    view = Utils.findRequiredView(source, R.id.comment_tv_send, "field 'commentTvSend' and method 'onViewClicked'");
    target.commentTvSend = Utils.castView(view, R.id.comment_tv_send, "field 'commentTvSend'", ImageView.class);
    viewCommentTvSend = view;
    // Both listeners pass the clicked view on, since onViewClicked(View) switches on its id; the
    // debouncing wrapper drops a repeat click that arrives before the previous one is released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.meetingCommentLl = Utils.findRequiredViewAsType(source, R.id.meeting_comment_ll, "field 'meetingCommentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind() lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentList = null;
    target.commentEtSend = null;
    target.commentTvSend = null;
    target.meetingCommentLl = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;

    viewCommentTvSend.setOnClickListener(null);
    viewCommentTvSend = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
