/*
 * Holds a home-list meeting item. Its own getters reach the status and speaker widgets by passing
 * home_meeting_item R.id constants to the inherited b. The meeting-row widgets shared with other
 * lists come from a nested MeetingItemViewHolder instead.
 */
package jx.doctor.home.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.meeting.item.MeetingItemViewHolder;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.network.image.NetworkImageView;

/**
 * 首页中有关会议分类的项
 */
public class HomeMeetingViewHolder extends ItemBinder {

	/**
	 * Built in the constructor from the same itemView this holder receives and never reassigned,
	 * so getMeetingItem always returns that one instance.
	 */
	private MeetingItemViewHolder meetingItem;

	public HomeMeetingViewHolder(@NonNull View itemView) {
		super(itemView);
		meetingItem = new MeetingItemViewHolder(itemView);
	}

	public MeetingItemViewHolder getMeetingItem() {
		return meetingItem;
	}

	public View getLayout() {
		return b(R.id.home_meeting_item_layout);
	}

	public TextView getStatus() {
		return b(R.id.home_meeting_item_tv_status);
	}

	public NetworkImageView getSpeakerImage() {
		return b(R.id.home_meeting_item_iv_speaker);
	}

	public TextView getSpeakerName() {
		return b(R.id.home_meeting_item_tv_speaker_name);
	}

	public TextView getSpeakerRank() {
		return b(R.id.home_meeting_item_tv_speaker_rank);
	}
}
