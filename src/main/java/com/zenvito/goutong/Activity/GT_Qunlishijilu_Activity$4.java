/*
 * Handler that drives the refresh loop: on message 1 it refreshes the list when receivedMessages
 * is non-empty, starts a new refresh thread unless exitFlag is set, and sets refreshDelay to 5000
 * ms.
 */
package com.zenvito.goutong.Activity;

import android.os.Handler;
import android.os.Message;

class GT_Qunlishijilu_Activity$4 extends Handler {


	
	GT_Qunlishijilu_Activity$4(GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity=groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {

				case 1:
					try {
	
						if (activity.receivedMessages.size() != 0) {

							activity.refreshList();

						}
						// exitFlag becomes 1 only when the leave button finishes the activity,
						// which ends the loop.
						if (activity.exitFlag == 0) {
							activity.startRefreshThread();
						}
	
						activity.refreshDelay = 5000;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
		super.handleMessage(msg);
	}
}
