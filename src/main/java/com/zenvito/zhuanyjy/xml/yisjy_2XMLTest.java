package com.zenvito.zhuanyjy.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the documents of a doctor advice category: one Wendanxinxi_bean per "TYsjy" element (yid,
 * subject, author, time, size, contentUrl); null when the reply could not be read. The three names
 * are the one parse its callers use.
 */
public class yisjy_2XMLTest {

	public static ArrayList parse(Context context, String url) {
		final ArrayList documents = new ArrayList();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(Conn.getInputStream(url), new DefaultHandler() {
				Wendanxinxi_bean current;
				StringBuilder text = new StringBuilder();

				public void startElement(String uri, String localName, String name, Attributes attributes) {
					if ("TYsjy".equals(localName)) {
						current = new Wendanxinxi_bean();
					}
					text.setLength(0);
				}

				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String name) {
					String value = text.toString().trim();
					if ("TYsjy".equals(localName)) {
						documents.add(current);
					} else if ("yid".equals(localName)) {
						current.setId(Integer.parseInt(value));
					} else if ("subject".equals(localName)) {
						current.setSubject(value);
					} else if ("author".equals(localName)) {
						current.setAuthor(value);
					} else if ("time".equals(localName)) {
						current.setTime(value);
					} else if ("size".equals(localName)) {
						current.setSize(value);
					} else if ("contentUrl".equals(localName)) {
						current.setContentUrl(value);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return null; // no reply to read (the server out of reach or failing): none, which the callers report as 网络故障！
		}
		return documents;
	}

	public static ArrayList parseList(Context context, String url) {
		return parse(context, url);
	}

	public static ArrayList loadItems(Context context, String url) {
		return parse(context, url);
	}
}
