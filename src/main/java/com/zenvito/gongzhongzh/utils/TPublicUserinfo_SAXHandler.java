/*
 * Turns an XML stream of TPublicUserinfo elements into a list of TPublicUserinfo_Bean.
 * startDocument creates the list. startElement opens a new bean, or raises the flag for the field
 * element just opened. characters writes the text gathered so far into the flagged field.
 * endElement lowers the flag, or appends the bean at the closing TPublicUserinfo tag. The flags
 * and the single text buffer rely on field elements sitting inside a TPublicUserinfo element and
 * not nesting in one another.
 */
package com.zenvito.gongzhongzh.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TPublicUserinfo_SAXHandler extends DefaultHandler{
	
	/**
	 * Stays null until startDocument runs, so getUsers returns null if parsing never began.
	 */
	private ArrayList users;
	private TPublicUserinfo_Bean currentUser;
	
	/**
	 * Each flag is true only between its element's start and end tags. It tells characters which
	 * bean field the text belongs to.
	 */
	private boolean inUserId = false;
	private boolean inUserName = false;
	private boolean inPubInfo = false;	
	private boolean inAttention = false;			
	private boolean inAttentionGiveCredits = false;	
	private boolean inAttentionCount = false;	
	private boolean inSigninGiveCredits = false;	
	private boolean inSigninCount = false;	
	private boolean inCheckadmesgGiveCredits = false;	
	private boolean inPubUname = false;	
	private boolean inGzcount = false;	
	private boolean inSignflag = false;	
	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();
	
	public ArrayList getUsers(){
		return users;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// text holds every chunk since the last start tag, so each call sets the field again with
		// the longer text and the last call leaves the whole value. For example, chunks "Tom ",
		// "&" and " Ann" end as "Tom & Ann".
		String value = text.append(ch, start, length).toString();
		
		if (inUserId) {
			// Integer.parseInt throws NumberFormatException on text that is not a plain integer,
			// including padded text. That ends the whole parse, and the fetcher is left with only
			// the users completed before it.
			currentUser.setUserId(Integer.parseInt(value));
		}
		if (inUserName) {	
			currentUser.setUserName(value);
		}
		if (inPubInfo) {
			currentUser.setPubInfo(value);
		}
		if (inAttention) {
			currentUser.setAttention(value);
		}
		if (inAttentionGiveCredits) {
			currentUser.setAttentionGiveCredits(Integer.parseInt(value));
		}
		if (inAttentionCount) {
			currentUser.setAttentionCount(Integer.parseInt(value));
		}
		if (inSigninGiveCredits) {
			currentUser.setSigninGiveCredits(Integer.parseInt(value));
		}
		if (inSigninCount) {
			currentUser.setSigninCount(Integer.parseInt(value));
		}
		if (inCheckadmesgGiveCredits) {
			currentUser.setCheckadmesgGiveCredits(Integer.parseInt(value));
		}
		if (inPubUname) {
			currentUser.setPubUname(value);
		}
		if (inGzcount) {
			currentUser.setGzcount(Integer.parseInt(value));
		}
		if (inSignflag) {
			currentUser.setSignflag(value);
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
		
		// A user is appended only at its closing tag, after all its fields have been read.
		if ("TPublicUserinfo".equals(localName)) {
			users.add(currentUser);
			// The bean now belongs to the list. Dropping the reference keeps later text from
			// writing into it.
			currentUser = null;
		}
		if ("pubUserId".equals(localName)) {
			inUserId = false;
		}
		if ("pubUserName".equals(localName)) {
			inUserName = false;
		}
		if ("pubInfo".equals(localName)) {
			inPubInfo = false;
		}
		if ("attention".equals(localName)) {
			inAttention = false;
		}
		
		if ("attentionGiveCredits".equals(localName)) {
			inAttentionGiveCredits = false;
		}
		if ("attentionCount".equals(localName)) {
			inAttentionCount = false;
		}
		if ("signinGiveCredits".equals(localName)) {
			inSigninGiveCredits = false;
		}
		if ("signinCount".equals(localName)) {
			inSigninCount = false;
		}
		if ("checkadmesgGiveCredits".equals(localName)) {
			inCheckadmesgGiveCredits = false;
		}
		if ("pubUname".equals(localName)) {
			inPubUname = false;
		}
		if ("gzcount".equals(localName)) {
			inGzcount = false;
		}
		if ("signflag".equals(localName)) {
			inSignflag = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Each document gets a new list, so a second parse with the same handler does not mix its
		// results with the first.
		users = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The buffer is emptied at every start tag, so one element's text never carries into the
		// next field.
		text.setLength(0);
		
		if ("TPublicUserinfo".equals(localName)) {
			currentUser = new TPublicUserinfo_Bean();
		}
		if ("pubUserId".equals(localName)) {
			inUserId = true;
		}
		if ("pubUserName".equals(localName)) {
			inUserName = true;
		}
		if ("pubInfo".equals(localName)) {
			inPubInfo = true;
		}
		if ("attention".equals(localName)) {
			inAttention = true;
		}
		
		if ("attentionGiveCredits".equals(localName)) 
			inAttentionGiveCredits = true;
		
		if ("attentionCount".equals(localName)) 
			inAttentionCount = true;
		
		if ("signinGiveCredits".equals(localName)) 
			inSigninGiveCredits = true;
		
		if ("signinCount".equals(localName)) 
			inSigninCount = true;
		
		if ("checkadmesgGiveCredits".equals(localName)) 
			inCheckadmesgGiveCredits = true;
		
		if ("pubUname".equals(localName)) 
			inPubUname = true;
		
		if ("gzcount".equals(localName)) 
			inGzcount = true;
		
		if ("signflag".equals(localName)) 
			inSignflag = true;
	}
	
}
