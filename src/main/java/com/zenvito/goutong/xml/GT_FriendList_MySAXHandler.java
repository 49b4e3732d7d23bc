/*
 * SAX handler that builds one GT_FriendList_Bean per friends or qunmembers element and collects
 * them in a list created at startDocument. Child start tags raise flags and end tags lower them;
 * characters then routes text into the current bean according to the raised flag. Numeric ids are
 * parsed from each chunk as delivered, nickname and sign are rebuilt from their own buffers, and
 * remark, account and location grow by concatenation. Children outside a friends or qunmembers
 * element find a null bean.
 */
package com.zenvito.goutong.xml;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GT_FriendList_MySAXHandler extends DefaultHandler {
	private ArrayList members;
	private GT_FriendList_Bean bean;

	public ArrayList getMembers() {
		return members;
	}

	boolean inGid = false;
	boolean inGname = false;
	boolean inDid = false;
	boolean inDname = false;
	boolean inDuname = false;
	boolean inKs = false;
	boolean inHos = false;
	/**
	 * Hold the nickname and sign text received so far, reset at their start tags. After each chunk
	 * the bean gets the whole text, so split text such as "A&amp;B" ends up as "A&B".
	 */
	private StringBuilder dnameText = new StringBuilder();
	private StringBuilder ksText = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
		String s = new String(ch, start, length);
		
		if (inGid) {
			// Each chunk is parsed on its own; text with spaces or letters throws
			// NumberFormatException and ends the parse.
			bean.setFriendId(Integer.parseInt(s));
		}
		if (inDid) {
			bean.setDocId(Integer.parseInt(s));
		}
		if (inDname) {
			dnameText.append(s);
			bean.setNickname(dnameText.toString());
		}
		if (inDuname) {
			// Remark, account and location start from null and append later chunks, so they build
			// across pieces without a separate buffer. A repeated element within the same bean
			// appends to the earlier text.
			bean.setRemark(bean.getRemark() == null ? s : bean.getRemark() + s);
		}
		if (inKs) {
			ksText.append(s);
			bean.setSign(ksText.toString());
		}
		if (inGname) {
			bean.setAccount(bean.getAccount() == null ? s : bean.getAccount() + s);
		}
		if (inHos) {
			bean.setLocation(bean.getLocation() == null ? s : bean.getLocation() + s);
		}

	}

	@Override
	public void endDocument() throws SAXException {
		// 代表文档解析结束

		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 代表解析结束

		super.endElement(uri, localName, qName);
		if ("friends".equals(localName) || "qunmembers".equals(localName)) {
			// Adds the bean and clears it; the next friends or qunmembers start tag makes a fresh
			// one.
			members.add(bean);
			bean = null;
		}
		if ("gid".equals(localName) || "qid".equals(localName)) {
			inGid = false;
		}
		if ("did".equals(localName) || "uid".equals(localName)) {
			inDid = false;
		}
		// Both "name" and "gname" fill the account field, through the same flag.
		if ("gname".equals(localName) || "name".equals(localName)) {
			inGname = false;
		}
		if ("dname".equals(localName)) {
			inDname = false;
		}
		if ("duname".equals(localName)) {
			inDuname = false;
		}
		if ("ks".equals(localName) || "ksname".equals(localName)) {
			inKs = false;
		}
		if ("hos".equals(localName) || "hosname".equals(localName)) {
			inHos = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// 代表开始读取xml

		super.startDocument();
		// Fresh list per document; getMembers returns null before any parse starts.
		members = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		if ("friends".equals(localName) || "qunmembers".equals(localName)) {
			bean = new GT_FriendList_Bean();
		}
		if ("gid".equals(localName) || "qid".equals(localName)) {
			inGid = true;
		}
		if ("did".equals(localName) || "uid".equals(localName)) {
			inDid = true;
		}
		if ("gname".equals(localName) || "name".equals(localName)) {
			inGname = true;
		}
		if ("dname".equals(localName)) {
			inDname = true;
			dnameText.setLength(0);
		}
		if ("duname".equals(localName)) {
			inDuname = true;
		}
		if ("ks".equals(localName) || "ksname".equals(localName)) {
			inKs = true;
			ksText.setLength(0);
		}
		if ("hos".equals(localName) || "hosname".equals(localName)) {
			inHos = true;
		}

	}

}
