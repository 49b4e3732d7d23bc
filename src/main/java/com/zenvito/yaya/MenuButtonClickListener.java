/*
 * Toggles the side menu: a tap closes it when isOpened reports it open, and opens it otherwise, so
 * repeated taps alternate.
 */
package com.zenvito.yaya;

import android.view.View;

/** Opens or closes the side menu. */
class MenuButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	MenuButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity.slidingLayout.isOpened()) {
			mainActivity.slidingLayout.close();
		} else {
			mainActivity.slidingLayout.open();
		}
	}
}
