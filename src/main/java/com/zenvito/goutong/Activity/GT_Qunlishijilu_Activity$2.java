/*
 * Click listener that clears the group's saved history by saving an empty MessageModel list, shows
 * a toast saying the history is cleared, then refreshes the list.
 */
package com.zenvito.goutong.Activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenvito.goutong.utils.MessageModel;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.ywfl.FileOperation;

import java.util.ArrayList;

/**
 * 清空历史记录
 */
class GT_Qunlishijilu_Activity$2 implements OnClickListener {

	
	
	
	GT_Qunlishijilu_Activity$2(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	@Override
	public void onClick(View v) {
		// The path is historyPath followed by groupId, the same file the delete and resend dialog
		// saves to.
		FileOperation.saveGroupChatting(new ArrayList<MessageModel>(),
				String.valueOf(activity.historyPath) + activity.groupId);
		ActionUtil.showToast(activity, "历史记录已清空");
		activity.refreshList();

	}

}
