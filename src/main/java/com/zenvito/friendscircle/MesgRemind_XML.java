/*
 * Parses reminders from the XML at a URL, opened through Conn.openStream, using
 * MesgRemind_SAXHandler. It returns the handler's list and also keeps it in a static field.
 */
package com.zenvito.friendscircle;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MesgRemind_XML {
	/**
	 * Overwritten by each parseMesgReminds call.
	 */
	public static ArrayList beans;

	public static ArrayList parseMesgReminds(Context context, String url) {
		// 获取一个SAX解析器的工厂实例
		MesgRemind_SAXHandler saxHandler = new MesgRemind_SAXHandler();
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// 利用工厂建立解析器
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// 不解析外部实体；解析器不支持这些设置时照常解析
			try {
				saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}

			saxParser.parse(Conn.openStream(url), saxHandler);

		} catch (Exception e) {
			// Any failure is printed and swallowed. The method then returns what the handler
			// holds: a partial list, or null if parsing never reached startDocument.
			e.printStackTrace();
		}
		beans = saxHandler.getBeans();
		return beans;
	}

}
