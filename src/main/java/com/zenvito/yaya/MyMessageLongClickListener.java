package com.zenvito.yaya;

import android.view.View;
import android.widget.AdapterView;

	class MyMessageLongClickListener implements AdapterView.OnItemLongClickListener {
		final MainActivity mainActivity;

		MyMessageLongClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view,
				int position, long id) {

			// Every row except the last can be deleted by a long press; the last row ignores it.
			if (mainActivity.messageList.size() - 1 != position) {
				mainActivity.confirmDelete(position);
				return true; // the press is taken: the row's tap does not run too
			}
			return false;
		}

	}
