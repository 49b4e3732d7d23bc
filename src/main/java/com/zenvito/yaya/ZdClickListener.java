package com.zenvito.yaya;

/** A button of the message toolbar whose action beyond leaving the selection is not known. */
class ZdClickListener extends CancleButtonClickListener {

	ZdClickListener(MainActivity parent) {
		super(parent);
	}
}
