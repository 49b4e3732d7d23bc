/*
 * A tap asks to confirm deleting the selected row; with no selection, shown by a negative
 * selectedIndex, nothing happens.
 */
package com.zenvito.yaya;

import android.view.View;

/** Asks to delete the selected message. */
class DeleteButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	DeleteButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity.selectedIndex >= 0) {
			mainActivity.confirmDelete(mainActivity.selectedIndex);
		}
	}
}
