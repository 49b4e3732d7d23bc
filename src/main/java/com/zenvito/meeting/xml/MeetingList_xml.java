/*
 * Downloads a meeting list document through Conn.openStream, parses it with MeetingList_SAXHandler
 * and keeps the result in the static meetings field as well as returning it.
 */
package com.zenvito.meeting.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MeetingList_xml {

	public static ArrayList meetings;

	public static ArrayList loadMeetings(Context context, String urlString) {

		MeetingList_SAXHandler saxHandler = new MeetingList_SAXHandler();

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;

		try {
			sp = spf.newSAXParser();

			InputStream inputStream = Conn.openStream(urlString);
			// With no stream the handler never sees startDocument, so null is returned; a parse
			// that throws is printed and returns the meetings finished before the error. The
			// stream is closed in finally either way.
			if (inputStream != null) {
				try {
					sp.parse(inputStream, saxHandler);
				} finally {
					inputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		meetings = saxHandler.getMeetings();
		return meetings;
	}
}
