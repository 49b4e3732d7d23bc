/*
 * Fetches the profile XML through Conn.openStream, parses it with GT_Friendziliao_MySAXHandler and
 * returns the list, also kept in the static result. Errors are printed, not rethrown.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GT_Friendziliao_XML {
	public static ArrayList result;

	/**
	 * 构造器
	 */
	public GT_Friendziliao_XML() {
	}

	/**
	 * @return
	 * @Description: 解析
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList parseDoctors(Context context, String urlAdress) {
		// 生成解析器 传入自定义的MySAXHandler
		GT_Friendziliao_MySAXHandler handler = new GT_Friendziliao_MySAXHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		InputStream is = null;
		try {
			// 用解析器工厂获取解析器SAXParser
			SAXParser parser = spf.newSAXParser();
			is = Conn.openStream(urlAdress);
			// A null stream makes parse throw IllegalArgumentException, which the catch below
			// absorbs.
			parser.parse(is, handler);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Also reached after any failure: the list is null if parsing never began, or partial if
		// it stopped midway.
		result = handler.getDoctors();
		return result;
	}

}
