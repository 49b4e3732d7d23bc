package com.zenvito.yaya;

import android.view.View;
import android.widget.AdapterView;

import com.zenvito.goutong.Bean.Mymessage_Bean;

import java.util.Objects;

/**
 * Opens a message found by the search as the message list opens it: the list's row of the same conversation (type,
 * sender, group), as the screen's refresh (every 20 s) replaces the rows the search found.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	SearchItemClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Mymessage_Bean found = (Mymessage_Bean) mainActivity.filteredMessages.get(position);
		for (int index = 0; index < mainActivity.messageList.size(); index++) {
			Mymessage_Bean row = mainActivity.messageList.get(index);
			if (Objects.equals(row.getMesgtype(), found.getMesgtype()) && Objects.equals(row.getSenderid(), found.getSenderid())
					&& Objects.equals(row.getQunid(), found.getQunid())) {
				new MyMessageListItemClickListener(mainActivity).onItemClick(parent, view, index, id);
				return;
			}
		}
	}
}
