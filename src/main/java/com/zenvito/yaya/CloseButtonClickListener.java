/*
 * Only animates the drawer shut; unlike the apply button it neither calls filterMeetings nor
 * replaces the meeting adapter.
 */
package com.zenvito.yaya;

import android.view.View;

/** Closes the meeting filter panel unchanged. */
class CloseButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	CloseButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.drawer.animateClose();
	}
}
