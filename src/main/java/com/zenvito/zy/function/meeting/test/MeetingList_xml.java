/*
 * Opens the stream for a URL with Conn.openStream, parses it with MeetingList_SAXHandler, stores
 * the resulting meeting list in a static field and returns it; exceptions are printed, not thrown.
 */
package com.zenvito.zy.function.meeting.test;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MeetingList_xml {
	 
	public static ArrayList meetings;

	public static ArrayList parseMeetings(Context context,String url) {


		MeetingList_SAXHandler sax2Handler = new MeetingList_SAXHandler();
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// 禁用外部实体；解析器不支持时忽略
		try{
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(Exception ignored){
		}
		try{
			SAXParser sp = spf.newSAXParser();
			InputStream inputStream = Conn.openStream(url);
			if(inputStream!=null)
			   sp.parse(inputStream, sax2Handler);
			
				 
			String status = sax2Handler.status;
			String content = sax2Handler.content;

		}catch(Exception e){
			e.printStackTrace();
		}

		// This is null if the parse never reached startDocument, for example when the stream is
		// null. It is a partial list if the parse failed partway, and each call replaces the
		// shared static field.
		meetings = sax2Handler.getMeetings();
		 
		return meetings;
		 
	}
	 
}
