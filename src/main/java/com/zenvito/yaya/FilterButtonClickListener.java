package com.zenvito.yaya;

import android.view.View;

/** Opens or closes the meeting filter panel. */
class FilterButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	FilterButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.drawer.animateToggle();
	}
}
