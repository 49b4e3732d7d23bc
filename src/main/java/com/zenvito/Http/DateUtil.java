package com.zenvito.Http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the message and notice times of the older screens ("yyyy-MM-dd HH:mm:ss", or without
 * seconds or time); a text that is no such time reads as the earliest time, so it sorts first.
 * The letter-named member is the same reading under the name obfuscated callers use.
 */
public class DateUtil {

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	public static Date parseDate(String text) {
		if (text != null) {
			for (String pattern : PATTERNS) {
				try {
					return new SimpleDateFormat(pattern).parse(text.trim());
				} catch (ParseException e) {
					// try the next pattern
				}
			}
		}
		return new Date(0);
	}

	public static Date toDate(String text) {
		return parseDate(text);
	}

	public static Date a(String text) {
		return parseDate(text);
	}
}
