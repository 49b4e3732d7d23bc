package com.zenvito.yaya;

/**
 * Fetches what is new (verification, personal, public and group messages, friends and groups)
 * off the main thread, then lets SyncHandler show it.
 */
class RefreshThread extends Thread {
	final MainActivity mainActivity;

	RefreshThread(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void run() {
		mainActivity.syncYzMessages();
		mainActivity.syncPersonalMessages();
		mainActivity.syncPublicMessages();
		mainActivity.syncGroupMessages();
		mainActivity.loadFriendsAndGroups();
		mainActivity.syncHandler.sendEmptyMessage(0);
	}
}
