/*
 * Applies the choice from the status list dialog: indexes 0 to 3 each put the same text on the
 * status label and in statusFilter, while any other index leaves both unchanged.
 */
package com.zenvito.yaya;

import android.content.DialogInterface;

	class StatusItemsClickListener implements android.content.DialogInterface.OnClickListener {
		final MainActivity mainActivity;

		StatusItemsClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// which is only a position, so the dialog's items must stay in this order.
			if (which == 0) {
				mainActivity.statusTextView.setText("不限");
				mainActivity.statusFilter = "不限";
			} else if (which == 1) {
				mainActivity.statusTextView.setText("进行中");
				mainActivity.statusFilter = "进行中";
			} else if (which == 2) {
				mainActivity.statusTextView.setText("未开始");
				mainActivity.statusFilter = "未开始";
			} else if (which == 3) {
				mainActivity.statusTextView.setText("已结束");
				mainActivity.statusFilter = "已结束";
			}
		}
	}
