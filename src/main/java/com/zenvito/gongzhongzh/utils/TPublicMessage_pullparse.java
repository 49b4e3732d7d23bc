/*
 * Downloads a message feed from the path and parses it with PullParseService_TPublicMessage,
 * keeping the result in a shared static list that loadMessages both sets and returns.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

public class TPublicMessage_pullparse {

	@SuppressWarnings("rawtypes")
	public static ArrayList messages = null;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ArrayList loadMessages(Context context, String path) {
		// Reset before the fetch, so a null stream, a thrown exception or an OutOfMemoryError
		// returns an empty list rather than the previous result.
		messages = new ArrayList();
		try {
			InputStream inputStream = Conn.openStreamLongTimeout(path);
			if (inputStream!=null) {
				messages = (ArrayList) PullParseService_TPublicMessage.parseMessages(inputStream); // 解析
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return messages;
	}
}
