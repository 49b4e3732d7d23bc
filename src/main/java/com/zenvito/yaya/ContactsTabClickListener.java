package com.zenvito.yaya;

import android.view.View;

/** The contacts tab: shows the friends by group; a search searches friends. */
class ContactsTabClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	ContactsTabClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.currentTab = 3;
		mainActivity.searchMode = 3;
		mainActivity.showContactsTab();
	}
}
