/*
 * Fetches an XML message list by GET through Conn.openStream and parses it with
 * MyMessage_SAXHandler, storing the result in the static messages field and also returning it.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MyMessage_XML {
	public static ArrayList messages;

	public static ArrayList parseMessages(Context context, String url) {
		MyMessage_SAXHandler handler = new MyMessage_SAXHandler();

		SAXParser parser;
		// 得到一个新的SAX解析工厂
		SAXParserFactory factory = SAXParserFactory.newInstance();

		try {
			parser = factory.newSAXParser();
			// 得到XML解释流
			InputStream stream = Conn.openStream(url);
			// A null stream skips parsing and leaves the handler's list null; the finally block
			// closes the stream even when parse throws.
			if (stream != null) {
				// 解释XML文件流，下面的handler才能得到接收的信息
				try {
					parser.parse(stream, handler);
				} finally {
					stream.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		messages = handler.getMessages();
		return messages;

	}

}
