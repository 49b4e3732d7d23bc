/*
 * Builds a list of TPublicUsermember_Bean from XML. startDocument makes the list. startElement
 * clears the text buffer and opens a bean or raises a field flag. characters writes the text
 * gathered so far into the flagged field. endElement lowers flags and appends the bean at the
 * closing TPublicUsermember tag. Ids are read from pubUserId and names from pubUserName.
 */
package com.zenvito.gongzhongzh.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TPublicUsermember_SAXHandler extends DefaultHandler{
	
	private ArrayList members;
	private TPublicUsermember_Bean currentMember;
	
	private boolean inUserId = false;
	private boolean inUserName = false;
	private boolean inAttentionTime = false;
	private boolean inMaxMesgId = false;
	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();
	
	public ArrayList getMembers(){
		return members;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Each chunk sets the field again with all the text since the start tag, so the final call
		// leaves the full value even when an entity splits it.
		String value = text.append(ch, start, length).toString();
		
		if (inUserId) {
			// A value that is not a plain integer throws NumberFormatException out of the parse,
			// here and for maxMesgId.
			currentMember.setUserId(Integer.parseInt(value));
		}
		
		if (inUserName)
			currentMember.setUserName(value);

		if (inAttentionTime)
			currentMember.setAttentionTime(value);
		
		if (inMaxMesgId) 
			currentMember.setMaxMesgId(Integer.parseInt(value));
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// A member joins the list only at its closing tag, so a parse that fails partway keeps
		// only the members completed before it.
		if ("TPublicUsermember".equals(localName)) {
			members.add(currentMember);
			currentMember = null;
		}
		if ("pubUserId".equals(localName)) {
			inUserId = false;
		}
		if ("pubUserName".equals(localName)) {
			inUserName = false;
		}
		if("attentionTime".equals(localName))
			inAttentionTime = false;
		
		if("maxMesgId".equals(localName))
			inMaxMesgId = false;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Stays null until this runs, so getMembers returns null if parsing never started.
		members = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text.setLength(0);
		
		if ("TPublicUsermember".equals(localName)) {
			currentMember = new TPublicUsermember_Bean();
		}
		if ("pubUserId".equals(localName)) {
			inUserId = true;
		}
		if ("pubUserName".equals(localName)) {
			inUserName = true;
		}
		
		if("attentionTime".equals(localName))
			inAttentionTime = true;
			
		if("maxMesgId".equals(localName))
			inMaxMesgId = true;
	}

}
