/*
 * Opens the favourites screen with a plain intent on each tap; nothing else on the main screen is
 * read or changed.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.view.View;
import com.zenvito.yaya.Wodesouchangjia;

/** The message toolbar's favourites. */
class ScClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	ScClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.startActivity(new Intent(mainActivity, Wodesouchangjia.class));
	}
}
