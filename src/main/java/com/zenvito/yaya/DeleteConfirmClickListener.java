/*
 * Deletes a message after the user confirms: it removes the entry at the stored position,
 * refreshes the list view, then rebuilds key/value rows from the remaining messages, saves them
 * under the user's id plus "mymessage" and passes them to MyApplication.f().b.
 */
package com.zenvito.yaya;

import android.content.DialogInterface;

import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.ywfl.FileOperation;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class DeleteConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	private final int position;

	DeleteConfirmClickListener(MainActivity parent,int position) {
		this.mainActivity = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// position is fixed when the dialog is built, so it must still point at the same message
		// when confirm is pressed.
		mainActivity.messageList.remove(position);
		// 更新消息
		mainActivity.myMessageAdapter.notifyDataSetChanged();

		mainActivity.mymessageList = new ArrayList<Map<String, Object>>();

		// The loop stops one short of the end, so the last entry of messageList is never copied;
		// with four messages left, indexes 0 to 2 are saved.
		for (int i = 0; i < mainActivity.messageList.size() - 1; i++) {

			String filename = mainActivity.userId + "mymessage";
			Mymessage_Bean mymessageinfo = new Mymessage_Bean();

			mymessageinfo = mainActivity.messageList.get(i);

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("msgtitle", mymessageinfo.getMsgtitle());

			map.put("qunname", mymessageinfo.getQunname());

			// messageid is stored as text, and every saved row gets its count reset to "0".
			map.put("messageid", mymessageinfo.getMessageid() + "");
			map.put("senderid", mymessageinfo.getSenderid());
			map.put("sendername", mymessageinfo.getSendername());
			map.put("type", mymessageinfo.getType());
			map.put("senddate", mymessageinfo.getSenddate());

			map.put("time", mymessageinfo.getTime());
			map.put("count", 0 + "");

			map.put("qunid", mymessageinfo.getQunid());
			map.put("mesgtype", mymessageinfo.getMesgtype());
			map.put("mesread", mymessageinfo.getMesread());
			mainActivity.mymessageList.add(map);

		}
		// saved once the rows are gathered, also when no row is left to save
		FileOperation.saveMessageList(mainActivity.mymessageList, mainActivity.userId + "mymessage");
		MyApplication.f().b(mainActivity.mymessageList);

	}

}
