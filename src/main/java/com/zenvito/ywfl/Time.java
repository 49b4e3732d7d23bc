/*
 * Formats the current local time as year-month-day, two spaces, then hour:minute:second, without
 * zero padding, so 9:05:07 prints as 9:5:7.
 */
package com.zenvito.ywfl;

import java.util.Calendar;

public class Time {
	public static String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months count from 0, hence the +1.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int curr_hour = c.get(Calendar.HOUR_OF_DAY);
		int curr_minuter = c.get(Calendar.MINUTE);
		int curr_seconds = c.get(Calendar.SECOND);
		return year + "-" + month + "-" + day + "  " + curr_hour + ":"
				+ curr_minuter + ":" + curr_seconds;
	}
}
