package com.zenvito.goutong.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current time as the chat screens store it with a message: "yyyy-MM-dd HH:mm:ss", the form
 * that the chat adapters cut into day and clock and that Http.Time parses.
 */
public class Util {
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getCurrentDate() {
		return getCurrentTime();
	}

	public static String getTimeString() {
		return getCurrentTime();
	}
}
