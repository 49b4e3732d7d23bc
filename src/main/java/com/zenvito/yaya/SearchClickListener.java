/*
 * Shows the result list, then runs the search that fits the current tab.
 */
package com.zenvito.yaya;

import android.view.View;

/** Searches the current tab for the text typed. */
class SearchClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	SearchClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.searchListView.setVisibility(View.VISIBLE);
		// Tab 1 searches messages and tab 3 friends; any other tab value filters the meetings and
		// then shows that list.
		if (mainActivity.currentTab == 1) {
			mainActivity.searchMessages();
		} else if (mainActivity.currentTab == 3) {
			mainActivity.searchFriends();
		} else {
			mainActivity.filterMeetings();
			mainActivity.showSearchMeetingList();
		}
	}
}
