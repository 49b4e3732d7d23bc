/*
 * Opens a chat with the tapped friend: it reads that friend from the main screen's friendList and
 * passes the friend's id, group name, name and old group id to GT_Chatting_Activity in a Bundle
 * under the extra "data".
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvito.goutong.Activity.GT_Chatting_Activity;

	class AllFriendsItemClickListener implements AdapterView.OnItemClickListener {
		final MainActivity mainActivity;

		AllFriendsItemClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mainActivity.isVisible = false;
			Intent intent = new Intent();

			// Position indexes friendList directly, so the list's rows must follow friendList
			// order.
			int fid = mainActivity.friendList.get(position).getFid();
			String fgroupname = mainActivity.friendList.get(position).getMName();
			String xingming = mainActivity.friendList.get(position).getXingming();
			int oldgid = mainActivity.friendList.get(position).getGid();

			Bundle bundle = new Bundle();
			bundle.putString("MName", fgroupname);
			// The fid goes as a string (42 becomes "42") but oldgid as an int, so the chat screen
			// must read each with the matching getter.
			bundle.putString("fid", fid + "");
			bundle.putString("xingming", xingming);
			bundle.putInt("oldgid", oldgid);

			intent.putExtra("data", bundle);
			intent.setClass(mainActivity, GT_Chatting_Activity.class);
			mainActivity.startActivity(intent);
		}

	}
