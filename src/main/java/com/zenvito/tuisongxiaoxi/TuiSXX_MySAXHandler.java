/*
 * SAX callbacks that build a list of TuiSxx_Bean objects, one per TTuisong element. startDocument
 * creates the list. startElement clears the text buffer and either opens a bean or raises the flag
 * for a field element. characters writes the buffered text into each field whose flag is up, and
 * endElement lowers flags and appends the finished bean. The flags and currentBean are the state
 * these callbacks share, so field elements must sit inside a TTuisong element, or characters finds
 * currentBean null.
 */
package com.zenvito.tuisongxiaoxi;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TuiSXX_MySAXHandler extends DefaultHandler {
	/**
	 * Null until startDocument runs, so getBeans before a parse returns null.
	 */
	private ArrayList beans; // 解析的数据存储在beans中
	private TuiSxx_Bean currentBean; // 当前解析的元素
	/**
	 * Each flag below is true from its element's start tag to its end tag.
	 */
	boolean inTid = false;// xml元素tid共对应着bean的tid
	boolean inFsrid = false;// xml元素fsrid共对应着bean的fsrid
	boolean inFsr = false;// xml元素fsr共对应着bean的fsr
	boolean inFslx = false;// xml元素fslx共对应着bean的fslx
	boolean inMsglx = false;// xml元素msglx共对应着bean的msglx
	boolean inMsgurl = false;// xml元素msgurl共对应着bean的msgurl
	boolean inDatetime = false;// xml元素datetime共对应着bean的datetime
	boolean inFilecontent = false;// xml元素filecontent共对应着bean的filecontent
	boolean inFilename = false;// xml元素filename共对应着bean的filename
	boolean inReadflag = false;// xml元素readflag共对应着bean的readflag
	boolean inMsgcontent = false;// xml元素msgcontent共对应着bean的msgcontent
	boolean inMsgtitle = false;// xml元素msgtitle共对应着bean的msgtitle
	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	public ArrayList getBeans() {
		return beans;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Each call appends the new piece and rewrites the field with all the text so far. Text
		// split as "a", "&", "b" sets "a", then "a&", then "a&b", leaving the full value.
		String theString = text.append(ch, start, length).toString();
		// tid is parsed on every piece. Non-numeric text throws NumberFormatException, which ends
		// the parse and makes parseXml return null.
		if (inTid)
			currentBean.setTid(Integer.parseInt(theString));

		if (inFsrid)
			currentBean.setFsrid(theString);
		if (inFsr)
			currentBean.setFsr(theString);
		if (inFslx)
			currentBean.setFslx(theString);
		if (inMsglx)
			currentBean.setMsglx(theString);
		if (inMsgurl)
			currentBean.setMsgurl(theString);
		if (inDatetime)
			currentBean.setDatetime(theString);
		if (inFilecontent)
			currentBean.setFilecontent(theString);
		if (inFilename)
			currentBean.setFilename(theString);
		if (inReadflag)
			currentBean.setReadflag(theString);
		if (inMsgcontent)
			currentBean.setMsgcontent(theString);
		if (inMsgtitle)
			currentBean.setMsgtitle(theString);

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		// The bean is added on its closing tag, after its fields are filled, and currentBean is
		// cleared for the next TTuisong.
		if ("TTuisong".equals(localName)) {
			beans.add(currentBean);
			currentBean = null;
		}
		if ("tid".equals(localName))
			inTid = false;
		if ("fsrid".equals(localName))
			inFsrid = false;
		if ("fsr".equals(localName))
			inFsr = false;
		if ("fslx".equals(localName))
			inFslx = false;
		if ("msglx".equals(localName))
			inMsglx = false;
		if ("msgtitle".equals(localName))
			inMsgtitle = false;
		if ("msgcontent".equals(localName))
			inMsgcontent = false;
		if ("msgurl".equals(localName))
			inMsgurl = false;
		if ("datetime".equals(localName))
			inDatetime = false;
		if ("filecontent".equals(localName))
			inFilecontent = false;
		if ("filename".equals(localName))
			inFilename = false;
		if ("readflag".equals(localName))
			inReadflag = false;

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list per parse keeps a reused handler from mixing documents.
		beans = new ArrayList(); // 初始化
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		super.startElement(namespaceURI, localName, qName, attr);
		// The buffer holds only text since the latest start tag. Text after an end tag is still
		// appended, but no flag is up to use it.
		text.setLength(0);
		if ("TTuisong".equals(localName))
			currentBean = new TuiSxx_Bean();
		if ("tid".equals(localName))
			inTid = true;
		if ("fsrid".equals(localName))
			inFsrid = true;
		if ("fsr".equals(localName))
			inFsr = true;
		if ("fslx".equals(localName))
			inFslx = true;
		if ("msglx".equals(localName))
			inMsglx = true;
		if ("msgtitle".equals(localName))
			inMsgtitle = true;
		if ("msgcontent".equals(localName))
			inMsgcontent = true;
		if ("msgurl".equals(localName))
			inMsgurl = true;
		if ("datetime".equals(localName))
			inDatetime = true;
		if ("filecontent".equals(localName))
			inFilecontent = true;
		if ("filename".equals(localName))
			inFilename = true;
		if ("readflag".equals(localName))
			inReadflag = true;

	}

}
