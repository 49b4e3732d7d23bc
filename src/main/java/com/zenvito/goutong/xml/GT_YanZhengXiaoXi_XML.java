/*
 * Downloads verification messages through Conn.openStream and parses them with
 * GT_YanZhengXiaoXi_MySAXHandler. The list is returned and also kept in the static messages field.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GT_YanZhengXiaoXi_XML {

	public static ArrayList messages;

	@SuppressWarnings("unchecked")
	public static ArrayList loadMessages(Context context, String url) {

		GT_YanZhengXiaoXi_MySAXHandler handle = new GT_YanZhengXiaoXi_MySAXHandler();

		InputStream is;

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			is = Conn.openStream(url);

			parser.parse(is, handle);

		} catch (Exception e) {
			// Errors are only printed. The returned list then holds the beans finished so far, or
			// is null if parsing never started.
			e.printStackTrace();
		}

		messages = handle.getMessages();

		return messages;
	}
}
