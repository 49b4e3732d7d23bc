/*
 * Opens the path through Conn, SAX-parses it with TPublicUsermember_SAXHandler, and stores the
 * handler's member list in the static members field before returning it. Errors are printed and
 * then swallowed.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TPublicUsermember_XML {
	public static ArrayList members = null;
	public static ArrayList fetchMembers(Context context, String path){
		TPublicUsermember_SAXHandler saxHandler = new TPublicUsermember_SAXHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser saxParser = factory.newSAXParser();
			InputStream inputStream = Conn.openStream(path);
			if (inputStream!=null) {
				try {
					saxParser.parse(inputStream, saxHandler);
				} finally {
					inputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null stream gives null here. An error partway through gives the members completed
		// before it.
		members = saxHandler.getMembers();
		return members;
	}
}
