/*
 * Answers the delete dialog's cancel button by doing nothing, so the message stays in the list.
 */
package com.zenvito.yaya;

import android.content.DialogInterface;

	class DeleteCancelClickListener implements android.content.DialogInterface.OnClickListener {
		final MainActivity mainActivity;

		DeleteCancelClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}

	}
