package com.zenvito.yaya;

import android.os.Handler;
import android.os.Message;

/**
 * Shows what RefreshThread fetched (message list, contacts) and, while the screen is active,
 * schedules the next refresh after timerDelay; a closed screen does neither.
 */
class SyncHandler extends Handler {
	final MainActivity mainActivity;

	SyncHandler(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mainActivity.isFinishing()) {
			return; // the screen was closed (the doctor signed out or left the app): its refresh ends
		}
		mainActivity.loadMessageList();
		mainActivity.showContactsExpandable();
		if (mainActivity.isActive) {
			mainActivity.scheduleRefreshTask();
		}
	}
}
