package com.zenvito.yaya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvito.gongzhongzh.TPublicUser_Chatting_Activity;
import com.zenvito.goutong.Activity.GT_Chatting_Activity;
import com.zenvito.goutong.Activity.GT_QunChatting_Activity;
import com.zenvito.goutong.Activity.Gt_QunZhuShou_Activity;
import com.zenvito.goutong.Activity.Yanzxiaoxi_Activity;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.news.CXActivity;
import com.zenvito.ywfl.FileOperation;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen for the tapped message row's mesgtype, clears that row's unread count, then
 * rebuilds and saves the message list.
 */
class MyMessageListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	MyMessageListItemClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {

		System.out.println(mainActivity.messageList.get(position).getMesgtype());
		String senderid = null;

			// In a point-to-point message, fid receives the sender id, MName and xingming both
			// receive the sender name, and oldgid is fixed at 0.
			if (mainActivity.messageList.get(position).getMesgtype().equals("点对点")) {
			senderid = mainActivity.messageList.get(position).getSenderid();
			String xingming = mainActivity.messageList.get(position).getSenderid();
			String fgroupname = mainActivity.messageList.get(position).getSendername();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			bundle.putString("MName", fgroupname);
			bundle.putString("fid", xingming);
			bundle.putString("xingming", fgroupname);
			bundle.putInt("oldgid", 0);
			intent.putExtra("data", bundle);
			intent.setClass(mainActivity, GT_Chatting_Activity.class);

			mainActivity.startActivity(intent);
		} else if (mainActivity.messageList.get(position).getMesgtype().equals("群消息")) {
			mainActivity.isVisible = false;
			// For group messages, senderid holds the group id, and the loop below compares rows
			// against it.
			senderid = mainActivity.messageList.get(position).getQunid();
			Intent intent = new Intent();
			String qunname = mainActivity.messageList.get(position).getQunname();
			String qunid = mainActivity.messageList.get(position).getQunid();
			Bundle bundle = new Bundle();
			bundle.putString("QunName", qunname);
			bundle.putString("QunId", qunid);
			intent.putExtra("Qun", bundle);

			// The group is marked read for this user before its chat opens.
			FileOperation.markGroupRead(qunid, mainActivity.userId);

			intent.setClass(mainActivity, GT_QunChatting_Activity.class);

			mainActivity.startActivity(intent);

		} else if (mainActivity.messageList.get(position).getMesgtype().equals("群助手")) {
			Intent intent = new Intent();

			intent.setClass(mainActivity, Gt_QunZhuShou_Activity.class);

			mainActivity.startActivity(intent);
		} else if (mainActivity.messageList.get(position).getMesgtype().equals("新闻消息")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("type", "行业要闻");
			intent.putExtra("data", bundle);
			intent.setClass(mainActivity, CXActivity.class);
			mainActivity.startActivity(intent);
		} else if (mainActivity.messageList.get(position).getMesgtype().equals("公众账号")) {
			// 公众账号
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("PubUserName",
					mainActivity.messageList.get(position).getSendername());
			// The sender id must be numeric text, or Integer.parseInt throws here.
			bundle.putInt("PubUserId", Integer
					.parseInt(mainActivity.messageList.get(position).getSenderid()));
			intent.putExtra("data", bundle);
			intent.setClass(mainActivity, TPublicUser_Chatting_Activity.class);
			mainActivity.startActivity(intent);

		} else {
			// Any other type opens the verification screen, and senderid is set to that type's
			// label.
			Intent intent = new Intent();
			intent.setClass(mainActivity, Yanzxiaoxi_Activity.class);
			mainActivity.startActivity(intent);
			senderid = "验证消息";
		}

		// isActive decides whether the meeting-list handler starts the refresh thread.
		mainActivity.isActive = false;

		// 更新未读消息数量
		mainActivity.messageList.get(position).setCount(0);
		// 更新界面
		mainActivity.myMessageAdapter.notifyDataSetChanged();

		mainActivity.mymessageList = new ArrayList<Map<String, Object>>();

		// The loop stops one short, so the last row of messageList is never written to the saved
		// list.
		for (int i = 0; i < mainActivity.messageList.size() - 1; i++) {

			// The save file name is the user id followed by "mymessage".
			String filename = mainActivity.userId + "mymessage";

			String mesgtype = mainActivity.messageList.get(i).getMesgtype();
			int unreadcount = 0;
			if (mesgtype.equals("点对点")) {
				if (mainActivity.messageList.get(i).getSenderid() == senderid) {
					unreadcount = 0;
				} else {
					unreadcount = mainActivity.messageList.get(i).getCount();
				}
			} else if (mesgtype.equals("群消息")) {
				if (mainActivity.messageList.get(i).getQunid() == senderid) {
					unreadcount = 0;
				} else {
					unreadcount = mainActivity.messageList.get(i).getCount();
				}
			} else if (mesgtype.equals("验证消息")) {
				unreadcount = 0;
			}
			Mymessage_Bean mymessageinfo = new Mymessage_Bean();

			mymessageinfo = mainActivity.messageList.get(i);

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("msgtitle", mymessageinfo.getMsgtitle());

			map.put("qunname", mymessageinfo.getQunname());

			map.put("messageid", mymessageinfo.getMessageid() + "");
			map.put("senderid", mymessageinfo.getSenderid());
			map.put("sendername", mymessageinfo.getSendername());
			map.put("type", mymessageinfo.getType());
			map.put("senddate", mymessageinfo.getSenddate());
			map.put("time", mymessageinfo.getTime());
			// Unread counts are stored as strings, like messageid.
			map.put("count", unreadcount + "");

			map.put("qunid", mymessageinfo.getQunid());
			map.put("mesgtype", mymessageinfo.getMesgtype());

			map.put("mesread", mymessageinfo.getMesread());
			mainActivity.mymessageList.add(map);

			FileOperation.saveMessageList(mainActivity.mymessageList, filename);
			MyApplication.f().b(mainActivity.mymessageList);

		}

	}

}
