/*
 * Thread for one refresh round: it sleeps refreshDelay milliseconds, calls fetchMessages off the
 * UI thread, then sends message 1 to the activity's handler, which may start the next round.
 */
package com.zenvito.goutong.Activity;

/**
 * 实时刷新信息
 */
class GT_Qunlishijilu_Activity$14 extends Thread {


	
	GT_Qunlishijilu_Activity$14(GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}
	
	final GT_Qunlishijilu_Activity activity;
	
	
	@Override
	public void run() {
		try {
			sleep(activity.refreshDelay);
			activity.fetchMessages();
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
