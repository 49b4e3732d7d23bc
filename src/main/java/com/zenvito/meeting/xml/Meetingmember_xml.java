/*
 * Downloads a member list document through Conn.openStream, parses it with
 * Meetingmember_SAXHandler and keeps the result in the static members field as well as returning
 * it.
 */
package com.zenvito.meeting.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class Meetingmember_xml {

	public static ArrayList members;

	public static ArrayList loadMembers(Context context, String urlString) {

		Meetingmember_SAXHandler saxHandler = new Meetingmember_SAXHandler();

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;

		try {
			sp = spf.newSAXParser();

			InputStream inputStream = Conn.openStream(urlString);
			// With no stream null is returned; a thrown exception is printed and the members
			// parsed so far are returned.
			if (inputStream != null) {
				sp.parse(inputStream, saxHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		members = saxHandler.getMembers();
		return members;
	}
}
