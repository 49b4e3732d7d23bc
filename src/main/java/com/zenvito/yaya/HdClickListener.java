package com.zenvito.yaya;

/** A button of the message toolbar whose action beyond leaving the selection is not known. */
class HdClickListener extends CancleButtonClickListener {

	HdClickListener(MainActivity parent) {
		super(parent);
	}
}
