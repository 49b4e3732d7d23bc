/*
 * Opens the friend-list XML through Conn.openStream, parses it with GT_FriendList_MySAXHandler and
 * returns the member list. The list is also stored in the static result, which every call
 * replaces.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GT_FriendList_XML {

	public static ArrayList result = null;

	@SuppressWarnings("rawtypes")
	public static ArrayList parseFriends(Context context, String urlAdress)
			throws IOException, ParserConfigurationException, SAXException {
		// 生成解析器工厂

		GT_FriendList_MySAXHandler handler1 = new GT_FriendList_MySAXHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			// 用解析器工厂获取解析器SAXParser
			SAXParser parser = spf.newSAXParser();

			InputStream stream = Conn.openStream(urlAdress);
 			// With no stream the parse is skipped, and result is set to the handler's still-null
 			// list.
 			if (stream != null) {  
				try {
					parser.parse(stream, handler1);
				} finally {
					// Closes the stream whether parsing succeeds or throws.
					stream.close();
				}
		
			}
			

			result = handler1.getMembers();
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and rethrown, so result keeps whatever the previous call
			// stored.
			throw e;

		}
		return result;
	}

}
