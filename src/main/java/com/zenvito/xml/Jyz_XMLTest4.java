/*
 * Fetches XML from the url and parses it with SAX, building one Jyz for each Jyz element from its
 * jid and name children, in document order.
 */
package com.zenvito.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Loads a list of lab tests: one Jyz per "Jyz" element with jid and name. */
public class Jyz_XMLTest4 {

	public static ArrayList loadJyzList(Context context, String url, String key) {
		final ArrayList items = new ArrayList();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(Conn.getInputStream(url), new DefaultHandler() {
				Jyz current;
				StringBuilder text = new StringBuilder();

				public void startElement(String uri, String localName, String name, Attributes attributes) {
					if ("Jyz".equals(localName)) {
						current = new Jyz();
					}
					// Text is reset at every start tag, so at an end tag it holds a leaf's whole
					// text, even when the parser delivers it in pieces.
					text.setLength(0);
				}

				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String name) {
					if ("Jyz".equals(localName)) {
						items.add(current);
					} else if ("jid".equals(localName)) {
						// A jid that is not a whole number after trimming throws, which ends the
						// parse.
						current.setJid(Integer.parseInt(text.toString().trim()));
					} else if ("name".equals(localName)) {
						current.setName(text.toString().trim());
					}
				}
			});
		} catch (Exception e) {
			// On any failure the list is still returned, holding the items finished so far; it may
			// be empty but is never null.
			e.printStackTrace();
		}
		return items;
	}
}
