/*
 * Compares time strings with a and b swapped, so larger text sorts first; this follows time order
 * only if all times share one fixed-width format.
 */
package com.zenvito.yaya;

import com.zenvito.goutong.Bean.Mymessage_Bean;

import java.util.Comparator;

/** Orders the message list by send time, newest first. */
class MessageListComparator implements Comparator<Object> {
	final MainActivity mainActivity;

	MessageListComparator(MainActivity parent) {
		this.mainActivity = parent;
	}

	public int compare(Object a, Object b) {
		return text(((Mymessage_Bean) b).getTime()).compareTo(text(((Mymessage_Bean) a).getTime()));
	}

	private static String text(String time) {
		// A null time becomes empty text, which sorts last instead of throwing.
		return time == null ? "" : time;
	}
}
