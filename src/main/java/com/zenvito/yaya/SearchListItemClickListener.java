package com.zenvito.yaya;

import android.view.View;
import android.widget.AdapterView;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;

/**
 * Opens the chat with a friend found by the search as the friend list opens it: the list's row of the same friend
 * (fid), as the screen's refresh (every 20 s) and its return replace the rows the search found.
 */
class SearchListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	SearchListItemClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int fid = ((GT_FriendList_Bean) mainActivity.filteredFriends.get(position)).getFid();
		for (int index = 0; index < mainActivity.friendList.size(); index++) {
			if (mainActivity.friendList.get(index).getFid() == fid) {
				new AllFriendsItemClickListener(mainActivity).onItemClick(parent, view, index, id);
				return;
			}
		}
	}
}
