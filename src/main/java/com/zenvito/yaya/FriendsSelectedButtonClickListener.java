/*
 * Runs filterMeetings, then builds a new adapter over displayedMeetings and sets it on the list
 * before closing the drawer.
 */
package com.zenvito.yaya;

import android.view.View;
import com.zenvito.meeting.xml.MeetingList_Adapter;

/** Applies the meeting filters chosen and closes the panel. */
class FriendsSelectedButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	FriendsSelectedButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.filterMeetings();
		// A fresh adapter is built on each tap, so the list shows whatever displayedMeetings holds
		// once filterMeetings returns.
		mainActivity.meetingAdapter = new MeetingList_Adapter(mainActivity, mainActivity.displayedMeetings);
		mainActivity.meetingListView.setAdapter(mainActivity.meetingAdapter);
		mainActivity.drawer.animateClose();
	}
}
