/*
 * Dialog handler for the message at selectedPosition: choice 0 removes it from localMessages,
 * saves, sends its content again with its type and refreshes; choice 1 removes it from
 * localMessages and messageList, saves and notifies the adapter.
 */
package com.zenvito.goutong.Activity;

import android.content.DialogInterface;

import com.zenvito.ywfl.FileOperation;

class GT_Qunlishijilu_Activity$8 implements
		DialogInterface.OnClickListener {

	
	GT_Qunlishijilu_Activity$8(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// selectedPosition comes from messageList but is also used on localMessages, so the two
		// lists are expected to line up.
		if (which == 0) {
			activity.localMessages.remove(activity.selectedPosition);
			FileOperation.saveGroupChatting(activity.localMessages, activity.historyPath + activity.groupId);
			activity.sendMessage(activity.content, activity.contentType);
			activity.refreshList();
		} else if (which == 1) {
			activity.localMessages.remove(activity.selectedPosition);
			FileOperation.saveGroupChatting(activity.localMessages, activity.historyPath + activity.groupId);
			activity.messageList.remove(activity.selectedPosition);
			activity.adapter.notifyDataSetChanged();

		}
	}

}
