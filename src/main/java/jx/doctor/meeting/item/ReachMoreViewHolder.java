/*
 * Holds a see-more row. Its constructor also builds a UnitNumItemViewHolder and a
 * MeetingItemViewHolder from the same itemView. Callers reach the more text through this class and
 * the unit num or meeting widgets through the two nested holders.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.adapter.holder.user.UnitNumItemViewHolder;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 点击查看更多栏
 */
public class ReachMoreViewHolder extends ItemBinder {
	private UnitNumItemViewHolder unitNumItem;
	private MeetingItemViewHolder meetingItem;

	public ReachMoreViewHolder(@NonNull View itemView) {
		super(itemView);
		unitNumItem = new UnitNumItemViewHolder(itemView);
		meetingItem = new MeetingItemViewHolder(itemView);
	}

	public UnitNumItemViewHolder getUnitNumItem() {
		return unitNumItem;
	}

	public MeetingItemViewHolder getMeetingItem() {
		return meetingItem;
	}

	public TextView getMoreText() {
		return b(R.id.reach_more_tv);
	}
}
