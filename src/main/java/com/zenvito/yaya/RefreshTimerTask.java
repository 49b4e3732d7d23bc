package com.zenvito.yaya;

import java.util.TimerTask;

/** Loads the meetings off the main thread, then lets RefreshHandler show them. */
class RefreshTimerTask extends TimerTask {
	final MainActivity mainActivity;

	RefreshTimerTask(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void run() {
		synchronized (mainActivity) { // one load at a time: the screen's start and SyncHandler's round can start two at once
			mainActivity.loadMeetings();
		}
		mainActivity.refreshHandler.sendEmptyMessage(0);
	}
}
