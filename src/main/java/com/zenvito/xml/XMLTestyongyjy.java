/*
 * Downloads the XML at the given URL, parses it with a SAX handler and returns the list that
 * handler built. The static items field keeps the most recent result.
 */
package com.zenvito.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XMLTestyongyjy {

	public static ArrayList items = null;

	public static ArrayList loadItems(Context context,String url,String id) {
		MySAXHandler1 handler = new MySAXHandler1();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			// If opening or parsing fails, the stack trace is printed and whatever the handler
			// collected before the failure is still returned.
			parser.parse(Conn.openStream(url), handler);
		} catch (Exception e) {

			e.printStackTrace();
		}
		items = handler.getItems();

		return items;
	}
}
