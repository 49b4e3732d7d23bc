/*
 * Orders public account messages by their sendTime string; text() turns a missing time into an
 * empty string, which is smaller than any non-empty one and so puts that message first.
 */
package com.zenvito.yaya;

import com.zenvito.gongzhongzh.utils.TPublicMessage_Bean;

import java.util.Comparator;

/** Orders fetched public account messages by send time, oldest first. */
class SortPublicMessagesComparator implements Comparator<Object> {
	final MainActivity mainActivity;

	SortPublicMessagesComparator(MainActivity parent) {
		this.mainActivity = parent;
	}

	public int compare(Object a, Object b) {
		return text(((TPublicMessage_Bean) a).getSendTime()).compareTo(text(((TPublicMessage_Bean) b).getSendTime()));
	}

	private static String text(String time) {
		return time == null ? "" : time;
	}
}
