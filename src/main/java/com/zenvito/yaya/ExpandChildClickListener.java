/*
 * Opens the chat screen for a friend tapped in the grouped friend list: it fetches the friend's
 * bean by group and child position, then passes its id, group name, name and group id to
 * GT_Chatting_Activity.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenvito.goutong.Activity.GT_Chatting_Activity;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;

	class ExpandChildClickListener implements ExpandableListView.OnChildClickListener {
		final MainActivity mainActivity;

		ExpandChildClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			GT_FriendList_Bean gtList = mainActivity.expandAdapter.getChildBean(
					groupPosition, childPosition);
			Intent intent = new Intent();

			int fid = gtList.getFid();
			String fgroupname = gtList.getMName();
			String xingming = gtList.getXingming();
			int oldgid = gtList.getGid();

			// The values travel as one Bundle under the key "data", so the chat screen must read
			// them from there; fid is sent as text while oldgid stays an int.
			Bundle bundle = new Bundle();
			bundle.putString("MName", fgroupname);
			bundle.putString("fid", fid + "");
			bundle.putString("xingming", xingming);
			bundle.putInt("oldgid", oldgid);

			intent.putExtra("data", bundle);
			intent.setClass(mainActivity, GT_Chatting_Activity.class);
			mainActivity.startActivity(intent);

			// Returning false leaves the click unconsumed, so the list's own handling still runs.
			return false;
		}
	}
