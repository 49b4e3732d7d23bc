/*
 * Turns a stream of message XML into GT_Receipt_Bean objects. startElement opens a new bean for
 * each TMessage, message or TMeetingMessage element, and raises one flag per recognised field tag.
 * While a flag is up, characters copies the open field's text into the bean. endElement lowers the
 * flag or, at the end of a message, appends the bean to messages and drops it. startDocument must
 * run first, because it creates the list that each message end adds to.
 */
package com.zenvito.goutong.xml;

import android.util.Log;

import com.zenvito.goutong.Bean.GT_Receipt_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GT_Receipt_MySAXHandler extends DefaultHandler {

	/**
	 * startDocument creates this list again, so each parse begins with an empty list; it is null
	 * until then.
	 */
	private ArrayList messages;
	private GT_Receipt_Bean currentMessage;
	/**
	 * sender
	 */
	boolean inSender = false;
	/**
	 * sentdate
	 */
	boolean inSentDate = false;
	/**
	 * content
	 */
	boolean inContent = false;
	/**
	 * tmid
	 */
	boolean inTmid = false;
	/**
	 * senderid
	 */
	boolean inSenderId = false;
	/**
	 * sxingming
	 */
	boolean inSxingming = false;
	/**
	 * gid
	 */
	boolean inGid = false;
	/**
	 * type
	 */
	boolean inType = false;
	/**
	 * time
	 */
	boolean inTime = false;
	/**
	 * filename
	 */
	boolean inFileName = false;
	/**
	 * filesize
	 */
	boolean inFileSize = false;
	/**
	 * fileid
	 */
	boolean inFileId = false;
	/**
	 * messageId
	 */
	boolean inMessageId = false;

	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		try {

			super.characters(ch, start, length);
			// Each chunk is appended and the whole text so far is set again, so after the last
			// chunk every setter holds the complete value; a sender split as "Ali" + "ce" sets
			// "Ali" and then "Alice".
			String str = text.append(ch, start, length).toString();

			// Field elements must sit inside a message element, because currentMessage is null
			// between messages.
			// the message's id is its count, the number the meeting chats page and key by
			if (inMessageId) {
				// trim removes whitespace around the digits, but a non-number still throws
				// NumberFormatException. The catch below does not handle that, so it propagates
				// out of the parser.
				currentMessage.setCount(Integer.parseInt(str.trim()));
			}
			if (inSender) {
				currentMessage.setSenderAccount(str);
			}
			if (inSentDate) {
				// Either a sentdate or a sendTime tag raises inSentDate, so both end up in
				// setReceiverAccount.
				currentMessage.setReceiverAccount(str);
			}
			if (inContent) {
				currentMessage.setContent(str);
			}
			if (inTmid) {
				currentMessage.setSendTime(str);
			}
			if (inSenderId) {
				currentMessage.setReadTime(str);
			}
			if (inSxingming) {
				currentMessage.setAvatar(str);
			}
			if (inGid) {
				// Unlike messageId, this text is not trimmed, so a value such as " 3" throws
				// NumberFormatException out of the parse.
				currentMessage.setStatus(Integer.parseInt(str));

			}
			if (inType) {
				currentMessage.setNickname(str);
			}
			if (inTime) {
				// The text so far is logged on every chunk, so a value the parser splits is logged
				// more than once.
				Log.d("time", str);
				currentMessage.setGroupName(str);

			}
			if (inFileId) {
				currentMessage.setMessageId(str);
			}
			if (inFileName) {
				currentMessage.setMessage(str);
			}
			if (inFileSize) {
				currentMessage.setMessageType(str);
			}
		} catch (OutOfMemoryError e) {

			// An OutOfMemoryError while building the text is printed and swallowed, so parsing
			// goes on and the field keeps whatever was last set.
			e.printStackTrace();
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

		// Message ends are tested first. A field end tag only clears its own flag; the text buffer
		// is not reset here but at the next start tag.
		if ("TMessage".equals(localName) || "message".equals(localName)
				|| "TMeetingMessage".equals(localName)) {

			messages.add(currentMessage);
			currentMessage = null;

		} else if ("messageId".equals(localName)) {
			inMessageId = false;

		} else if ("sender".equals(localName)) {
			inSender = false;
		}

		else if ("sentdate".equals(localName) || "sendTime".equals(localName)) {
			inSentDate = false;
		} else if ("mesread".equals(localName)
				|| "messageBasecontent".equals(localName)) {
			inContent = false;
		} else if ("tmid".equals(localName)) {
			inTmid = false;
		} else if ("senderid".equals(localName) || "senderId".equals(localName)) {
			inSenderId = false;
		} else if ("sxingming".equals(localName)) {
			inSxingming = false;
		} else if ("gid".equals(localName)) {
			inGid = false;
		} else if ("type".equals(localName) || "messageType".equals(localName)) {
			inType = false;
		} else if ("time".equals(localName) || "messageTime".equals(localName)) {
			inTime = false;
		} else if ("filename".equals(localName)) {
			inFileName = false;
		} else if ("fileid".equals(localName)) {
			inFileId = false;
		} else if ("filesize".equals(localName)) {
			inFileSize = false;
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
		// Clearing here keeps text from a parent or an earlier sibling out of the field that opens
		// now; for <sender>Bob</sender><tmid>7</tmid>, tmid sees "7", not "Bob7".
		text.setLength(0);

		if ("TMessage".equals(localName) || "message".equals(localName)
				|| "TMeetingMessage".equals(localName)) {

			currentMessage = new GT_Receipt_Bean();

		} else if ("messageId".equals(localName)) {

			inMessageId = true;

		} else if ("sender".equals(localName)) {

			inSender = true;
		}

		else if ("sentdate".equals(localName) || "sendTime".equals(localName)) {
			inSentDate = true;
		} else if ("mesread".equals(localName)
				|| "messageBasecontent".equals(localName)) {
			inContent = true;
		} else if ("tmid".equals(localName)) {
			inTmid = true;
		} else if ("senderid".equals(localName) || "senderId".equals(localName)) {
			inSenderId = true;
		} else if ("sxingming".equals(localName)) {
			inSxingming = true;
		} else if ("gid".equals(localName)) {
			inGid = true;
		} else if ("type".equals(localName) || "messageType".equals(localName)) {
			inType = true;
		} else if ("time".equals(localName) || "messageTime".equals(localName)) {
			inTime = true;

		} else if ("filename".equals(localName)) {
			inFileName = true;
		} else if ("fileid".equals(localName)) {
			inFileId = true;
		} else if ("filesize".equals(localName)) {
			inFileSize = true;
		}

	}
}
