/*
 * Turns the meeting list XML into a list of MeetingList_Bean objects through SAX callbacks.
 * startDocument creates the list. startElement clears the text buffer, opens a new bean at each
 * meeting element and raises the flag of a known child element. characters writes the buffered
 * text into every field whose flag is up, and endElement appends the bean at the closing meeting
 * tag and lowers flags. The status and content elements go into public strings on the handler
 * instead of a bean. Read getMeetings only after the parse; before startDocument it returns null.
 */
package com.zenvito.meeting.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MeetingList_SAXHandler extends DefaultHandler {

	/**
	 * Bean under construction, null outside a meeting element; text in a bean field element
	 * outside any meeting makes characters throw NullPointerException, ending the parse.
	 */
	private MeetingList_Bean currentMeeting;

	/**
	 * Created fresh in startDocument and returned by getMeetings; it keeps each meeting completed
	 * before any parse failure.
	 */
	private ArrayList meetings;

	/**
	 * Each in flag is true from the start tag to the end tag of the element whose localName
	 * matches; a flag is cleared only by that element's end tag.
	 */
	boolean inMeetingId = false;

	boolean inMeetingName = false;

	boolean inStartTime = false;

	boolean inEndTime = false;

	boolean inKind = false;

	boolean inProvince = false;

	boolean inCity = false;

	boolean inMaxNumber = false;

	boolean inState = false;

	boolean inDepartment = false;

	boolean inIntroduction = false;

	boolean inOrganizer = false;

	boolean inMeetingAgenda = false;

	boolean inLinkman = false;

	boolean inLinktel = false;

	boolean inEmail = false;

	boolean inAddress = false;

	boolean inOwner = false;

	boolean inHavaEduCredits = false;

	boolean inEduCredits = false;

	boolean inXsCredits = false;

	boolean inEduType = false;

	boolean inMaxGiveNumber = false;

	boolean inMeetgroupId = false;

	boolean inCount = false;

	boolean inStatus = false;

	/**
	 * Document-level value, not stored in any meeting. It keeps the text of the last status
	 * element.
	 */
	public String status = "";

	boolean inContent = false;

	/**
	 * Document-level value, not stored in any meeting. It keeps the text of the last content
	 * element.
	 */
	public String content = "";
	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	public ArrayList getMeetings() {
		return meetings;
	}

	// External entities are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/**
	 * A parser may split one element's text into several calls. The pieces accumulate, and every
	 * field is set to the text so far.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The setter runs once per chunk with the growing text, so the last call, made with the
		// full text, wins. For "Tom &amp; Ann" split into "Tom ", "&" and " Ann", the name goes
		// "Tom ", then "Tom &", then "Tom & Ann".
		String theString = text.append(ch, start, length).toString();
		if (inMeetingId) {
			// Non-numeric text throws NumberFormatException. That exception ends the whole
			// parse.
			currentMeeting.setMeetingId(Integer.parseInt(theString));
		}
		if (inMeetingName) {
			currentMeeting.setMeetingName(theString);
		}
		if (inStartTime) {
			currentMeeting.setStartTime(theString);
		}
		if (inEndTime) {
			currentMeeting.setEndTime(theString);
		}
		if (inKind) {
			currentMeeting.setKind(theString);
		}
		if (inProvince) {
			currentMeeting.setProvince(theString);
		}
		if (inCity) {
			currentMeeting.setCity(theString);
		}
		if (inMaxNumber) {
			currentMeeting.setMaxNumber(theString);
		}
		if (inState) {
			currentMeeting.setState(theString);
		}
		if (inDepartment) {
			currentMeeting.setDepartment(theString);
		}
		if (inIntroduction) {
			currentMeeting.setIntroduction(theString);
		}
		if (inOrganizer) {
			currentMeeting.setOrganizer(theString);
		}
		if (inMeetingAgenda) {
			currentMeeting.setMeetingAgenda(theString);
		}
		if (inLinkman) {
			currentMeeting.setLinkman(theString);
		}
		if (inLinktel) {
			currentMeeting.setLinktel(theString);
		}
		if (inEmail) {
			currentMeeting.setEmail(theString);
		}
		if (inAddress) {
			currentMeeting.setAddress(theString);
		}
		if (inOwner) {
			currentMeeting.setOwner(theString);
		}
		if (inHavaEduCredits) {
			currentMeeting.setHavaEduCredits(theString);
		}
		if (inEduCredits) {
			currentMeeting.setEduCredits(theString);
		}
		if (inXsCredits) {
			currentMeeting.setXsCredits(theString);
		}
		if (inEduType) {
			currentMeeting.setEduType(theString);
		}
		if (inMaxGiveNumber) {
			currentMeeting.setMaxGiveNumber(theString);
		}
		if (inMeetgroupId) {
			currentMeeting.setMeetgroupId(theString);
		}
		// count is parsed on every chunk like meetingId, so a split "12" parses 1 and then 12; a
		// failure ends the parse the same way.
		if (inCount) {
			currentMeeting.setCount(Integer.parseInt(theString));
		}
		// status and content do not touch currentMeeting, so they may appear outside any meeting
		// element without hitting a null bean.
		if (inStatus) {
			status = theString;
		}
		if (inContent) {
			content = theString;
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// The bean is appended only at the closing meeting tag, so a meeting cut off by a parse
		// error never reaches the list. The text buffer is not cleared here; the next startElement
		// clears it.
		if ("meeting".equals(localName)) {
			meetings.add(currentMeeting);
			currentMeeting = null;
		}
		// Lowering a flag here stops later text, such as whitespace before the next tag, from
		// being appended to that field.
		if ("meetingId".equals(localName)) {
			inMeetingId = false;
		}
		if ("meetingName".equals(localName)) {
			inMeetingName = false;
		}
		if ("startTime".equals(localName)) {
			inStartTime = false;
		}
		if ("endTime".equals(localName)) {
			inEndTime = false;
		}
		if ("kind".equals(localName)) {
			inKind = false;
		}
		if ("province".equals(localName)) {
			inProvince = false;
		}
		if ("city".equals(localName)) {
			inCity = false;
		}
		if ("maxNumber".equals(localName)) {
			inMaxNumber = false;
		}
		if ("state".equals(localName)) {
			inState = false;
		}
		if ("department".equals(localName)) {
			inDepartment = false;
		}
		if ("introduction".equals(localName)) {
			inIntroduction = false;
		}
		if ("organizer".equals(localName)) {
			inOrganizer = false;
		}
		if ("meetingAgenda".equals(localName)) {
			inMeetingAgenda = false;
		}
		if ("linkman".equals(localName)) {
			inLinkman = false;
		}
		if ("linktel".equals(localName)) {
			inLinktel = false;
		}
		if ("email".equals(localName)) {
			inEmail = false;
		}
		if ("address".equals(localName)) {
			inAddress = false;
		}
		if ("owner".equals(localName)) {
			inOwner = false;
		}
		if ("havaEduCredits".equals(localName)) {
			inHavaEduCredits = false;
		}
		if ("eduCredits".equals(localName)) {
			inEduCredits = false;
		}
		if ("xsCredits".equals(localName)) {
			inXsCredits = false;
		}
		if ("eduType".equals(localName)) {
			inEduType = false;
		}
		if ("maxGiveNumber".equals(localName)) {
			inMaxGiveNumber = false;
		}
		if ("meetgroupId".equals(localName)) {
			inMeetgroupId = false;
		}
		if ("count".equals(localName)) {
			inCount = false;
		}
		if ("status".equals(localName)) {
			inStatus = false;
		}
		if ("content".equals(localName)) {
			inContent = false;
		}
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list per document, so a handler reused for a second parse does not add to the list
		// returned from the first.
		meetings = new ArrayList();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing at every start tag keeps an earlier element's text out of the next one; it also
		// drops text a parent had gathered before a child tag opens.
		text.setLength(0);

		// A second meeting start before its end tag replaces the open bean, which is then never
		// added.
		if ("meeting".equals(localName)) {
			currentMeeting = new MeetingList_Bean();
		}
		if ("meetingId".equals(localName)) {
			inMeetingId = true;
		}
		if ("meetingName".equals(localName)) {
			inMeetingName = true;
		}
		if ("startTime".equals(localName)) {
			inStartTime = true;
		}
		if ("endTime".equals(localName)) {
			inEndTime = true;
		}
		if ("kind".equals(localName)) {
			inKind = true;
		}
		if ("province".equals(localName)) {
			inProvince = true;
		}
		if ("city".equals(localName)) {
			inCity = true;
		}
		if ("maxNumber".equals(localName)) {
			inMaxNumber = true;
		}
		if ("state".equals(localName)) {
			inState = true;
		}
		if ("department".equals(localName)) {
			inDepartment = true;
		}
		if ("introduction".equals(localName)) {
			inIntroduction = true;
		}
		if ("organizer".equals(localName)) {
			inOrganizer = true;
		}
		if ("meetingAgenda".equals(localName)) {
			inMeetingAgenda = true;
		}
		if ("linkman".equals(localName)) {
			inLinkman = true;
		}
		if ("linktel".equals(localName)) {
			inLinktel = true;
		}
		if ("email".equals(localName)) {
			inEmail = true;
		}
		if ("address".equals(localName)) {
			inAddress = true;
		}
		if ("owner".equals(localName)) {
			inOwner = true;
		}
		if ("havaEduCredits".equals(localName)) {
			inHavaEduCredits = true;
		}
		if ("eduCredits".equals(localName)) {
			inEduCredits = true;
		}
		if ("xsCredits".equals(localName)) {
			inXsCredits = true;
		}
		if ("eduType".equals(localName)) {
			inEduType = true;
		}
		if ("maxGiveNumber".equals(localName)) {
			inMaxGiveNumber = true;
		}

		if ("meetgroupId".equals(localName)) {
			inMeetgroupId = true;
		}
		if ("count".equals(localName)) {
			inCount = true;
		}
		if ("status".equals(localName)) {
			inStatus = true;
		}
		if ("content".equals(localName)) {
			inContent = true;
		}
	}

}
