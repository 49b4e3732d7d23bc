package com.zenvito.zy.function.forum.test;

public class Constant {
	/**
	 * Static and not final, so it stays null until some code assigns it.
	 */
	public static String serverUrl;
	/** The forum platform: posts are issued to platformData + "forum/update", images to "forum/imgUpdate". */
	public static final String platformData = "http://www.forum-server.example:8999/";
}
