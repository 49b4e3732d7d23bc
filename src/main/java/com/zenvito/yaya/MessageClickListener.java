package com.zenvito.yaya;

/** Shows the messages, as the messages tab does. */
class MessageClickListener extends MessageTabClickListener {

	MessageClickListener(MainActivity parent) {
		super(parent);
	}
}
