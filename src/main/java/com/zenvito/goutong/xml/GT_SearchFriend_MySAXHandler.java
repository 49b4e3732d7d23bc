/*
 * Collects one GT_SearchFriend_Bean for each TDoctor, qunmembers or user element. Several tag
 * names feed each field: did, uid or userid give the user id; dname or name give the account;
 * dpname, hosname or hospital give the nickname; hcname, ksname or department give the signature.
 * startElement opens the bean or raises a flag, characters fills the bean, and endElement stores
 * it or lowers the flag.
 */
package com.zenvito.goutong.xml;

import com.zenvito.goutong.Bean.GT_SearchFriend_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GT_SearchFriend_MySAXHandler extends DefaultHandler {

	private ArrayList friends;

	/**
	 * Null until startDocument has run; after that, the list of finished beans, including when
	 * parsing stopped partway.
	 */
	public ArrayList getFriends() {
		return friends;
	}

	private GT_SearchFriend_Bean currentFriend;

	boolean inUserId = false;
	boolean inName = false;
	boolean inHospital = false;
	boolean inDepartment = false;

	private StringBuilder text = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// str holds only this chunk, while text holds the element so far. The string fields are
		// set from text, so a value split across calls still ends up complete.
		String str = new String(ch, start, length);
		text.append(str);

		if (inUserId) {
			// The id is parsed from this chunk alone, untrimmed. A number split as "12" + "34" is
			// set to 12 and then to 34, and any whitespace throws NumberFormatException.
			currentFriend.setUserId(Integer.parseInt(str));
		}
		if (inName) {
			currentFriend.setAccount(text.toString());
		}
		if (inHospital) {
			currentFriend.setNickname(text.toString());
		}
		if (inDepartment) {
			currentFriend.setSignature(text.toString());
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

		if ("TDoctor".equals(localName) || "qunmembers".equals(localName)
				|| "user".equals(localName)) {
			friends.add(currentFriend);
			currentFriend = null;
		} else if ("did".equals(localName) || "uid".equals(localName)
				|| "userid".equals(localName)) {
			inUserId = false;
		} else if ("dname".equals(localName) || "name".equals(localName)) {
			inName = false;
		} else if ("dpname".equals(localName)
				|| "hosname".equals(localName)
				|| "hospital".equals(localName)) {
			inHospital = false;
		} else if ("hcname".equals(localName)
				|| "ksname".equals(localName)
				|| "department".equals(localName)) {
			inDepartment = false;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		friends = new ArrayList();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		// Reset at each start tag, so a field's text holds nothing from its parent or siblings.
		text.setLength(0);

		if ("TDoctor".equals(localName) || "qunmembers".equals(localName)
				|| "user".equals(localName)) {
			currentFriend = new GT_SearchFriend_Bean();
		}
		else if ("did".equals(localName) || "uid".equals(localName)
				|| "userid".equals(localName)) {
			inUserId = true;
		} else if ("dname".equals(localName) || "name".equals(localName)) {
			inName = true;
		} else if ("dpname".equals(localName)
				|| "hosname".equals(localName)
				|| "hospital".equals(localName)) {
			inHospital = true;
		} else if ("hcname".equals(localName)
				|| "ksname".equals(localName)
				|| "department".equals(localName)) {
			inDepartment = true;
		}

	}
}
