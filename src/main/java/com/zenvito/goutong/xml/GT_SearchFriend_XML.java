/*
 * Downloads a friend-search result through Conn.openStream and parses it with
 * GT_SearchFriend_MySAXHandler. The list is returned and also kept in the static friends field.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GT_SearchFriend_XML {
	public static ArrayList friends;

	@SuppressWarnings("unchecked")
	public static ArrayList loadFriends(Context context, String url) {

		GT_SearchFriend_MySAXHandler handle = new GT_SearchFriend_MySAXHandler();
		InputStream is;

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches on localName, and SAX fills in localName only when namespace
			// processing is on.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			is = Conn.openStream(url);
			try {
				parser.parse(is, handle);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Failures are only printed. The result below is then the beans finished before the
			// failure, or null if parsing never reached startDocument.
			e.printStackTrace();
		}

		friends = handle.getFriends();

		return friends;
	}
}
