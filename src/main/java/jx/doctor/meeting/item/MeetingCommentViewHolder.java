/*
 * Holds one comment row: an icon image plus name, date and content texts. Each getter passes a
 * meeting_comment R.id constant to the inherited b. The class declares no fields, so it keeps no
 * state of its own between calls.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.network.image.NetworkImageView;

/**
 * 会议评论的Item
 */
public class MeetingCommentViewHolder extends ItemBinder {

	public MeetingCommentViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public NetworkImageView getIcon() {
		return b(R.id.meeting_comment_iv_icon);
	}

	public TextView getName() {
		return b(R.id.meeting_comment_tv_name);
	}

	public TextView getDate() {
		return b(R.id.meeting_comment_tv_date);
	}

	public TextView getContent() {
		return b(R.id.meeting_comment_tv_content);
	}
}
