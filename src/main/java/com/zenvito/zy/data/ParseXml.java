/*
 * Builds query URLs for the drug server and turns its XML replies into bean lists with a pull
 * parser. Both parsers walk the events the same way. START_DOCUMENT creates the list, and
 * START_TAG records the tag and opens a bean on the record element. TEXT stores the value under
 * the recorded tag, and END_TAG clears the tag and appends the bean when the record closes. Parser
 * and I/O errors are printed, and the list built so far is returned. The result is null if the
 * failure comes before the START_DOCUMENT event is handled.
 */
package com.zenvito.zy.data;

import com.zenvito.Http.Conn;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParseXml {
	/**
	 * Encodes name as UTF-8 form data, so "a b" with page 2 ends the query with
	 * name=a+b&currentPage=2. If encoding threw, null is returned.
	 */
	public static String buildMedSearchUrl(String name, int pageNo) {
		String url = null;
		try {
			url = "http://drug.example:8999/UseMed!FindMedListMH?name="
					+ URLEncoder.encode(name, "UTF-8") + "&currentPage="
					+ pageNo;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Takes a ready URL, such as one from buildMedSearchUrl.
	 */
	public static List<MedSimpleInfo_Bean> parseMedList(String urlStr) {
		List<MedSimpleInfo_Bean> medlist = null;
		XmlPullParserFactory fac;
		InputStream is = null;
		try {
			fac = XmlPullParserFactory.newInstance();
			XmlPullParser parser = fac.newPullParser();
			is = Conn.openStream(urlStr);
			parser.setInput(is, "UTF-8");
			int event = parser.getEventType();
			// Holds the name of the currently open tag, and each text event is routed by it.
			String tag = null;
			MedSimpleInfo_Bean medSimpleInfo_Bean = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					medlist = new ArrayList<MedSimpleInfo_Bean>();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("Medicine".equals(tag)) {
						medSimpleInfo_Bean = new MedSimpleInfo_Bean();
					}
					break;
				case XmlPullParser.TEXT:
					// Whitespace between tags also arrives here. It is ignored because the tag is
					// either null after an END_TAG or the record tag itself, which matches no
					// field.
					String value = parser.getText();
					if ("MId".equals(tag)) {
						// Field tags must sit inside a Medicine element, or the bean is null here.
						// A non-numeric MId makes parseInt throw NumberFormatException, which the
						// catches do not handle, though finally still closes the stream.
						medSimpleInfo_Bean.setId(Integer.parseInt(value));
					} else if ("MName".equals(tag)) {
						medSimpleInfo_Bean.setName(value);
					} else if ("MPznum".equals(tag)) {
						medSimpleInfo_Bean.setApprovalNumber(value);
					} else if ("MPname".equals(tag)) {
						medSimpleInfo_Bean.setPackageName(value);
					} else if ("MProducer".equals(tag)) {
						medSimpleInfo_Bean.setProducer(value);
					}
					break;
				case XmlPullParser.END_TAG:
					// Clearing the tag keeps text that follows a closed field from being written
					// into it.
					tag = null;
					if ("Medicine".equals(parser.getName())) {
						medlist.add(medSimpleInfo_Bean);
						medSimpleInfo_Bean = null;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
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
		return medlist;
	}
	
	// 用药教育列表地址：title 为关键字，currentPage 为页码
	public static String buildDrugEduUrl(String title,int pageNo){
		String url = null;
		try {
			url = "http://drug.example:8999/UseMed!FindDrugeduList?title="
					+ URLEncoder.encode(title, "UTF-8") + "&currentPage="
					+ pageNo;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Builds its own URL from keyword and page, unlike parseMedList, and uses the same event loop
	 * with drugeducation as the record tag.
	 */
	public static List<Pharmacist_Suggest> parseDrugEduList(String keyword, int pageNo){
		List<Pharmacist_Suggest> ds = null;
		XmlPullParserFactory fac;
		InputStream is = null;
		try {
			fac = XmlPullParserFactory.newInstance();
			XmlPullParser parser = fac.newPullParser();
			String url = buildDrugEduUrl(keyword, pageNo);
			is = Conn.openStream(url);
			parser.setInput(is, "UTF-8");
			int event = parser.getEventType();
			String tag = null;
			Pharmacist_Suggest drugEdu = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					ds = new ArrayList<Pharmacist_Suggest>();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("drugeducation".equals(tag)) {
						drugEdu = new Pharmacist_Suggest();
					}
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();
					if ("deid".equals(tag)) {
						// As in parseMedList, deid must be numeric and the tag must sit inside a
						// drugeducation element.
						drugEdu.setId(Integer.parseInt(value));
					} else if ("title".equals(tag)) {
						drugEdu.setTitle(value);
					} else if ("size".equals(tag)) {
						drugEdu.setSize(value);
					} else if ("contentUrl".equals(tag)) {
						drugEdu.setContentUrl(value);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = null;
					if ("drugeducation".equals(parser.getName())) {
						ds.add(drugEdu);
						drugEdu = null;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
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
		return ds;
	}
}
