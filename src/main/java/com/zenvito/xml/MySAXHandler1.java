/*
 * SAX handler that builds the list from drugeducation elements. startDocument makes a new list,
 * and startElement opens an item and notes the tag. characters gathers the text. endElement either
 * stores the trimmed text into the field its tag maps to or adds the finished item.
 */
package com.zenvito.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a drug education list: one Tyongyjy per "drugeducation" element, deid -> id, title ->
 * name, size -> pname, contentUrl -> pznum (as the list screens hand them on).
 */
public class MySAXHandler1 extends DefaultHandler {

	private ArrayList items;
	private Tyongyjy current;
	private String tag;
	private StringBuilder text = new StringBuilder();

	public ArrayList getItems() {
		return items;
	}

	@Override
	public void startDocument() throws SAXException {
		items = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if ("drugeducation".equals(localName)) {
			current = new Tyongyjy();
		}
		// Remembering the last opened tag lets endElement fill a field only when no child element
		// began inside it, so container elements never overwrite values.
		tag = localName;
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if ("drugeducation".equals(localName)) {
			items.add(current);
			current = null;
		} else if (current != null && localName.equals(tag)) {
			String value = text.toString().trim();
			if ("deid".equals(localName)) {
				// A deid that is not a whole number throws out of the parse.
				current.setId(Integer.parseInt(value));
			} else if ("title".equals(localName)) {
				current.setName(value);
			} else if ("size".equals(localName)) {
				current.setPname(value);
			} else if ("contentUrl".equals(localName)) {
				current.setPznum(value);
			}
		}
	}
}
