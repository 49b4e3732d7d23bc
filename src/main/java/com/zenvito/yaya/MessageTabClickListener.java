package com.zenvito.yaya;

import android.view.View;

/** The messages tab: shows the message list; a search searches messages. */
class MessageTabClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	MessageTabClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.currentTab = 1;
		mainActivity.searchMode = 1;
		mainActivity.showMessageTab();
	}
}
