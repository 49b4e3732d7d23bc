/*
 * Opens the profile screen from the main activity on each click; the main activity is not finished
 * and stays beneath it.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.view.View;
import com.zenvito.userinfomanager.MyCenterActivity;

/** The side menu's edit button: the user's profile. */
class BjClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	BjClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.startActivity(new Intent(mainActivity, MyCenterActivity.class));
	}
}
