/*
 * Downloads an XML notice list from the stream that Conn.openStream returns for a URL and parses
 * it with TuiSXX_MySAXHandler into TuiSxx_Bean objects. The static results field keeps the list
 * from the latest call, or null after a failure.
 */
package com.zenvito.tuisongxiaoxi;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TuiSXX_2XMLTest {
	public static ArrayList results = null;

	/**
	 * 下载并解析XML格式的通知消息列表
	 * 
	 * @param context
	 *            应用上下文
	 * @param url
	 *            XML文档URL
	 * @return 通知消息列表
	 */
	public static ArrayList parseXml(Context context, String url) {
		// 创建一个新的SAX解析器
		TuiSXX_MySAXHandler handler = new TuiSXX_MySAXHandler();

		// 获得一个SAX解析器的工厂实例
		SAXParserFactory factory = SAXParserFactory.newInstance();

		try {

			// 得到一个新的SAX解析器
			SAXParser parser;
			parser = factory.newSAXParser();
			// Any exception from creating the parser, opening the stream or parsing, including
			// ones the handler throws, makes the method return null.
			parser.parse(Conn.openStream(url), handler);
		} catch (Exception e) {
			e.printStackTrace();
			results = null;
			return results;
		} // 解析Xml消息内容

		// 获得解析出来的通知消息列表
		results = handler.getBeans();
		return results;
		
	}
}
