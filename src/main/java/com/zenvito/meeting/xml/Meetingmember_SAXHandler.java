/*
 * Turns the member list XML into a list of Meetingmember_Bean objects through SAX callbacks.
 * startDocument creates the list. startElement clears the text buffer, opens a bean at each
 * meetingmember element and raises the flag for a known child. characters copies the buffered text
 * into flagged fields, and endElement appends the bean at the closing meetingmember tag.
 * getMembers returns null until a parse has started.
 */
package com.zenvito.meeting.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Meetingmember_SAXHandler extends DefaultHandler {

	private Meetingmember_Bean currentMember;

	/**
	 * Holds every member closed before the parse ended, including after an error partway through.
	 */
	private ArrayList members;

	/**
	 * Each flag is set by the start tag and cleared by the end tag of the element with the same
	 * localName; clearing matters because text after an end tag, such as whitespace, is appended
	 * to the same buffer.
	 */
	boolean inGroupId = false;

	boolean inGroupName = false;

	boolean inMemberId = false;

	boolean inAttender = false;

	boolean inName = false;

	boolean inKs = false;

	boolean inHospital = false;

	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	public ArrayList getMembers() {
		return members;
	}

	// External entities are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/**
	 * Each field takes the element's text so far, so text split by the parser is joined. A flagged
	 * element outside meetingmember hits a null currentMember and throws.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String theString = text.append(ch, start, length).toString();
		if (inGroupId) {
			currentMember.setGroupId(theString);
		}
		if (inGroupName) {
			currentMember.setGroupName(theString);
		}
		if (inMemberId) {
			currentMember.setMemberId(theString);
		}
		if (inAttender) {
			currentMember.setAttender(theString);
		}
		if (inName) {
			currentMember.setName(theString);
		}
		if (inKs) {
			currentMember.setKs(theString);
		}
		if (inHospital) {
			currentMember.setHospital(theString);
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Members are added only when their closing tag arrives, in document order.
		if ("meetingmember".equals(localName)) {
			members.add(currentMember);
			currentMember = null;
		}
		if ("groupId".equals(localName)) {
			inGroupId = false;
		}
		if ("groupName".equals(localName)) {
			inGroupName = false;
		}
		if ("memberId".equals(localName)) {
			inMemberId = false;
		}
		if ("attender".equals(localName)) {
			inAttender = false;
		}
		if ("name".equals(localName)) {
			inName = false;
		}
		if ("ks".equals(localName)) {
			inKs = false;
		}
		if ("hospital".equals(localName)) {
			inHospital = false;
		}

	}

	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list per parse, so a reused handler does not mix documents.
		members = new ArrayList();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Reset before any flag changes, so the first chunk of a child's text goes into an empty
		// buffer.
		text.setLength(0);

		if ("meetingmember".equals(localName)) {
			currentMember = new Meetingmember_Bean();
		}
		if ("groupId".equals(localName)) {
			inGroupId = true;
		}
		if ("groupName".equals(localName)) {
			inGroupName = true;
		}
		if ("memberId".equals(localName)) {
			inMemberId = true;
		}
		if ("attender".equals(localName)) {
			inAttender = true;
		}
		if ("name".equals(localName)) {
			inName = true;
		}
		if ("ks".equals(localName)) {
			inKs = true;
		}
		if ("hospital".equals(localName)) {
			inHospital = true;
		}

	}

}
