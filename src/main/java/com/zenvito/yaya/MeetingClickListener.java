package com.zenvito.yaya;

/** Shows the meetings, as the meetings tab does. */
class MeetingClickListener extends MeetingTabClickListener {

	MeetingClickListener(MainActivity parent) {
		super(parent);
	}
}
