/*
 * Fetches an XML document from a URL and feeds it to a MeetingMsgHandler through a SAX parser,
 * either by GET through Conn.openStream or by POST with a parameter list through
 * Conn.postForStream. Both methods store the handler's list in the shared static meetingMsgs and
 * also return it, so each call replaces whatever the previous call left there.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MeetingMsg_XML {

	public static ArrayList meetingMsgs;

	public static ArrayList parseMeetingMsgs(Context context, String url) {
		MeetingMsgHandler handler = new MeetingMsgHandler();

		SAXParser parser;
		// 得到一个新的SAX解析工厂
		SAXParserFactory factory = SAXParserFactory.newInstance();

		try {
			parser = factory.newSAXParser();
			// 得到XML解释流
			InputStream stream = Conn.openStream(url);
			// 解释XML文件流，下面的handler才能得到接收的信息
			parser.parse(stream, handler);

		} catch (Exception e) {
			// Any parser setup, network or parse failure is only printed; execution falls through,
			// and the handler's list is still read and returned.
			e.printStackTrace();
		}

		meetingMsgs = handler.getMessages();
		return meetingMsgs;

	}
	
	public static ArrayList parseMeetingMsgsWithParams(Context context, String url, LinkedList params) {
		MeetingMsgHandler handler = new MeetingMsgHandler();

		SAXParser parser;
		// 得到一个新的SAX解析工厂
		SAXParserFactory factory = SAXParserFactory.newInstance();

		try {
			parser = factory.newSAXParser();
			// 得到XML解释流
			InputStream stream = Conn.postForStream(url, params);
			// 解释XML文件流，下面的handler才能得到接收的信息
			parser.parse(stream, handler);

		} catch (Exception e) {
			e.printStackTrace();
		}

		meetingMsgs = handler.getMessages();
		return meetingMsgs;

	}

}
