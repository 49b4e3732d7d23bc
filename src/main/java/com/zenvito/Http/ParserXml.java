/*
 * Builds portal request URLs and reads XML replies with a pull parser into lists, one entry per
 * record element. Each parse method follows one pattern: START_DOCUMENT creates the list, a
 * record's start tag creates a fresh holder, each TEXT event is routed by the latest start-tag
 * name, and the record's end tag appends the holder and clears it. parseGrades, parseMeetingMenus
 * and parseNewsList build their address with this class's URL helpers and open it through Conn
 * themselves. XML and I/O errors are printed and the list built so far is returned.
 */
package com.zenvito.Http;

import com.zenvito.gengduo.GradesBean;
import com.zenvito.meeting.MeetingMenuExamBean;
import com.zenvito.news.NewsBean;
import com.zenvito.zy.data.HotPublicNumberBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserXml {
	
	public static String getMyScoresUrl(String cookie) {
		return "http://www.portal.example:8999/"
				+ "met!getMyScores;jsessionid=" + cookie;
	}
	public static String getMenuListUrl(String cookie, String meetingid) {
		// Cookie "abc" and meetingid "12" end in met!getMenuList;jsessionid=abc?meetingid=12;
		// neither value is encoded.
		return "http://www.portal.example:8999/"
				+ "met!getMenuList;jsessionid=" + cookie +"?meetingid="+meetingid;
	}
	/**
	 * 解析 DataRz 列表，每项为 {时间, 内容}
	 */
	public static List parseDataRzList() {
		// Stays null until the START_DOCUMENT event is handled, so an exception while creating the
		// parser or setting its input returns null rather than an empty list.
		List followings = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(Conn.openStream("http://www.portal.example:8999/DataRz!ListDataRz"),
					"UTF-8");
			int eventType = parser.getEventType();
			String[] info = null;
			// Holds the name of the most recent start tag, cleared at an end tag. Each TEXT event
			// is assigned by this name.
			String key = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					followings = new ArrayList();
					break;

				case XmlPullParser.START_TAG:
					key = parser.getName();
					if ("TSjrz".equals(key)) {
						// Each TSjrz record becomes a two-slot array, index 0 for the time text
						// and index 1 for the content text; a slot whose child element is absent
						// stays null.
						info = new String[2];
					}
					break;

				case XmlPullParser.END_TAG:
					key = parser.getName();
					if ("TSjrz".equals(key)) {
						followings.add(info);
						info = null;
					}
					// Clearing the key stops whitespace text between elements from overwriting the
					// field that just closed.
					key = null;
					break;

				case XmlPullParser.TEXT:
					String value = parser.getText();
					if ("time".equals(key)) {
						info[0] = value;
					} else if ("content".equals(key)) {
						info[1] = value;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return followings;
	}
	/**
	 * 按类型获取新闻列表的地址
	 */
	public static String getNewsUrl(String cookie,String flag) {
		String url = null;
		try {
			// flag is URL-encoded as UTF-8, so "a b" becomes "a+b"; nid is always 8000.
			url = "http://www.portal.example:8999/"
					+ "News!getTheNews?type=" + URLEncoder.encode(flag, "UTF-8")+"&nid=8000";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	public static List parseGrades(String cookie){
		List list=null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream stream = Conn.openStream(ParserXml.getMyScoresUrl(cookie));
			// When Conn.openStream returns null, an empty list is returned without parsing.
			if (stream == null) {
				 list = new ArrayList();
			} else {
				parser.setInput(stream, "UTF-8");
				int eventType = parser.getEventType();
				GradesBean bean = null;
				String key = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList();
						break;

					case XmlPullParser.START_TAG:
						key = parser.getName();
						if ("TReportPaper".equals(key)) {
							bean = new GradesBean();
						}
						break;

					case XmlPullParser.END_TAG:
						
						key = parser.getName();
						if ("TReportPaper".equals(key)) {
							list.add(bean);
							bean = null;
						}
						key = null;
						break;

					case XmlPullParser.TEXT:
						String value = parser.getText();
						if ("RId".equals(key)) {
							// A non-numeric RId makes Integer.valueOf throw NumberFormatException,
							// which neither catch handles, so it propagates to the caller.
							bean.setRid(Integer.valueOf(value));
						} else if ("paperName".equals(key)) {
							bean.setPaperName(value);
						} else if ("score".equals(key)) {
							bean.setScore(value);
						}
						break;
					}
					eventType = parser.next();
				}
			}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取热门公众号
	 */
	public static List parsePublicUserList(String url) {
		// The address is used as given, so the caller supplies the full request URL.
		List list = null;		
		try {			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(Conn.openStream(url), "UTF-8");
			int eventType = parser.getEventType();
			HotPublicNumberBean bean = null;
			String key = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList();
					break;

				case XmlPullParser.START_TAG:
					key = parser.getName();
					if ("TPublicUserinfo".equals(key)) {
						bean = new HotPublicNumberBean();
					}
					break;

				case XmlPullParser.END_TAG:
					key = parser.getName();
					if ("TPublicUserinfo".equals(key)) {
						list.add(bean);
						bean = null;
					}
					key = null;
					break;

				case XmlPullParser.TEXT:
					String value = parser.getText();
					if ("pubUserId".equals(key)) {
						// A non-numeric pubUserId throws NumberFormatException out of the method,
						// as the catches cover only XML and I/O errors.
						bean.setPubUserId(Integer.parseInt(value));
					} else if ("pubUserName".equals(key)) {
						bean.setPubUserName(value);
					} else if ("pubUname".equals(key)) {
						bean.setPubUname(value);
					} else if ("pubInfo".equals(key)) {
						bean.setPubInfo(value);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List parseMeetingMenus(String cookie,String meetingid){
		List list=null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream stream = Conn.openStream(ParserXml.getMenuListUrl(cookie,meetingid));
			if (stream == null) {
				 list = new ArrayList();
			} else {
				parser.setInput(stream, "UTF-8");
				int eventType = parser.getEventType();
				MeetingMenuExamBean bean = null;
				String key = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList();
						break;

					case XmlPullParser.START_TAG:
						key = parser.getName();
						if ("TMeetingMenu".equals(key)) {
							bean = new MeetingMenuExamBean();
						}
						break;

					case XmlPullParser.END_TAG:
						key = parser.getName();
						if ("TMeetingMenu".equals(key)) {
							list.add(bean);
							bean = null;
						}
						key = null;
						break;

					case XmlPullParser.TEXT:
						String value = parser.getText();
						if ("menuId".equals(key)) {
							// menuId goes through Integer.valueOf, so a non-numeric value escapes
							// the method as NumberFormatException.
							bean.setMenuId(Integer.valueOf(value));
						} else if ("menuName".equals(key)) {
							bean.setMenuName(value);
						} else if ("menuUrl".equals(key)) {
							bean.setMenuUrl(value);
						} else if ("menuImgUrl".equals(key)) {
							bean.setMenuImgUrl(value);
						}
						break;
					}
					eventType = parser.next();
				}
			}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	
	public static List parseNewsList(String cookie, String flag) {
		List list = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// The stream is opened from getNewsUrl, whose address depends on flag only.
			InputStream stream = Conn.openStream(ParserXml.getNewsUrl(cookie,
					flag));
			if (stream == null) {
				list = new ArrayList();
			} else {
				parser.setInput(stream, "UTF-8");
				int eventType = parser.getEventType();
				NewsBean bean = null;
				String key = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList();
						break;

					case XmlPullParser.START_TAG:
						key = parser.getName();
						if ("TNews".equals(key)) {
							bean = new NewsBean();
						}
						break;

					case XmlPullParser.END_TAG:
						key = parser.getName();
						if ("TNews".equals(key)) {
							list.add(bean);
							bean = null;
						}
						key = null;
						break;

					case XmlPullParser.TEXT:
						String value = parser.getText();
						if ("nid".equals(key)) {
							bean.setNid(Integer.parseInt(value));
						} else if ("type".equals(key)) {
							bean.setType(value);
						} else if ("subject".equals(key)) {
							bean.setSubject(value);
						} else if ("updatedate".equals(key)) {
							bean.setUpdateDate(value);
						} else if ("xwzy".equals(key)) {
							bean.setXwzy(value);
						} else if ("imageurl".equals(key)) {
							// Every "a_" in the image address becomes "_", so "pa_1.jpg" turns
							// into "p_1.jpg".
							bean.setImageUrl(value.replace("a_", "_"));
						} else if ("contenturl".equals(key)) {
							bean.setContentUrl(value);
						}
						break;
					}
					eventType = parser.next();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}
