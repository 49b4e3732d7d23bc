package com.zenvito.Lincgx;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Reads the documents of a clinical share category: one Lcfx per "TLcfx" (lid, title, zuoze, time, size); null when the reply could not be read. */
public class Lcfx_2XMLTest {

	public static ArrayList parseDocuments(Context context, String url) {
		final ArrayList documents = new ArrayList();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(Conn.getInputStream(url), new DefaultHandler() {
				Lcfx current;
				StringBuilder text = new StringBuilder();

				public void startElement(String uri, String localName, String name, Attributes attributes) {
					if ("TLcfx".equals(localName)) {
						current = new Lcfx();
					}
					text.setLength(0);
				}

				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String name) {
					String value = text.toString().trim();
					if ("TLcfx".equals(localName)) {
						documents.add(current);
					} else if ("lid".equals(localName)) {
						current.setCid(Integer.parseInt(value));
					} else if ("title".equals(localName)) {
						current.setTitle(value);
					} else if ("zuoze".equals(localName)) {
						current.setZuoze(value);
					} else if ("time".equals(localName)) {
						current.setTime(value);
					} else if ("size".equals(localName)) {
						current.setSize(value);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return null; // no reply to read (the server out of reach or failing): none, which the callers report as 网络故障！
		}
		return documents;
	}
}
