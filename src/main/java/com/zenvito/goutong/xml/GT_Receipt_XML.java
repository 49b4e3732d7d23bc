/*
 * Fetches receipts by posting to a url through Conn and handing the stream to PullParseService;
 * each call replaces the static receipts field.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

public class GT_Receipt_XML {

	public static ArrayList receipts;

	@SuppressWarnings("unchecked")
	public static ArrayList loadReceipts(Context context, String url) {

		receipts = new ArrayList();
		InputStream is = null;

		try {
			is = Conn.postUrlForStream(url);
			if (is != null) {
				// If the stream is null, or if either call throws, the empty list created above is
				// returned.
				receipts = (ArrayList) PullParseService.parseReceipts(is);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return receipts;
	}
}
