/*
 * Holds the widgets of one meeting row: layout, state image, title, section, time, cme and epn
 * images, unit num and meeting num texts, and a progress group. Each getter passes a meeting_item
 * R.id constant to the inherited b. HomeMeetingViewHolder and ReachMoreViewHolder each build one
 * from their own item view, so callers also reach these ids through them.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.view.CircleProgressView;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 会议ItemViewHolder
 */
public class MeetingItemViewHolder extends ItemBinder {

	public MeetingItemViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public View getLayout() {
		return b(R.id.meeting_item_layout);
	}

	public ImageView getStateImage() {
		return b(R.id.meeting_item_iv_state);
	}

	public TextView getTitle() {
		return b(R.id.meeting_item_tv_title);
	}

	public TextView getSection() {
		return b(R.id.meeting_item_tv_section);
	}

	public TextView getTime() {
		return b(R.id.meeting_item_tv_time);
	}

	public ImageView getCmeImage() {
		return b(R.id.meeting_item_iv_cme);
	}

	public ImageView getEpnImage() {
		return b(R.id.meeting_item_iv_epn);
	}

	public TextView getUnitNum() {
		return b(R.id.meeting_item_tv_unit_num);
	}

	public TextView getMeetingNum() {
		return b(R.id.meeting_item_tv_meeting_num);
	}

	/**
	 * The progress group uses three ids: this layout, the project's CircleProgressView, and a
	 * text.
	 */
	public View getProgressLayout() {
		return b(R.id.meeting_item_layout_progress);
	}

	public CircleProgressView getProgressView() {
		return b(R.id.meeting_item_v_progress);
	}

	public TextView getProgressText() {
		return b(R.id.meeting_item_tv_progress);
	}
}
