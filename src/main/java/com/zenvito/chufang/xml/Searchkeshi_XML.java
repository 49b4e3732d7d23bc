/*
 * Returns the departments the handler collected. Unlike the hospital search, connection or parse
 * failures reach the caller as exceptions.
 */
package com.zenvito.chufang.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/** Loads the department list (TDepartment elements) with Searchkeshi__MySAXHandler. */
public class Searchkeshi_XML {

	public static ArrayList queryKeshi(Context context, String url) throws Exception {
		Searchkeshi__MySAXHandler handler = new Searchkeshi__MySAXHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(Conn.getInputStream(url), handler);
		return handler.getDepartments();
	}
}
