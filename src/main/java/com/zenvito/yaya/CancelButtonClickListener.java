/*
 * Clears the search text and hides both the result list and the search bar, writing the main
 * activity's fields directly.
 */
package com.zenvito.yaya;

import android.view.View;

/** Closes the search bar and its results. */
class CancelButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	CancelButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.searchEditText.setText("");
		mainActivity.searchListView.setVisibility(View.GONE);
		mainActivity.searchLayout.setVisibility(View.GONE);
	}
}
