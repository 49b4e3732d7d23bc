package com.zenvito.zy.function.forum.test;

public class Constant {
	/**
	 * Static and not final, so it stays null until some code assigns it.
	 */
	public static String serverUrl;
}
