/*
 * Turns a push XML document into a list of NotificationData through SAX callbacks. startDocument
 * creates the list, each pushNotify start creates a fresh record, text inside known child tags is
 * written into that record, and the record is appended when pushNotify closes. getNotifications is
 * meaningful only after parsing finishes. Tags are compared by localName, so the parser must
 * report local names.
 */
package com.zenvito.zy.service;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NotificationHandler extends DefaultHandler {
	private List notifications;
	private NotificationData current;
	private String currentTag;
	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	public List getNotifications() {
		return notifications;
	}

	/**
	 * Each chunk is appended and the field is set again from the whole text so far, so the last
	 * call for an element leaves the full value; pushId and newsId text must be digits only, or
	 * parseInt throws NumberFormatException.
	 */
	public void characters(char ch[], int start, int length) {
		String value = text.append(ch, start, length).toString();
		if ("pushId".equals(currentTag)) {
			current.setPushId(Integer.parseInt(value));
		} else if ("newsId".equals(currentTag)) {
			current.setNewsId(Integer.parseInt(value));
		} else if ("pushTitle".equals(currentTag)) {
			current.setTitle(value);
		} else if ("pushType".equals(currentTag)) {
			current.setType(value);
		} else if ("pushTime".equals(currentTag)) {
			current.setTime(value);
		} else if ("pushAbstract".equals(currentTag)) {
			current.setAbstract(value);
		} else if ("pushNewsurl".equals(currentTag)) {
			current.setNewsUrl(value);
		} else if ("pushNewsImageurl".equals(currentTag)) {
			// 处理服务器端返回的imageUrls
			current.setImageUrl(value.replace("a_", "_"));
		} else if ("pushNewsType".equals(currentTag)) {
			current.setNewsType(value);
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String name)
			{
		// Clearing the tag keeps the whitespace between a closing tag and the next opening tag
		// from overwriting the last field.
		currentTag = "";
		if ("pushNotify".equals(localName)) {
			notifications.add(current);
		}
	}

	public void startDocument() {
		notifications = new ArrayList();
	}

	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		text.setLength(0);
		currentTag = localName;
		if ("pushNotify".equals(localName)) {
			current = new NotificationData();
		}
	}

}
