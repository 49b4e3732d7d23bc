package com.zenvito.yaya;

/** Closes the search, as the search bar's cancel does. */
class CancelClickListener extends CancelButtonClickListener {

	CancelClickListener(MainActivity parent) {
		super(parent);
	}
}
