/*
 * Starts the personal centre screen on each tap with a plain intent that carries no extras or
 * flags.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.view.View;
import com.zenvito.gengduo.WodezhongxinActivity;

/** The side menu's personal centre. */
class GrsetClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	GrsetClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.startActivity(new Intent(mainActivity, WodezhongxinActivity.class));
	}
}
