package com.zenvito.yaya;

import android.view.View;
import android.widget.AdapterView;

/** Opens a message found by the search as the message list opens it. */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	SearchItemClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = mainActivity.messageList.indexOf(mainActivity.filteredMessages.get(position));
		new MyMessageListItemClickListener(mainActivity).onItemClick(parent, view, index, id);
	}
}
