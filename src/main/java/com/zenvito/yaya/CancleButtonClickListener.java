/*
 * Sets the main activity's selected index to -1, the value standing for no selected message.
 */
package com.zenvito.yaya;

import android.view.View;

/** Leaves the selected message unselected. */
class CancleButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	CancleButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.selectedIndex = -1;
	}
}
