package com.zenvito.genximulu;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/** Loads a catalogue update (its records as GenXin_Mulu_Bean) with GenXin_Jyz_SAXHandler. */
public class GenXin_Jyz_XML {

	/** The records of the reply; empty when none came. */
	public static ArrayList parse(Context context, String url) throws Exception {
		GenXin_Jyz_SAXHandler handler = new GenXin_Jyz_SAXHandler();
		InputStream in = Conn.openStream(url);
		if (in == null) {
			return new ArrayList();
		}
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} finally {
			in.close();
		}
		return handler.getBeans();
	}
}
