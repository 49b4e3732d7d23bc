/*
 * SAX handler that turns a news XML reply into a list of NewsDB objects. startDocument creates the
 * list, and each TNews start creates a new NewsDB. startElement clears the text buffer and raises
 * the flag for a known field, and endElement writes the buffered text into the current NewsDB and
 * lowers that flag. A TNews end appends the object to the list. getNewsList returns null until
 * startDocument has run.
 */
package com.zenvito.news;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySAXHandler_news extends DefaultHandler {

	public ArrayList getNewsList() {
		return newsList;
	}

	private ArrayList newsList;
	private NewsDB currentNews;
	private StringBuffer textBuffer = new StringBuffer();

	public MySAXHandler_news() {
		inNid = false;
		inSubject = false;
		inUpdateDate = false;
		inImageUrl = false;
		inContentUrl = false;
	}

	/**
	 * SAX may split one element's text across several calls. The chunks are collected and the
	 * field is set when its element ends. Field text outside a TNews has no currentNews to write to.
	 */
	public void characters(char ch[], int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (inNid || inSubject || inUpdateDate || inImageUrl || inContentUrl)
			textBuffer.append(ch, start, length);
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, localName, qName);

		// Elements are matched on localName, which SAX fills only when the parser is
		// namespace-aware; otherwise it can be empty and nothing would match.
		if ("TNews".equals(localName)) {
			newsList.add(currentNews);
			currentNews = null;
		}
		String theString = textBuffer.toString();
		boolean hasText = textBuffer.length() > 0;
		if ("nid".equals(localName)) {
			// Integer.parseInt throws NumberFormatException for a non-numeric or space-padded nid,
			// which aborts the parse.
			if (inNid && hasText)
				currentNews.setNid(Integer.parseInt(theString));
			inNid = false;
		}
		if ("subject".equals(localName)) {
			if (inSubject && hasText)
				currentNews.setSubject(theString);
			inSubject = false;
		}
		if ("updatedate".equals(localName)) {
			if (inUpdateDate && hasText)
				currentNews.setUpdateDate(theString);
			inUpdateDate = false;
		}
		if ("imageurl".equals(localName)) {
			if (inImageUrl && hasText)
				currentNews.setImageUrl(theString);
			inImageUrl = false;
		}
		if ("contenturl".equals(localName)) {
			if (inContentUrl && hasText)
				currentNews.setContentUrl(theString);
			inContentUrl = false;
		}
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		newsList = new ArrayList();
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		// Cleared at every start tag, so text left over from an earlier field never leaks into the
		// next value.
		textBuffer.setLength(0);

		if ("TNews".equals(localName)) {
			currentNews = new NewsDB();
		}
		if ("nid".equals(localName))
			inNid = true;
		if ("subject".equals(localName))
			inSubject = true;
		if ("updatedate".equals(localName))
			inUpdateDate = true;
		if ("imageurl".equals(localName))
			inImageUrl = true;
		if ("contenturl".equals(localName))
			inContentUrl = true;
	}

	boolean inNid;

	boolean inSubject;

	boolean inUpdateDate;

	boolean inImageUrl;

	boolean inContentUrl;
}
