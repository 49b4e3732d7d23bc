/*
 * Turns a TCreditslog XML document into a list of TCreditslog_Bean through SAX callbacks.
 * startElement opens a bean at each TCreditslog tag, resets the shared text buffer and raises the
 * flag for a known field. characters writes the buffered text into whichever field's flag is up.
 * endElement lowers the flag and, at TCreditslog, appends the bean; the list exists only after
 * startDocument has run.
 */
package com.zenvito.gongzhongzh.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TCreditslog_SAXHandler extends DefaultHandler {

	/**
	 * Each in* flag is true between its field's start and end tags and picks the setter
	 * characters() calls.
	 */
	private boolean inCreditsDate ;
	
	private boolean inUsername;
	
	private boolean inType;
	
	private boolean inCredits;
	
	private boolean inCreditsDescribe ;
	
	private ArrayList creditsList ;
	
	private TCreditslog_Bean creditsBean ;

	/**
	 * Shared by all fields and cleared at every start tag, not at end tags, so whitespace after a
	 * closing tag is appended but lands in no field.
	 */
	private StringBuilder text = new StringBuilder();

	public ArrayList getCreditsList() {
		return creditsList;
	}

	/**
	 * Text can arrive in several chunks. Chunks are collected, each field gets the text so far,
	 * and credits is parsed once at its end tag.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		super.characters(ch, start, length);
		
		text.append(ch, start, length);
		String content = text.toString();
		
		// Field elements must sit inside a TCreditslog; otherwise creditsBean is null and a raised
		// flag makes this throw NullPointerException.
		if(inCreditsDate){

			creditsBean.setCreditsDate(content);
		}
		
		if(inUsername){

			creditsBean.setUsername(content);
		}
		
		if(inType){

			creditsBean.setType(content);
		}
		
		if(inCreditsDescribe){

			creditsBean.setCreditsDescribe(content);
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
		
		if("TCreditslog".equals(localName)){
			creditsList.add(creditsBean);
			creditsBean= null ;
		}

		if ("creditsDate".equals(localName)) {
			inCreditsDate = false ;
		}
		
		if ("username".equals(localName)) {
			inUsername = false ;
		}
		
		if ("type".equals(localName)) {
			inType = false ;
		}
		
		if ("credits".equals(localName)) {
			// The flag and length checks keep an empty credits element at 0; text with spaces,
			// such as " 5", makes parseInt throw NumberFormatException out of the parse.
			if (inCredits && text.length() > 0) {
				creditsBean.setCredits(Integer.parseInt(text.toString()));
			}
			inCredits = false ;
		}
		
		if ("creditsDescribe".equals(localName)) {
			inCreditsDescribe = false ;
		}
		
		
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		creditsList = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		
		text.setLength(0);
		
		if ("TCreditslog".equals(localName)) {
			creditsBean = new TCreditslog_Bean();
		}
		
		if ("creditsDate".equals(localName)) {
			inCreditsDate = true ;
		}
		
		if ("username".equals(localName)) {
			inUsername = true ;
		}
		
		if ("type".equals(localName)) {
			inType = true ;
		}
		
		if ("credits".equals(localName)) {
			inCredits = true ;
		}
		
		if ("creditsDescribe".equals(localName)) {
			inCreditsDescribe = true ;
		}
		
	}

}
