/*
 * Parses department XML with SAX into a list of Searchkeshi_Bean objects, one per TDepartment
 * element, filling each from its ddname and ddid child text. startDocument creates the list,
 * startElement and endElement open and close the bean and the read flags, and characters copies
 * text into whichever field is open. Matching is on localName, which SAX leaves empty unless the
 * parser is namespace-aware.
 */
package com.zenvito.chufang.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Searchkeshi__MySAXHandler extends DefaultHandler {
	/**
	 * Null until startDocument runs, so getDepartments returns null before any parse.
	 */
	private ArrayList departments;
	private Searchkeshi_Bean currentDepartment;
	boolean readingName = false;
	boolean readingId = false;
	/**
	 * Shared by ddname and ddid and cleared when either one starts, so their texts never mix.
	 */
	private StringBuilder text = new StringBuilder();

	public ArrayList getDepartments() {
		return departments;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String str = new String(ch, start, length);
		// SAX may split one text node over several calls, so each chunk is appended and the setter
		// gets the whole text so far; the last call leaves the full value.
		if (this.readingName) {
			this.text.append(ch, start, length);
			this.currentDepartment.setKeshiName(this.text.toString());
		}

		if (this.readingId) {
			this.text.append(ch, start, length);
			this.currentDepartment.setKeshiId(this.text.toString());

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
		if ("TDepartment".equals(localName)) {
			// A TDepartment end adds whatever bean is current, even one with no name or id set.
			this.departments.add(currentDepartment);
			currentDepartment = null;
		}

		if ("ddname".equals(localName)) {
            this.readingName = false;
        }


		if ("ddid".equals(localName)) {
            this.readingId = false;
        }


	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		departments = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if ("TDepartment".equals(localName)) {
            // ddname and ddid must sit inside a TDepartment, because only this line gives
            // characters a bean to write into.
            this.currentDepartment = new Searchkeshi_Bean();
        }


		if ("ddname".equals(localName)) {
            this.readingName = true;
            this.text.setLength(0);
        }


		if ("ddid".equals(localName)) {
            this.readingId = true;
            this.text.setLength(0);
        }
	}

}
