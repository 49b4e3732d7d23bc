/*
 * Fetches the credits log at path, parses it with a SAX parser and TCreditslog_SAXHandler, and
 * stores the result in the static creditsList as well as returning it.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TCreditslog_XML {

	
	public static ArrayList creditsList = null;
	
	
	public static ArrayList loadCredits(Context context, final String path){
		
		TCreditslog_SAXHandler mSAXHandler = new TCreditslog_SAXHandler();
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		
		try {
			
			SAXParser sp = spf.newSAXParser();
			
			InputStream in = Conn.openStream(path);
			
			if(in != null){
				sp.parse(in, mSAXHandler);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		// Failures are only printed: the result is null when parsing never started, as with a null
		// stream, and the records finished so far when it stopped partway.
		creditsList = mSAXHandler.getCreditsList();
		
		return creditsList ;
	}
}
