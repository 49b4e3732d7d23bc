/*
 * Fetches XML from a URL through Conn.getInputStream and parses it with a MySAXHandler1. The
 * handler's getItems result is stored in the static results field and also returned.
 */
package com.zenvito.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

public class XMLTest2 {
	/**
	 * Shared by all callers and replaced on each parseXml call.
	 */
	public static ArrayList results;

	public static ArrayList parseXml(Context context, String url, String key){

		MySAXHandler1 handler = new MySAXHandler1();

		SAXParserFactory factory=SAXParserFactory.newInstance();

		// Any failure from fetching or parsing is printed and swallowed, so getItems is read
		// whether or not parsing succeeded.
		try {
			factory.newSAXParser().parse(Conn.getInputStream(url), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

		results = handler.getItems();
		return results;

	}
}
