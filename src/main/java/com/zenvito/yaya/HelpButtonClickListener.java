package com.zenvito.yaya;

import android.view.View;

/** Opens the help panel about publishing meetings. */
class HelpButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	HelpButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.multiDrawer.e();
	}
}
