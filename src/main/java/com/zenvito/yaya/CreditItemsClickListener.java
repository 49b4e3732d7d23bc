package com.zenvito.yaya;

import android.content.DialogInterface;

	class CreditItemsClickListener implements android.content.DialogInterface.OnClickListener {
		final MainActivity mainActivity;

		CreditItemsClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// which is the index of the chosen item, and its order must match the dialog's items.
			// Label and creditFilter always receive the same text, and indexes above 2 change
			// nothing.
			if (which == 0) {
				mainActivity.creditTextView.setText("不限");
				mainActivity.creditFilter = "不限";
			} else if (which == 1) {
				mainActivity.creditTextView.setText("有");
				mainActivity.creditFilter = "有";
			} else if (which == 2) {
				mainActivity.creditTextView.setText("无");
				mainActivity.creditFilter = "无";
			}
		}
	}
