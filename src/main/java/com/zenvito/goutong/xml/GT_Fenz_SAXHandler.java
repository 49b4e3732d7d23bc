/*
 * SAX handler that turns group and qungroup elements into GT_fenz_Bean objects. startDocument
 * creates the list, each group start tag creates a bean, and its end tag appends that bean. Flags
 * set by child start tags and cleared by their end tags decide where character data goes. Ids and
 * member counts are buffered and parsed once their element ends, while names and descriptions are
 * appended piece by piece. Child elements must sit inside a group element, since the bean is null
 * anywhere else.
 */
package com.zenvito.goutong.xml;

import com.zenvito.goutong.Bean.GT_fenz_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GT_Fenz_SAXHandler extends DefaultHandler {
	/**
	 * Null until startDocument runs, so getGroups returns null if no parse has started.
	 */
	private ArrayList groups;
	private GT_fenz_Bean bean;

	public ArrayList getGroups() {
		return groups;
	}

	boolean inGid = false;
	boolean inGname = false;
	boolean inQunNum = false;
	boolean inQdescrible = false;
	private StringBuilder numText = new StringBuilder();

	/**
	 * Returns the buffered number text without surrounding whitespace and empties the buffer for
	 * the next numeric element.
	 */
	private String takeNumText() {
		String t = numText.toString().trim();
		numText.setLength(0);
		return t;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String s = new String(ch, start, length);
		if (inGid || inQunNum) {
			// Numeric text is collected here and parsed when its element ends; Integer.parseInt
			// throws on non-numeric text, which aborts the whole parse.
			numText.append(s);
		}
		if (inGname) {
			bean.setGroupName(bean.getGroupName() == null ? s : bean.getGroupName() + s); // a name with an entity (&amp;) comes in pieces
		}

		if (inQdescrible) {
			bean.setLastMessage(bean.getLastMessage() == null ? s : bean.getLastMessage() + s);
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
		if ("group".equals(localName) || "qungroup".equals(localName)) {
			// The bean is added even when some children were missing; those fields keep the bean's
			// defaults.
			groups.add(bean);
			bean = null;
		}
		if ("gid".equals(localName) || "qid".equals(localName)) {
			inGid = false;
			String t = takeNumText();
			// Empty or whitespace-only content leaves the id unset; " 12 " becomes 12.
			if (t.length() > 0) {
				bean.setGroupId(Integer.parseInt(t));
			}
		}
		if ("gname".equals(localName) || "qname".equals(localName)) {
			inGname = false;
		}
		if ("qunNum".equals(localName)) {
			inQunNum = false;
			String t = takeNumText();
			if (t.length() > 0) {
				bean.setMemberCount(Integer.parseInt(t));
			}
		}
		if ("qdescrible".equals(localName)) {
			inQdescrible = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		groups = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("group".equals(localName) || "qungroup".equals(localName)) {
			bean = new GT_fenz_Bean();
		}
		if ("gid".equals(localName) || "qid".equals(localName)) {
			inGid = true;
			// Clears leftover text so each numeric element starts with an empty buffer; gid/qid
			// and qunNum share this buffer.
			numText.setLength(0);
		}
		if ("gname".equals(localName) || "qname".equals(localName)) {
			inGname = true;
		}
		if ("qunNum".equals(localName)) {
			inQunNum = true;
			numText.setLength(0);
		}
		if ("qdescrible".equals(localName)) {
			inQdescrible = true;
		}
	}
}
