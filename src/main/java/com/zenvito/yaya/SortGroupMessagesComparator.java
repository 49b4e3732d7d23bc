/*
 * Compares two fetched group messages by their time text for sorting; a null time counts as an
 * empty string, so it sorts before any message with a time.
 */
package com.zenvito.yaya;

import com.zenvito.goutong.Bean.Mymessage_Bean;

import java.util.Comparator;

/** Orders fetched group messages by send time, oldest first. */
class SortGroupMessagesComparator implements Comparator<Object> {
	final MainActivity mainActivity;

	SortGroupMessagesComparator(MainActivity parent) {
		this.mainActivity = parent;
	}

	public int compare(Object a, Object b) {
		return text(((Mymessage_Bean) a).getTime()).compareTo(text(((Mymessage_Bean) b).getTime()));
	}

	private static String text(String time) {
		return time == null ? "" : time;
	}
}
