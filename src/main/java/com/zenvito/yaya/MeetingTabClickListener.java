package com.zenvito.yaya;

import android.view.View;

/** The meetings tab: shows the meeting list; a search filters meetings by name. */
class MeetingTabClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	MeetingTabClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.currentTab = 2;
		mainActivity.searchMode = 2;
		mainActivity.showMeetingTab();
	}
}
