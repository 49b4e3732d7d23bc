package com.zenvito.yaya;

import android.view.View;

/** Shows or hides the add menu (add friend, add group, create group, meeting reminders, my files). */
class AddButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	AddButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.titleMenuLayout.setVisibility(
				mainActivity.titleMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
