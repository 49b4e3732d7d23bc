/*
 * Turns TMeetingMessage elements into GT_Receipt_Bean objects. Text is gathered in textBuffer
 * between a start tag and the next tag. When a field element closes, endElement copies that text
 * into the bean, so each property is set once with its complete value. When a TMeetingMessage
 * element closes, its bean is appended to messages; startElement only clears the buffer and opens
 * beans.
 */
package com.zenvito.goutong.xml;

import com.zenvito.goutong.Bean.GT_Receipt_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MeetingMsgHandler extends DefaultHandler {

	private ArrayList messages;

	/**
	 * Null until startDocument runs; after that, the beans whose TMeetingMessage end tag was
	 * reached.
	 */
	public ArrayList getMessages() {
		return messages;
	}

	private GT_Receipt_Bean currentMessage;

	/**
	 * 消息的...messageId
	 **/
	boolean inMessageId = false;

	/**
	 * 消息的...senderId
	 **/
	boolean inSenderId = false;
	/**
	 * 消息的...sender
	 **/
	boolean inSender = false;
	/**
	 * 消息的...sendTime;
	 **/
	boolean inSendTime = false;
	/**
	 * 消息的... messageType
	 **/
	boolean inType = false;
	/**
	 * 消息的... messageTime
	 **/
	boolean inTime = false;
	/**
	 * 消息的...messageBasecontent
	 **/
	boolean inContent = false;
	/**
	 * 消息的...msgGroupid
	 **/
	boolean inGroupId = false;
	/**
	 * 文档-读取数据（得到整个document的内容）
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		textBuffer.append(ch, start, length);
	}

	/**
	 * 暂存[消息内容
	 */
	private StringBuilder textBuffer = new StringBuilder();

	/**
	 * 文档的结束
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 元素对应的标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// The buffer was cleared at the most recent start tag, so for a leaf field it holds
		// exactly that field's text, including chunks the parser split.
		String str = textBuffer.toString();
		if ("messageId".equals(localName)) {
			// The text is not trimmed, so whitespace around the id or a non-number throws
			// NumberFormatException out of the parse. A field that closes outside a
			// TMeetingMessage finds currentMessage null.
			currentMessage.setCount(Integer.parseInt(str));
			inMessageId = false;
		}
		if ("senderId".equals(localName)) {
			currentMessage.setReadTime(str);
			inSenderId = false;
		}
		if ("sender".equals(localName)) {
			currentMessage.setSenderAccount(str);
			inSender = false;
		}
		if ("sendTime".equals(localName)) {
			currentMessage.setReceiverAccount(str);
			inSendTime = false;
		}
		if ("messageType".equals(localName)) {
			currentMessage.setNickname(str);
			inType = false;
		}
		if ("messageTime".equals(localName)) {
			currentMessage.setGroupName(str);
			inTime = false;
		}
		if ("messageBasecontent".equals(localName)) {
			currentMessage.setContent(str);
			inContent = false;
		}
		if ("msgGroupid".equals(localName)) {
			currentMessage.setExtra(str);
			inGroupId = false;
		}

		// Checked after the field tags; the bean is appended and cleared so that the next message
		// starts fresh.
		if ("TMeetingMessage".equals(localName)) {
			messages.add(currentMessage);
			currentMessage = null;
		}

	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		messages = new ArrayList();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		textBuffer.setLength(0);

		if ("TMeetingMessage".equals(localName)) {
			currentMessage = new GT_Receipt_Bean();
		}
	}
}
