/*
 * Starts the settings screen from the side menu; the main screen is not finished here, so the user
 * can come back to it.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.view.View;
import com.zenvito.yaya.ShezActivity;

/** The side menu's settings. */
class SzClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	SzClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.startActivity(new Intent(mainActivity, ShezActivity.class));
	}
}
