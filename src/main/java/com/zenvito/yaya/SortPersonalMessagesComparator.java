/*
 * Sorts personal messages by comparing time strings character by character, so the order is
 * chronological only when all times share one fixed-width format: "9:05" sorts after "10:00".
 */
package com.zenvito.yaya;

import com.zenvito.goutong.Bean.Mymessage_Bean;

import java.util.Comparator;

/** Orders fetched personal messages by send time, oldest first. */
class SortPersonalMessagesComparator implements Comparator<Object> {
	final MainActivity mainActivity;

	SortPersonalMessagesComparator(MainActivity parent) {
		this.mainActivity = parent;
	}

	public int compare(Object a, Object b) {
		return text(((Mymessage_Bean) a).getTime()).compareTo(text(((Mymessage_Bean) b).getTime()));
	}

	private static String text(String time) {
		return time == null ? "" : time;
	}
}
