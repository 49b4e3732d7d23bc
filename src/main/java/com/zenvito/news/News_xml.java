package com.zenvito.news;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/** Loads a news list (TNews elements) with MySAXHandler_news; empty when it can't be read. */
public class News_xml {

	public static ArrayList parseNews(String url) {
		MySAXHandler_news handler = new MySAXHandler_news();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(Conn.getInputStream(url), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler.getNewsList() == null ? new ArrayList() : handler.getNewsList();
	}
}
