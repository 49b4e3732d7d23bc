/*
 * SAX handler that builds one GT_Friendziliao_Bean per TDoctor element into a list made at
 * startDocument. Every start tag empties the shared text buffer. Each characters call appends to
 * that buffer and hands the whole text so far to the setter of whichever flag is up, so a value
 * split into chunks ends up complete. Flags are raised by start tags and lowered by end tags, one
 * per child element. Element names and setters pair as written, not by similar meaning: dgender
 * fills the phone, dage the email, and so on.
 */
package com.zenvito.goutong.xml;

import com.zenvito.goutong.Bean.GT_Friendziliao_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GT_Friendziliao_MySAXHandler extends DefaultHandler {
	private ArrayList doctors;
	private GT_Friendziliao_Bean doctor;

	public ArrayList getDoctors() {
		return doctors;
	}

	/**
	 * Every flag that is up receives the same buffered text, so flagged elements nested inside
	 * each other would share it.
	 */
	boolean inDid = false;
	boolean inDname = false;
	boolean inDuname = false;
	boolean inDegree = false;
	boolean inDgender = false;
	boolean inDage = false;
	boolean inDposition = false;
	boolean inDemail = false;
	boolean inDprovince = false;
	boolean inDcity = false;
	boolean inDmobile = false;
	boolean inDpname = false;
	boolean inHcname = false;
	boolean inPermission = false;
	boolean inDzw = false;
	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String s = text.append(ch, start, length).toString();
		if (inDid) {
			// The buffer holds all did text so far, so chunks "1" and "2" parse to 1 and then 12.
			// Any whitespace in the element throws NumberFormatException and ends the parse.
			doctor.setProfileId(Integer.parseInt(s));
		}
		if (inDname) {
			doctor.setName(s);
		}
		if (inDuname) {
			doctor.setBirthday(s);
		}
		if (inDegree) {
			doctor.setHometown(s);
		}
		if (inDgender) {
			doctor.setPhone(s);
		}
		if (inDage) {
			doctor.setEmail(s);
		}
		if (inDposition) {
			doctor.setCompany(s);
		}
		if (inDemail) {
			doctor.setSchool(s);
		}
		if (inDprovince) {
			doctor.setJob(s);
		}
		if (inDcity) {
			doctor.setAddress(s);
		}
		if (inDmobile) {
			doctor.setWebsite(s);
		}
		if (inDpname) {
			doctor.setIntroduction(s);
		}
		if (inHcname) {
			doctor.setPhoto(s);
		}
		if (inPermission) {
			doctor.setWeibo(s);
		}
		if (inDzw) {
			doctor.setQq(s);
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
		if ("TDoctor".equals(localName)) {
			// Appends the finished bean and clears it; a child element outside TDoctor then hits a
			// null bean.
			doctors.add(doctor);
			doctor = null;
		}
		if ("did".equals(localName)) {
			inDid = false;
		}
		if ("dname".equals(localName)) {
			inDname = false;
		}
		if ("duname".equals(localName)) {
			inDuname = false;
		}
		if ("degree".equals(localName)) {
			inDegree = false;
		}
		if ("dgender".equals(localName)) {
			inDgender = false;
		}
		if ("dage".equals(localName)) {
			inDage = false;
		}
		if ("dposition".equals(localName)) {
			inDposition = false;
		}
		if ("demail".equals(localName)) {
			inDemail = false;
		}
		if ("dprovince".equals(localName)) {
			inDprovince = false;
		}
		if ("dcity".equals(localName)) {
			inDcity = false;
		}
		if ("dmobile".equals(localName)) {
			inDmobile = false;
		}
		if ("dpname".equals(localName)) {
			inDpname = false;
		}
		if ("hcname".equals(localName)) {
			inHcname = false;
		}
		if ("permission".equals(localName)) {
			inPermission = false;
		}
		if ("dzw".equals(localName)) {
			inDzw = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Fresh list per document; getDoctors returns null until a parse has started.
		doctors = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The buffer is cleared at every start tag, not at end tags. Text after an end tag
		// therefore collects until the next start tag but reaches no setter, since its flag is
		// already down.
		text.setLength(0);
		if ("TDoctor".equals(localName)) {
			doctor = new GT_Friendziliao_Bean();
		}
		if ("did".equals(localName)) {
			inDid = true;
		}
		if ("dname".equals(localName)) {
			inDname = true;
		}
		if ("duname".equals(localName)) {
			inDuname = true;
		}
		if ("degree".equals(localName)) {
			inDegree = true;
		}
		if ("dgender".equals(localName)) {
			inDgender = true;
		}
		if ("dage".equals(localName)) {
			inDage = true;
		}
		if ("dposition".equals(localName)) {
			inDposition = true;
		}
		if ("demail".equals(localName)) {
			inDemail = true;
		}
		if ("dprovince".equals(localName)) {
			inDprovince = true;
		}
		if ("dcity".equals(localName)) {
			inDcity = true;
		}
		if ("dmobile".equals(localName)) {
			inDmobile = true;
		}
		if ("dpname".equals(localName)) {
			inDpname = true;
		}
		if ("hcname".equals(localName)) {
			inHcname = true;
		}
		if ("permission".equals(localName)) {
			inPermission = true;
		}
		if ("dzw".equals(localName)) {
			inDzw = true;
		}
	}
}
