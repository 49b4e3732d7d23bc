/*
 * Fetches a user list: it opens the path through Conn, runs a SAX parse with
 * TPublicUserinfo_SAXHandler, and stores the handler's list in the static users field before
 * returning it.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TPublicUserinfo_XML {
	
	public static ArrayList users = null;
	
	@SuppressWarnings("unchecked")
	public static ArrayList fetchUsers(Context context, String path){
		TPublicUserinfo_SAXHandler userinfos_SAXHandler = new TPublicUserinfo_SAXHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser saxParser = factory.newSAXParser();
			InputStream inputStream = Conn.openStream(path);
			if (inputStream!=null) {
				try {
					saxParser.parse(inputStream, userinfos_SAXHandler);
				} finally {
					inputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after a failure too. A null stream gives null, and an error partway through
		// gives the users completed before it.
		users = userinfos_SAXHandler.getUsers();
		return users;
	}

}
