package com.zenvito.yaya;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Shows what RefreshThread fetched (message list, contacts) and, while the screen is active,
 * schedules the next refresh after timerDelay, in place of one still to come; a closed screen does neither.
 * Until a meeting round has answered (timerDelay still 0) the screen's own round of onResume is the one to come.
 */
class SyncHandler extends Handler {
	final MainActivity mainActivity;
	/** The timer of the next refresh this handler scheduled. */
	private Timer next;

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
		if (mainActivity.isActive && mainActivity.timerDelay > 0) {
			if (next != null) {
				next.cancel(); // one next refresh, however many rounds came (the screen's start and each return to it start one)
			}
			(next = new Timer()).schedule(new RefreshTimerTask(mainActivity), mainActivity.timerDelay);
		}
	}
}
