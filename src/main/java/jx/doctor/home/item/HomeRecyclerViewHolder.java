/*
 * Holds a home-list item that wraps a WrapRecyclerView. The constructor builds a
 * HomeMeetingViewHolder and a HomeMeetFolderViewHolder from the same itemView, so one item view
 * serves the meeting, folder and recycler-view getters alike.
 */
package jx.doctor.home.item;

import android.support.annotation.NonNull;
import android.view.View;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.view.recycler.WrapRecyclerView;

/**
 * 整个列表
 */
public class HomeRecyclerViewHolder extends ItemBinder {

	/**
	 * Both nested holders are set once in the constructor and returned unchanged by their getters.
	 */
	private HomeMeetingViewHolder meetingHolder;
	private HomeMeetFolderViewHolder folderHolder;

	public HomeRecyclerViewHolder(@NonNull View itemView) {
		super(itemView);
		meetingHolder = new HomeMeetingViewHolder(itemView);
		folderHolder = new HomeMeetFolderViewHolder(itemView);
	}

	public HomeMeetingViewHolder getMeetingHolder() {
		return meetingHolder;
	}

	public HomeMeetFolderViewHolder getFolderHolder() {
		return folderHolder;
	}

	public WrapRecyclerView getRecyclerView() {
		return b(R.id.home_recycler_view);
	}
}
