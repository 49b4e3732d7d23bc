/*
 * Builds one GT_YanZhengXiaoXi_Bean for each mesg element and collects the beans in messages. Each
 * recognised child tag raises its own flag when it starts and lowers it when it ends. While a flag
 * is up, characters writes the element's text so far into the matching bean property; yhid is
 * parsed as an integer verify status. The text is reset at every start tag, so a field never
 * carries its parent's or siblings' text.
 */
package com.zenvito.goutong.xml;

import com.zenvito.goutong.Bean.GT_YanZhengXiaoXi_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GT_YanZhengXiaoXi_MySAXHandler extends DefaultHandler {

	/**
	 * Built by startDocument and read through getMessages once parsing ends.
	 */
	private ArrayList messages;
	private GT_YanZhengXiaoXi_Bean currentMessage;
	boolean inUserId = false;
	boolean inUserName = false;
	boolean inRole = false;
	boolean inStrType = false;
	boolean inQid = false;
	boolean inQname = false;
	boolean inTitle = false;
	/**
	 * Raised by the userid tag; this is separate from inUserId, which the yhid tag raises.
	 */
	boolean inUserIdTag = false;
	/**
	 * Raised by the username tag; inUserName belongs to the yhname tag.
	 */
	boolean inUsername = false;
	boolean inName = false;
	boolean inDateTime = false;
	boolean inMesgId = false;
	boolean inFid = false;
	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	/**
	 * Null until startDocument runs; after that it holds only beans whose mesg end tag was
	 * reached.
	 */
	public ArrayList getMessages() {
		return messages;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Each open field copies the text so far into currentMessage, which must be non-null, so
		// field tags are expected inside a mesg element.
		String str = text.append(ch, start, length).toString();

		if (inUserId) {
			// The untrimmed text is parsed on every chunk. Surrounding whitespace or a non-number
			// throws NumberFormatException out of the parse, and a number split as "1" + "2" is
			// set to 1 and then to 12.
			currentMessage.setVerifyStatus(Integer.parseInt(str));
		}
		if (inFid) {
			currentMessage.setLastMessage(str);
		}
		if (inUserName) {
			currentMessage.setRequestAccount(str);
		}
		if (inRole) {
			currentMessage.setTargetAccount(str);
		}
		if (inStrType) {
			currentMessage.setNickname(str);
		}
		if (inQid) {
			currentMessage.setTime(str);
		}
		if (inQname) {

			currentMessage.setGroupName(str);
		}
		if (inTitle) {
			currentMessage.setGroupAccount(str);
		}
		if (inUserIdTag) {
			currentMessage.setMessage(str);
		}
		if (inUsername) {
			currentMessage.setAvatar(str);
		}
		if (inName) {
			currentMessage.setQuestion(str);
		}
		if (inDateTime) {
			currentMessage.setReason(str);
		}
		if (inMesgId) {
			currentMessage.setContent(str);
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

		if ("mesg".equals(localName)) {
			// Only beans that reach this end tag are stored; a bean whose mesg element never
			// closes is dropped.
			messages.add(currentMessage);
			currentMessage = null;
		} else if ("yhid".equals(localName)) {
			inUserId = false;
		} else if ("fid".equals(localName)) {
			inFid = false;
		} else if ("yhname".equals(localName)) {
			inUserName = false;
		} else if ("name".equals(localName)) {
			inName = false;
		} else if ("yhrole".equals(localName)) {
			inRole = false;
		} else if ("strType".equals(localName)) {
			inStrType = false;
		} else if ("qname".equals(localName)) {
			inQname = false;
		} else if ("qid".equals(localName)) {
			inQid = false;
		} else if ("msgtitle".equals(localName)) {
			inTitle = false;
		} else if ("username".equals(localName)) {
			inUsername = false;
		} else if ("userid".equals(localName)) {
			inUserIdTag = false;
		} else if ("datetime".equals(localName)) {
			inDateTime = false;
		} else if ("mesgid".equals(localName)) {
			inMesgId = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		messages = new ArrayList();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		// Clearing at each start tag means characters sees only the text of the element that just
		// opened.
		text.setLength(0);

		if ("mesg".equals(localName)) {
			currentMessage = new GT_YanZhengXiaoXi_Bean();
		}
		else if ("yhid".equals(localName)) {
			inUserId = true;
		} else if ("fid".equals(localName)) {
			inFid = true;
		} else if ("name".equals(localName)) {
			inName = true;
		} else if ("yhname".equals(localName)) {
			inUserName = true;
		} else if ("yhrole".equals(localName)) {
			inRole = true;
		} else if ("strType".equals(localName)) {
			inStrType = true;
		} else if ("qname".equals(localName)) {
			inQname = true;
		} else if ("qid".equals(localName)) {
			inQid = true;
		} else if ("msgtitle".equals(localName)) {
			inTitle = true;
		} else if ("username".equals(localName)) {
			inUsername = true;
		} else if ("userid".equals(localName)) {
			inUserIdTag = true;
		} else if ("datetime".equals(localName)) {
			inDateTime = true;
		} else if ("mesgid".equals(localName)) {
			inMesgId = true;
		}

	}
}
