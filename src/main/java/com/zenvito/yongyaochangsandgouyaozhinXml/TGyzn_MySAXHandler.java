/*
 * Builds a list of Gouyaozhin_Bean from SAX events. startDocument creates the list, a TGyzn
 * element opens a new bean, and its gid, title, zuoze, time and size children each raise a flag.
 * While a flag is up, characters writes the collected text into the matching field, and closing
 * TGyzn appends the bean. Elements are matched by localName, which SAX fills in when the parser
 * reports namespaces.
 */
package com.zenvito.yongyaochangsandgouyaozhinXml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TGyzn_MySAXHandler extends DefaultHandler {

	private Gouyaozhin_Bean current;

	private ArrayList beans;

	boolean inId = false;

	boolean inTitle = false;

	boolean inAuthor = false;

	boolean inTime = false;

	boolean inSize = false;

	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks. They are joined, and each field gets
		// the text so far.
		String value = text.append(ch, start, length).toString();
		// The gid text is parsed again on each chunk, so non-numeric text throws
		// NumberFormatException out of the handler.
		if (inId) {
			current.setId(Integer.parseInt(value));
		}
		if (inTitle) {
			// E.g. a title "A &amp; B" may arrive as "A ", "&" and " B", so setTitle is called
			// with "A ", then "A &", then "A & B".
			current.setTitle(value);
		}
		if (inAuthor) {
			current.setAuthor(value);
		}
		if (inTime) {
			current.setTime(value);
		}
		if (inSize) {
			current.setSize(value);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if ("TGyzn".equals(localName)) {
			beans.add(current);
			current = null;
		}
		if ("gid".equals(localName)) {
			inId = false;
		}
		if ("title".equals(localName)) {
			inTitle = false;
		}
		if ("zuoze".equals(localName)) {
			inAuthor = false;
		}
		if ("time".equals(localName)) {
			inTime = false;
		}
		if ("size".equals(localName)) {
			inSize = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		beans = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing the buffer at every start tag begins each element's text empty, so text from an
		// earlier element never reaches the next field.
		text.setLength(0);
		if ("TGyzn".equals(localName)) {
			current = new Gouyaozhin_Bean();
		}

		if ("gid".equals(localName)) {
			inId = true;
		}
		if ("title".equals(localName)) {
			inTitle = true;
		}
		if ("zuoze".equals(localName)) {
			inAuthor = true;
		}
		if ("time".equals(localName)) {
			inTime = true;
		}
		if ("size".equals(localName)) {
			inSize = true;
		}
	}

}
