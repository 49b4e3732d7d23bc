/*
 * Turns a SAX event stream of message elements into a list of Mymessage_Bean objects.
 * startDocument creates the list, each message start tag creates the current bean, and its end tag
 * appends the bean and clears the reference. For each tracked child tag, startElement raises a
 * flag, characters copies the element text into the bean field tied to that flag, and endElement
 * lowers it, so a field is written only while its tag is open. Tracked tags must sit inside a
 * message element, since currentMessage is null elsewhere and characters would throw
 * NullPointerException.
 */
package com.zenvito.goutong.xml;

import com.zenvito.goutong.Bean.Mymessage_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyMessage_SAXHandler extends DefaultHandler {

	private ArrayList messages; // 返回的信息
	private Mymessage_Bean currentMessage; // 当前消息
	/**
	 * Each flag is true only between the start tag and the end tag of the element it names.
	 */
	boolean senderIdFlag = false; // 当某一个标签被找到的时候标记为找到
	boolean senderNameFlag = false;
	boolean sendDateFlag = false;
	boolean mesReadFlag = false;
	boolean typeFlag = false;
	boolean timeFlag = false;
	boolean countFlag = false;
	boolean mesgTypeFlag = false;
	boolean qunIdFlag = false;
	boolean qunNameFlag = false;
	boolean mesgIdFlag = false;
	boolean userIdFlag = false;
	boolean msgTitleFlag = false;
	boolean strTypeFlag = false;
	boolean qIdFlag = false;
	boolean qNameFlag = false;
	boolean messageIdFlag = false;

	boolean fileNameFlag = false; // 文件名
	boolean fileSizeFlag = false;
	boolean fileIdFlag = false;

	/**
	 * Separate accumulator for mesread text, reset only when a mesread tag opens and passed whole
	 * to setContent.
	 */
	private String mesReadBuffer = null;

	/**
	 * Collects the text of the current element across characters() calls.
	 */
	private String textBuffer = null;

	/**
	 * Returns null until startDocument has run, for example when the parse fails before the
	 * document starts.
	 */
	public ArrayList getMessages() {
		return messages;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		try {
			super.characters(ch, start, length);
			String temp = new String(ch, start, length); // 临时变量
			// A parser may split one text node over several calls, and appending keeps the field
			// holding the whole text so far. For example, the chunks "Hel" and "lo" inside
			// senderid set the sender field first to "Hel" and then to "Hello".
			textBuffer = textBuffer == null ? temp : textBuffer + temp;
			if (senderIdFlag) {
				currentMessage.setFromAccount(textBuffer);
			}

			if (senderNameFlag) {
				currentMessage.setToAccount(textBuffer);
			}

			if (mesReadFlag) {
				if (mesReadBuffer == null) {
					mesReadBuffer = temp;
				} else {
					mesReadBuffer = mesReadBuffer + temp;
				}
				currentMessage.setContent(mesReadBuffer);
			}

			if (sendDateFlag) {
				currentMessage.setTime(textBuffer);
			}

			if (typeFlag) {
				currentMessage.setType(textBuffer);
			}

			if (timeFlag) {
				currentMessage.setExtra(textBuffer);
			}

			if (countFlag) {
				// Parses only the current chunk; non-numeric text throws NumberFormatException,
				// which is not caught here and ends the parse.
				currentMessage.setUnread(Integer.parseInt(temp));
			}

			if (mesgTypeFlag) {
				currentMessage.setNickname(textBuffer);
			}

			if (qunIdFlag) {
				currentMessage.setAvatar(textBuffer);
			}

			if (qunNameFlag) {
				// Appends the raw chunk to the bean's current group id instead of using
				// textBuffer, and treats a null id as empty.
				currentMessage.setGroupId(currentMessage.getGroupId() == null ? temp : currentMessage.getGroupId() + temp); // a name with an entity (&amp;) comes in pieces
			}

			if (mesgIdFlag) {
				currentMessage.setRemark(textBuffer);
			}

			if (userIdFlag) {
				currentMessage.setFile(textBuffer);
			}

			if (msgTitleFlag) {
				currentMessage.setThumb(textBuffer);
			}

			if (strTypeFlag) {
				currentMessage.setVoice(textBuffer);
			}

			if (qIdFlag) {
				currentMessage.setPhotoUrl(textBuffer);
			}

			if (qNameFlag) {
				currentMessage.setDetail(textBuffer);
			}

			if (messageIdFlag) {
				// Like count, the status is parsed from the current chunk alone.
				currentMessage.setStatus(Integer.parseInt(temp));
			}

			if (fileIdFlag) {
				currentMessage.setReplyTo(textBuffer);
			}

			if (fileNameFlag) {
				currentMessage.setGroupName(textBuffer);
			}

			if (fileSizeFlag) {
				currentMessage.setMemo(textBuffer);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if ("message".equals(localName)) { // 结束根标签的时候，将找到的一条消息添加到消息容器
			this.messages.add(currentMessage);
			currentMessage = null;
		}

		if ("senderid".equals(localName)) {
			senderIdFlag = false;
		}

		if ("sendername".equals(localName)) {
			senderNameFlag = false;
		}

		if ("mesread".equals(localName)) {
			mesReadFlag = false;
		}

		if ("senddate".equals(localName)) {
			sendDateFlag = false;
		}

		if ("type".equals(localName)) {
			typeFlag = false;
		}

		if ("time".equals(localName)) {
			timeFlag = false;
		}

		if ("count".equals(localName)) {
			countFlag = false;
		}

		if ("mesgtype".equals(localName)) {
			mesgTypeFlag = false;
		}

		if ("qunid".equals(localName)) {
			qunIdFlag = false;
		}

		if ("qunname".equals(localName)) {
			qunNameFlag = false;
		}

		if ("mesgid".equals(localName)) {
			mesgIdFlag = false;
		}

		if ("userid".equals(localName)) {
			userIdFlag = false;
		}

		if ("msgtitle".equals(localName)) {
			msgTitleFlag = false;
		}

		if ("strType".equals(localName)) {
			strTypeFlag = false;
		}

		if ("qid".equals(localName)) {
			qIdFlag = false;
		}

		if ("qname".equals(localName)) {
			qNameFlag = false;
		}

		if ("messageid".equals(localName)) {
			messageIdFlag = false;
		}

		if ("filesize".equals(localName)) {
			fileSizeFlag = false;
		}

		if ("filename".equals(localName)) {
			fileNameFlag = false;
		}

		if ("fileid".equals(localName)) {
			fileIdFlag = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list is made for each document, so a handler reused for a second parse drops the
		// messages of the first.
		messages = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Clear the accumulated text at every start tag so a new element does not inherit the
		// previous element's text.
		textBuffer = null;
		if ("message".equals(localName)) {
			currentMessage = new Mymessage_Bean();
		}

		if ("senderid".equals(localName)) {
			senderIdFlag = true;
		}

		if ("messageid".equals(localName)) {
			messageIdFlag = true;
		}

		if ("sendername".equals(localName)) {
			senderNameFlag = true;
		}

		if ("mesread".equals(localName)) {
			// Reset the content buffer so a second mesread in the same document does not append to
			// the first.
			this.mesReadBuffer = null;
			mesReadFlag = true;
		}

		if ("senddate".equals(localName)) {
			sendDateFlag = true;
		}

		if ("type".equals(localName)) {
			typeFlag = true;
		}

		if ("time".equals(localName)) {
			timeFlag = true;
		}

		if ("count".equals(localName)) {
			countFlag = true;
		}

		if ("mesgtype".equals(localName)) {
			mesgTypeFlag = true;
		}

		if ("qunid".equals(localName)) {
			qunIdFlag = true;
		}

		if ("qunname".equals(localName)) {
			qunNameFlag = true;
		}

		if ("mesgid".equals(localName)) {
			mesgIdFlag = true;
		}

		if ("userid".equals(localName)) {
			userIdFlag = true;
		}

		if ("msgtitle".equals(localName)) {
			msgTitleFlag = true;
		}

		if ("strType".equals(localName)) {
			strTypeFlag = true;
		}

		if ("qid".equals(localName)) {
			qIdFlag = true;
		}

		if ("qname".equals(localName)) {
			qNameFlag = true;
		}

		if ("filesize".equals(localName)) {
			fileSizeFlag = true;
		}

		if ("filename".equals(localName)) {
			fileNameFlag = true;
		}

		if ("fileid".equals(localName)) {
			fileIdFlag = true;
		}

	}

}
