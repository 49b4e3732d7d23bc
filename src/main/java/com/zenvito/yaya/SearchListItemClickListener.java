package com.zenvito.yaya;

import android.view.View;
import android.widget.AdapterView;

/** Opens the chat with a friend found by the search as the friend list opens it. */
class SearchListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	SearchListItemClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = mainActivity.friendList.indexOf(mainActivity.filteredFriends.get(position));
		new AllFriendsItemClickListener(mainActivity).onItemClick(parent, view, index, id);
	}
}
