/*
 * Looks up the nine views of a comment row by id and casts each one to its field's type, throwing
 * if the row layout lacks one or holds another type there. No click listeners are set here; clicks
 * on the like area go through the adapter's child-click mechanism instead. unbind() nulls every
 * field and then rejects a second call.
 */
package com.jalvonex.yaya.module.meeting.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.RoundedImageView;

import jx.doctor.R;

/**
 * Fills the comment row holder's fields from the row view (ButterKnife binding of CommentAdapter.ViewHold).
 */
public class CommentAdapter$ViewHold_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); null afterwards marks this binding as used up.
   */
  private CommentAdapter.ViewHold target;

  @UiThread
  public CommentAdapter$ViewHold_ViewBinding(CommentAdapter.ViewHold target, View source) {
    this.target = target;

    // The avatar is looked up as the custom RoundedImageView, so the row layout must declare that
    // widget type at meeting_comment_iv_icon.
    target.meetingCommentIvIcon = Utils.findRequiredViewAsType(source, R.id.meeting_comment_iv_icon, "field 'meetingCommentIvIcon'", RoundedImageView.class);
    target.meetingCommentTvName = Utils.findRequiredViewAsType(source, R.id.meeting_comment_tv_name, "field 'meetingCommentTvName'", TextView.class);
    target.meetingCommentTvDate = Utils.findRequiredViewAsType(source, R.id.meeting_comment_tv_date, "field 'meetingCommentTvDate'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.layoutRecomment = Utils.findRequiredViewAsType(source, R.id.layout_recomment, "field 'layoutRecomment'", LinearLayout.class);
    target.layoutLike = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'layoutLike'", LinearLayout.class);
    target.meetingCommentTvContent = Utils.findRequiredViewAsType(source, R.id.meeting_comment_tv_content, "field 'meetingCommentTvContent'", TextView.class);
    target.tvRecomment = Utils.findRequiredViewAsType(source, R.id.tv_recomment, "field 'tvRecomment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before clearing the fields makes any later unbind() fail fast at the
    // check above.
    this.target = null;

    target.meetingCommentIvIcon = null;
    target.meetingCommentTvName = null;
    target.meetingCommentTvDate = null;
    target.tvLikeNum = null;
    target.ivLike = null;
    target.layoutRecomment = null;
    target.layoutLike = null;
    target.meetingCommentTvContent = null;
    target.tvRecomment = null;
  }
}
