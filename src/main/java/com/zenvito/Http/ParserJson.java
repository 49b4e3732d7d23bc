/*
 * Builds the user-info request URL and turns JSON replies into data beans, each read from the
 * reply's "content" member. parsePersonalList parses raw text itself, while the other parsers take
 * a built JSONObject. Most errors are printed and swallowed, so callers get whatever was read
 * before the failure; parsePostingList instead passes JSONException on.
 */
package com.zenvito.Http;

import com.zenvito.zy.data.MyNoticeBean;
import com.zenvito.zy.data.PersonalBean;
import com.zenvito.zy.data.PersonalDetailsBean;
import com.zenvito.zy.data.ThreePostingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJson {

	/**
	 * 获取用户信息的地址
	 */
	public static String getUserInfoUrl(String cookie, String userid) {
		// The session id goes in as a ;jsessionid path parameter before the query, so cookie "abc"
		// and userid "7" end in fmuser!getUserInfo;jsessionid=abc?docuserId=7; neither value is
		// URL-encoded.
		return "http://www.portal.example:8999/"
				+ "fmuser!getUserInfo;jsessionid=" + cookie + "?docuserId="
				+ userid;
	}
	public static List parsePersonalList(String xml){
		List persons=new ArrayList();
		try {
			// Text that isn't JSON, or has no "content" array, lands in the outer catch and an
			// empty list is returned.
			JSONObject object=new JSONObject(xml);
			JSONArray array=object.getJSONArray("content");
			PersonalBean person=null;
			for(int i=0;i<array.length();i++){
				// The per-item try keeps one bad entry from stopping the loop; later entries are
				// still parsed.
				try {
					JSONObject obj=(JSONObject)array.get(i);
					person=new PersonalBean();
					person.setFansId(obj.getInt("fansId"));
					person.setUserId(obj.getInt("userId"));
					person.setUserName(obj.getString("userName"));
					person.setKsName(obj.getString("ksName"));
					person.setHosName(obj.getString("hosName"));
					persons.add(person);
				} catch (Exception e) {
					// 解析失败时仍加入当前对象
					persons.add(person);
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return persons;
	}
	/**
	 * A missing key or a non-object element aborts the whole call with JSONException, so no
	 * partial list reaches the caller.
	 */
	public static List parsePostingList(JSONObject object) throws JSONException {
		List list = new ArrayList();

		JSONArray array = object.getJSONArray("content");

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			ThreePostingBean bean = new ThreePostingBean();
			bean.setPostId(obj.getInt("postId"));
			bean.setPostTitle(obj.getString("postTitle"));
			list.add(bean);
		}

		return list;
	}
	
	public static List parseNoticeList(JSONObject obj){
		List list = new ArrayList();

		// Any failure ends the loop, so the list keeps the notices before the bad item and drops
		// that one and all after it.
		try {

			JSONArray array = obj.getJSONArray("content");

			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				MyNoticeBean bean=new MyNoticeBean();
				bean.setNoticeId(json.getInt("noticeid"));
				bean.setContents(json.getString("contents"));
				bean.setTime(json.getString("time"));
				bean.setTitle(json.getString("title"));
				bean.setType(json.getString("type"));
				bean.setUrl(json.getString("url"));
				bean.setChecked(false);
				list.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	public static PersonalDetailsBean parsePersonalDetails(JSONObject obj){
		PersonalDetailsBean bean=new PersonalDetailsBean();
			// Fields are set in order, so a missing or mistyped key leaves it and every later
			// field at the bean's defaults; the bean is returned either way, never null.
			try {
				JSONObject json=obj.getJSONObject("content");
				bean.setEmail(json.getString("email"));
				bean.setFansCount(json.getInt("fanscount"));
				bean.setFriendsCount(json.getInt("friendscount"));
				bean.setFriendsFlag(json.getString("friendsflag"));
				bean.setGzCount(json.getInt("gzcount"));
				bean.setGzFlag(json.getString("gzflag"));
				bean.setHosName(json.getString("hosname"));
				bean.setKsName(json.getString("ksname"));
				bean.setNickName(json.getString("nickname"));
				bean.setPostCount(json.getInt("postcount"));
				bean.setUserId(json.getInt("userid"));
				bean.setUserName(json.getString("username"));
				bean.setCity(json.getString("city"));
				bean.setCredits(json.getInt("credits"));
				bean.setDegree(json.getString("degree"));
				bean.setGender(json.getString("gender"));
				bean.setLicense(json.getString("license"));
				bean.setPermission(json.getString("permission"));
				bean.setProvince(json.getString("province"));
				bean.setZw(json.getString("zw"));
				bean.setZc(json.getString("zc"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return bean;
	}
}
