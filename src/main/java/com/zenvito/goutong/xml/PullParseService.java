/*
 * Reads receipt records from an XML stream with an XmlPullParser and builds one GT_Receipt_Bean
 * per TMeetingMessage element, with unread set to 0. Child tags are read through nextText and
 * stored in bean fields. Child tags outside a TMeetingMessage are ignored because the bean
 * reference is null there. Parse and I/O errors propagate to the caller.
 */
package com.zenvito.goutong.xml;

import android.util.Xml;

import com.zenvito.goutong.Bean.GT_Receipt_Bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullParseService {

	// 使用xml pull来解析xml信息
	public static List parseReceipts(InputStream xml) throws IOException,
			XmlPullParserException {
		List receipts = null;
		GT_Receipt_Bean receipt = null;

		long start = System.currentTimeMillis();

		// 获取pull的实例
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(xml, "UTF-8");

		// 获取解析事件
		int eventType = parser.getEventType();

		// 未到文档结束就继续解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created on the START_DOCUMENT event, which getEventType reports
				// right after setInput; the loop's next() calls never return it again.
				receipts = new ArrayList();
				break;

			case XmlPullParser.START_TAG:
				if ("TMeetingMessage".equals(parser.getName())) {
					receipt = new GT_Receipt_Bean();
					receipt.setUnread(0);
				}

				if (receipt != null) {

					if ("messageId".equals(parser.getName())) {
						// nextText reads the element text and moves to its end tag; non-numeric
						// messageId text throws NumberFormatException out of this method.
						receipt.setCount(Integer.parseInt(parser.nextText()));
					} else if ("senderId".equals(parser.getName())) {
						receipt.setReadTime(parser.nextText());
					} else if ("sender".equals(parser.getName())) {
						receipt.setSenderAccount(parser.nextText());
					} else if ("sendTime".equals(parser.getName())) {
						receipt.setReceiverAccount(parser.nextText());
					} else if ("messageType".equals(parser.getName())) {
						receipt.setNickname(parser.nextText());
					} else if ("messageTime".equals(parser.getName())) {
						receipt.setGroupName(parser.nextText());
					} else if ("messageBasecontent".equals(parser.getName())) {
						receipt.setContent(parser.nextText());
					} else if ("msgGroupid".equals(parser.getName())) {
						receipt.setExtra(parser.nextText());
					}

				}
				break;
			case XmlPullParser.END_TAG:
				if ("TMeetingMessage".equals(parser.getName())) {
					receipts.add(receipt);
					receipt = null;
				}
				break;
			}

			// 读取下一个解析事件
			eventType = parser.next();
		}

		long end = System.currentTimeMillis() - start;

		return receipts;
	}

}
