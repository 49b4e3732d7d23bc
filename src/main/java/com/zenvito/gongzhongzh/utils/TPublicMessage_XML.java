/*
 * Fetches the message XML at path, parses it with TPublicMessage_SAXHandler, and both returns the
 * list and keeps it in the static messages.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TPublicMessage_XML {

	public static ArrayList messages = null;

	public static ArrayList loadMessages(Context context, final String path) {

		TPublicMessage_SAXHandler saxHandler = new TPublicMessage_SAXHandler();

		SAXParserFactory spf = SAXParserFactory.newInstance();

		try {

			SAXParser sp = spf.newSAXParser();

			InputStream in = Conn.openStream(path);

			if (in != null) {

				try {

					sp.parse(in, saxHandler);
				} finally {

					// The stream is closed whether parsing ends normally or throws.
					in.close();
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Errors are only printed: the result is null when parsing never began, as with a null
		// stream, and otherwise holds the messages finished before any failure.
		messages = saxHandler.getMessageList();

		return messages;
	}
}
