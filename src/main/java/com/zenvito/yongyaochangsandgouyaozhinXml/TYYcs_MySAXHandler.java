/*
 * Builds a list of Yongyaochangs_Bean from SAX events. startDocument creates the list, a TYycs
 * element opens a new bean, and its yid, title, zuoze, time and size children each raise a flag.
 * While a flag is up, characters writes the collected text into the bean, and closing TYycs
 * appends it. Elements are matched by localName, which SAX fills in when the parser reports
 * namespaces.
 */
package com.zenvito.yongyaochangsandgouyaozhinXml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TYYcs_MySAXHandler extends DefaultHandler {

	private Yongyaochangs_Bean current;

	private ArrayList beans;

	boolean inId = false;

	boolean inTitle = false;

	/**
	 * inSize tracks the zuoze element and feeds setAuthor, while inAuthor tracks size and feeds
	 * setSize, so zuoze text ends up as the author and size text as the size.
	 */
	boolean inSize = false;

	boolean inTime = false;

	boolean inAuthor = false;

	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks. They are joined, and each field gets
		// the text so far.
		String value = text.append(ch, start, length).toString();
		if (inId) {
			// The yid text is parsed again on every chunk, so non-numeric text throws
			// NumberFormatException out of the handler.
			current.setId(Integer.parseInt(value));
		}
		if (inTitle) {
			current.setTitle(value);
		}
		if (inSize) {
			current.setAuthor(value);
		}
		if (inTime) {
			current.setTime(value);
		}
		if (inAuthor) {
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
		if ("TYycs".equals(localName)) {
			beans.add(current);
			current = null;
		}
		if ("yid".equals(localName)) {
			inId = false;
		}
		if ("title".equals(localName)) {
			inTitle = false;
		}
		if ("zuoze".equals(localName)) {
			inSize = false;
		}
		if ("time".equals(localName)) {
			inTime = false;
		}
		if ("size".equals(localName)) {
			inAuthor = false;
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
		// Starting each element with an empty buffer keeps text from earlier elements out of the
		// next field.
		text.setLength(0);
		if ("TYycs".equals(localName)) {
			current = new Yongyaochangs_Bean();
		}

		if ("yid".equals(localName)) {
			inId = true;
		}
		if ("title".equals(localName)) {
			inTitle = true;
		}
		if ("zuoze".equals(localName)) {
			inSize = true;
		}
		if ("time".equals(localName)) {
			inTime = true;
		}
		if ("size".equals(localName)) {
			inAuthor = true;
		}
	}

}
