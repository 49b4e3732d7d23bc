/*
 * Adds today's year, day of year, month and day as strings to a caller's map and returns that same
 * map.
 */
package com.zenvito.utils;

import java.util.Calendar;
import java.util.HashMap;

public class JXTimeUtils {
	public static HashMap putDateFields(HashMap params) {
		Calendar calendar = Calendar.getInstance();

		String year = String.valueOf(calendar.get(Calendar.YEAR));
		String day_year = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR));
		// Calendar months start at 0, hence +1. Month and day are zero-padded to two digits (March
		// 5 gives "03" and "05"); day_year is not padded.
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		if (month.length() == 1) {
			month = '0' + month;
		}
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if (day.length() == 1) {
			day = '0' + day;
		}
		params.put("year", year);
		params.put("day_year", day_year);
		params.put("month", month);
		params.put("day", day);
		return params;
	}
}
