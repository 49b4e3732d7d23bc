package com.zenvito.zy.function.forum.test;

import android.os.Environment;

public class Constant {
	/**
	 * The file a photo taken for a post goes to: the camera writes it, then the post compresses it
	 * in place and uploads it.
	 */
	public static String serverUrl = Environment.getExternalStorageDirectory() + "/forumphoto.jpg";
	/** The forum platform: posts are issued to platformData + "forum/update", images to "forum/imgUpdate". */
	public static final String platformData = "http://www.forum-server.example:8999/";
}
