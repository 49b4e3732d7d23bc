package com.zenvito.yaya;

/** A button of the message toolbar whose action beyond leaving the selection is not known. */
class ZBiaoClickListener extends CancleButtonClickListener {

	ZBiaoClickListener(MainActivity parent) {
		super(parent);
	}
}
