/*
 * Opens the search bar with an empty box, so no earlier query lingers, and stamps searchMode with
 * the tab that was current at the tap.
 */
package com.zenvito.yaya;

import android.view.View;

/** Opens the search bar for the current tab. */
class SearchButtonClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	SearchButtonClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		mainActivity.searchMode = mainActivity.currentTab;
		mainActivity.searchLayout.setVisibility(View.VISIBLE);
		mainActivity.searchEditText.setText("");
	}
}
