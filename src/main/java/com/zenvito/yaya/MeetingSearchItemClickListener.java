package com.zenvito.yaya;

/** Opens a meeting found by the search, as the meeting list does (the search shows the same meetings). */
class MeetingSearchItemClickListener extends MeetingListItemClickListener {

	MeetingSearchItemClickListener(MainActivity parent) {
		super(parent);
	}
}
