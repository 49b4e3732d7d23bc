/*
 * Renders each comment row: avatar, sender, formatted send time, message, like count and state,
 * and an optional reply. Every branch sets its view in both cases, because BaseQuickAdapter reuses
 * row holders and a view left unset would show the previous comment's data. The like area is
 * registered as a clickable child, so taps reach the activity's OnItemChildClickListener with the
 * row position.
 */
package com.jalvonex.yaya.module.meeting.comment;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.widget.RoundedImageView;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

public class CommentAdapter extends BaseQuickAdapter<CommentEntity.CommentBean,CommentAdapter.ViewHold>{

    public CommentAdapter(@Nullable List<CommentEntity.CommentBean> data) {
        super(R.layout.layout_meet_comment, data);
    }

    @Override
    protected void convert(ViewHold helper, CommentEntity.CommentBean item) {
        GlideUtils.displayImage(mContext,helper.meetingCommentIvIcon,item.getHeadimg(),R.drawable.ic_default_epc);
        helper.meetingCommentTvName.setText(item.getSender());
        // Shows the send time as month/day followed by hour:minute on a 24-hour clock.
        helper.meetingCommentTvDate.setText(DateUtil2.formatTime(item.getSendTime(),
                "MM/dd HH:mm"));
        String content = item.getMessage();
        if(!TextUtils.isEmpty(content)){
            helper.meetingCommentTvContent.setText(content);
        }else{
            helper.meetingCommentTvContent.setText("");
        }
        // A count of 0 or less shows the label "赞" instead of a number; a count of 12 shows "12".
        if(item.getLikeNum() > 0){
            helper.tvLikeNum.setText(item.getLikeNum() + "");
        }else{
            helper.tvLikeNum.setText("赞");
        }
        // Liked rows use text_FF3B30 with ic_comment_like_p and other rows text_999999 with
        // ic_comment_like; the activity flips isHadLike after a like request completes and redraws
        // only that row.
        if(item.isHadLike()){
            helper.tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_FF3B30));
            helper.ivLike.setImageResource(R.mipmap.ic_comment_like_p);
        }else{
            helper.tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_999999));
            helper.ivLike.setImageResource(R.mipmap.ic_comment_like);
        }

        // The reply block is hidden with GONE, not INVISIBLE, so a comment without a reply takes
        // no space for it.
        if(!TextUtils.isEmpty(item.getRevertMsg())){
            helper.layoutRecomment.setVisibility(View.VISIBLE);
            helper.tvRecomment.setText(item.getRevertMsg());
        }else{
            helper.layoutRecomment.setVisibility(View.GONE);
        }
        // Registering layout_like here is what makes CommentActivity's child-click listener fire
        // for that view.
        helper.addOnClickListener(R.id.layout_like);
    }

    public class ViewHold extends BaseViewHolder{
        @BindView(R.id.meeting_comment_iv_icon)
        RoundedImageView meetingCommentIvIcon;
        @BindView(R.id.meeting_comment_tv_name)
        TextView meetingCommentTvName;
        @BindView(R.id.meeting_comment_tv_date)
        TextView meetingCommentTvDate;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.layout_recomment)
        LinearLayout layoutRecomment;
        @BindView(R.id.layout_like)
        LinearLayout layoutLike;
        @BindView(R.id.meeting_comment_tv_content)
        TextView meetingCommentTvContent;
        @BindView(R.id.tv_recomment)
        TextView tvRecomment;

        public ViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
