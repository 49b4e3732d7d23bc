package com.zenvito.yaya;

import android.content.Intent;
import android.view.View;
import com.zenvito.friendscircle.MesgRemind_Activity;

/** The side menu's reminders: the friend circle messages about the user's shares. */
class TxClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	TxClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.startActivity(new Intent(mainActivity, MesgRemind_Activity.class));
	}
}
