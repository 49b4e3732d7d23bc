/*
 * Only dismisses the session-expired dialog; nothing else on the screen is touched, so the user
 * stays where they were.
 */
package com.zenvito.yaya;

import android.content.DialogInterface;

/** Keeps the screen after the session-expired notice. */
class SessionCancelClickListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	SessionCancelClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
