package com.zenvito.zy.function.forum.test;

import android.util.Log;

import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.zy.function.meeting.test.MeetingBean;
import com.zenvito.zy.function.meeting.test.MeetingIdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON into beans. org.json's getInt and getString throw
 * JSONException when a key is missing or cannot be converted, and each method uses that to choose
 * between a per-field default and failing the whole object.
 */
public class JsonParser {

	/**
	 * Only dzCount, userRole and readCount may be missing and fall back to defaults. Every other
	 * key is required, including the postImageUrl array read through parsePostImages.
	 */
	public static ForumPostBean parsePostBean(String json) {
		ForumPostBean postBean = new ForumPostBean();
		try {
			JSONObject jsonObject = new JSONObject(json);
			postBean.setReplyCount(jsonObject.getInt("postId"));
			postBean.setLikeCount(jsonObject.getInt("scCount"));
			// A missing or non-numeric dzCount gives 0 instead of failing the post.
			try {
				postBean.setShareCount(jsonObject.getInt("dzCount"));
			} catch (Exception e) {
				e.printStackTrace();
				postBean.setShareCount(0);
			}
			postBean.setStatus(jsonObject.getInt("plCount"));
			postBean.setViewCount(jsonObject.getInt("userId"));
			postBean.setAuthor(jsonObject.getString("userImageUrl"));
			// 去除字符串中的反斜杠
			postBean.setContent(jsonObject.getString("postUrl").toString().trim()
					.replaceAll("\\\\", ""));
			postBean.setCreateTime(jsonObject.getString("scFlag"));
			postBean.setNickname(jsonObject.getString("dzFlag"));
			postBean.setAvatarUrl(jsonObject.getString("postContent"));
			if (jsonObject.getString("userName") == null
					|| jsonObject.getString("userName").trim().equals("")) {
				postBean.setTitle("匿名");
			} else {
				postBean.setTitle(jsonObject.getString("userName"));
			}
			postBean.setLocation(jsonObject.getString("pulishTime"));
			postBean.setCategory(jsonObject.getString("postTitle"));
			postBean.setTags(jsonObject.getString("hospital"));
			postBean.setSummary(jsonObject.getString("latesttime"));
			// userRole不存在时默认为nickuser
			try {
				postBean.setCoverUrl(jsonObject.getString("userRole"));
			} catch (JSONException e) {
				e.printStackTrace();
				postBean.setCoverUrl("nickuser");
			}
			postBean.setVideoUrl(jsonObject.getString("sharepostUrl"));
			// If postImageUrl is absent, parsePostImages throws and the whole post falls to the
			// outer catch. The readCount fallback below is then never reached.
			postBean.setImages(parsePostImages(jsonObject.getInt("postId"),
					jsonObject));
			try {
				postBean.setType(jsonObject.getInt("readCount"));
			} catch (JSONException e) {
				e.printStackTrace();
				postBean.setType(0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("test", "com.zenvito.zy.function.forum.test.JsonParser: parsePostBean");
			// A fresh bean replaces the partly filled one, so a failed parse always returns an
			// empty bean with postId 0. Callers can test postId 0 to detect failure.
			postBean = new ForumPostBean();
			postBean.setReplyCount(0);
		}

		return postBean;

	}

	/**
	 * 转化讨论
	 */
	public static PostDiscussBean parseDiscussBean(JSONObject jsonObject) {
		// If any field fails, discussId is reset to 0, but fields set before the failure keep
		// their values.
		PostDiscussBean bean = new PostDiscussBean();
		try {
			bean.setUserId(jsonObject.getInt("userid"));
			bean.setDiscussId(jsonObject.getInt("discussid"));
			bean.setContent(jsonObject.getString("discusscontent"));
			bean.setCreateTime(jsonObject.getString("discusstime"));
			if (jsonObject.getString("username") != null
					&& !jsonObject.getString("username").trim().equals(""))
				bean.setUserName(jsonObject.getString("username"));
			else
				bean.setUserName("匿名");
			bean.setUserRole(jsonObject.getString("userRole"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setDiscussId(0);
		}
		return bean;
	}

	/**
	 * 转化帖子中的图片数据
	 */
	public static List parsePostImages(int postid, JSONObject mainJsonObject)
			throws JSONException {

		// An empty or missing-id post gives an empty list, never null.
		List list = new ArrayList();

		JSONArray jsonArray = mainJsonObject.getJSONArray("postImageUrl");

		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				PostImageUrlBean postImageBean = new PostImageUrlBean();
				// With postid 0 every image is skipped, so the list stays empty.
				if (postid != 0) {
					postImageBean.setPostId(postid);
					// Every occurrence of "forum" is replaced, e.g. ".../forum/1.jpg" becomes
					// ".../sforum/1.jpg".
					postImageBean.setImageUrl(jsonArray.getString(i).replace("forum",
							"sforum"));
					list.add(postImageBean);
				}
			}
		}

		return list;

	}

	/**
	 * 解析查找到的帖子
	 */
	public static List parseSearchPosts(JSONArray jsonArray) {
		// The result has one entry per array element. A row that fails part-way is still added,
		// holding only the fields set before the failure.
		List list = new ArrayList();
		SearchPostBean searchPostBean = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				searchPostBean = new SearchPostBean();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				searchPostBean.setHits(jsonObject.getInt("postid"));
				searchPostBean.setUserId(jsonObject.getInt("userid"));
				searchPostBean.setUrl(jsonObject.getString("userimageurl"));
				searchPostBean.setSummary(jsonObject.getString("postcontent"));
				if (jsonObject.getString("username") == null
						|| jsonObject.getString("username").trim().equals(""))
					searchPostBean.setAuthor("匿名");
				else
					searchPostBean.setAuthor(jsonObject.getString("username"));
				searchPostBean.setDate(jsonObject.getString("pulishtime"));
				searchPostBean.setTitle(jsonObject.getString("posttitle"));
				searchPostBean.setUserRole(jsonObject.getString("userRole"));
				// hospital is read only for roles other than "nickuser", so for those users it
				// stays unset.
				if (!jsonObject.getString("userRole").equals("nickuser"))
					searchPostBean.setHospital(jsonObject.getString("hospital"));

			} catch (Exception e) {
				list.add(searchPostBean);
				e.printStackTrace();
				continue;
			}
			list.add(searchPostBean);
		}
		return list;
	}

	/**
	 * 解析用户信息
	 */
	public static UserInfoBean parseUserInfo(String result) {
		// No failure marker is set. On bad input the bean keeps whatever fields were parsed before
		// the exception.
		UserInfoBean userInfoBean = new UserInfoBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			userInfoBean.setUserId(jsonObject.getInt("userid"));
			userInfoBean.setFansCount(jsonObject.getInt("fanscount"));
			userInfoBean.setEmail(jsonObject.getString("email"));
			userInfoBean.setFriendsCount(jsonObject.getInt("friendscount"));
			userInfoBean.setFollowCount(jsonObject.getInt("gzcount"));
			userInfoBean.setHospitalName(jsonObject.getString("hosname"));
			userInfoBean.setSignature(jsonObject.getString("nickname").trim());
			userInfoBean.setDepartmentName(jsonObject.getString("ksname"));
			userInfoBean.setName(jsonObject.getString("username"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfoBean;
	}

	/**
	 * 解析会议信息
	 */
	public static MeetingBean parseMeetingBean(JSONObject jsonObject) {
		// Each field is parsed on its own, so a missing key only affects that field. Strings
		// default to "" and numbers to 0, except kind and state below.
		MeetingBean bean = new MeetingBean();
		try {
			bean.setStartTime(jsonObject.getString("city"));
		} catch (JSONException e1) {
			bean.setStartTime("");
			e1.printStackTrace();
		}
		try {
			bean.setSeatCount(jsonObject.getInt("count"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setSeatCount(0);
		}
		try {
			bean.setEndTime(jsonObject.getString("department"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setEndTime("");
		}
		try {
			bean.setCity(jsonObject.getString("endTime"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setCity("");
		}
		try {
			bean.setMeetingCode(jsonObject.getString("userImageUrl"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setMeetingCode("");
		}
		try {
			bean.setEduType(jsonObject.getString("havaEduCredits"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setEduType("");
		}
		try {
			bean.setContactPhone(jsonObject.getString("startTime"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setContactPhone("");
		}
		try {
			bean.setLinkman(jsonObject.getString("province"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setLinkman("");
		}
		try {
			bean.setMeetingName(jsonObject.getString("owner"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setMeetingName("");
		}
		try {
			bean.setHavaEduCredits(jsonObject.getString("organizer"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setHavaEduCredits("");
		}
		try {
			bean.setMeetingState(jsonObject.getString("meetingName"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setMeetingState("");
		}
		try {
			bean.setPageNumber(jsonObject.getInt("meetingId"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setPageNumber(0);
		}
		try {
			bean.setDuration(jsonObject.getInt("meetgroupId"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setDuration(0);
		}
		try {
			bean.setOrganizer(jsonObject.getString("kind"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A missing kind defaults to "不限" rather than "".
			bean.setOrganizer("不限");
		}
		try {
			bean.setTotalNumber(jsonObject.getInt("state"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A missing state defaults to 1, the same default used by parseMeetingIdBean.
			bean.setTotalNumber(1);
		}
		try {
			bean.setProvince(jsonObject.getString("address"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setProvince("");
		}
		try {
			bean.setMeetingId(jsonObject.getInt("eduCredits"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setMeetingId(0);
		}
		try {
			bean.setMaxCount(jsonObject.getInt("eduType"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setMaxCount(0);
		}
		try {
			bean.setState(jsonObject.getString("email"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setState("");
		}
		try {
			bean.setRemarks(jsonObject.getString("introduction"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setRemarks("");
		}
		try {
			bean.setHasEduCredits(jsonObject.getString("linkman"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setHasEduCredits("");
		}
		try {
			bean.setExtraCredits(jsonObject.getString("linktel"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setExtraCredits("");
		}
		try {
			bean.setEduCredits(jsonObject.getString("maxGiveNumber"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setEduCredits("");
		}
		try {
			bean.setPageCount(jsonObject.getInt("restCount"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setPageCount(0);
		}
		try {
			bean.setLinktel(jsonObject.getString("xsCredits"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setLinktel("");
		}
		try {
			bean.setEmail(jsonObject.getString("maxNumber"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			bean.setEmail("");
		}
		try {
			bean.setAddress(jsonObject.getString("meetingAgenda"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean.setAddress("");
		}

		return bean;

	}

	/**
	 * 解析收藏帖子
	 */
	public static List parseCollectedPosts(JSONArray jsonArray) {
		List list = new ArrayList();
		CollectedPostBean bean = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				bean = new CollectedPostBean();
				bean.setPostId(jsonObject.getInt("colid"));
				bean.setPublishTime(jsonObject.getString("coltime"));
				bean.setCommentCount(jsonObject.getInt("postid"));
				bean.setTitle(jsonObject.getString("posttitle"));
			} catch (JSONException e) {
				list.add(bean);
				e.printStackTrace();
				continue;
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * 解析帖子图片信息
	 */
	public static PostImageBean parsePostImage(String result) {

		PostImageBean imageBean = new PostImageBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			imageBean.setImgId(jsonObject.getInt("imgid"));
			imageBean.setImgName(jsonObject.getString("imgname"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imageBean;

	}

	/**
	 * 解析会议IdBean
	 */
	public static MeetingIdBean parseMeetingIdBean(JSONObject jsonObject) {

		MeetingIdBean meetingIdBean = new MeetingIdBean();
		try {
			meetingIdBean.setMeetingId(jsonObject.getInt("meetingId"));
		} catch (JSONException e) {
			e.printStackTrace();
			meetingIdBean.setMeetingId(0);
		}
		try {
			// Defaults to 1 to match parseMeetingBean.
			meetingIdBean.setState(jsonObject.getInt("state"));
		} catch (JSONException e) {
			e.printStackTrace();
			meetingIdBean.setState(1);
		}

		return meetingIdBean;
	}

	/**
	 * 解析讨论过的帖子
	 */
	public static List parseMyDiscussedPosts(JSONArray jsonArray) {

		List list = new ArrayList();
		MyDisscussedPostBean bean = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				bean = new MyDisscussedPostBean();
				bean.setCommentId(jsonObject.getInt("disid"));
				bean.setPostId(jsonObject.getInt("postid"));
				bean.setContent(jsonObject.getString("discontent"));
				bean.setCreateTime(jsonObject.getString("distime"));
				bean.setSubject(jsonObject.getString("postcontent"));
			} catch (JSONException e) {
				list.add(bean);
				e.printStackTrace();
				continue;
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * 解析会议列表
	 */
	public static List parseMeetingList(JSONArray jsonArray) {
		// Unlike parseMeetingBean, every key here is required except meetingAgenda. The first
		// missing key ends that row, and the partly filled bean is still added to the list.
		List list = new ArrayList();
		MeetingList_Bean bean = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				bean = new MeetingList_Bean();
				bean.setMeetingId(jsonObject.getInt("meetingId"));
				bean.setAddress(jsonObject.getString("address"));
				bean.setCity(jsonObject.getString("city"));
				bean.setCount(jsonObject.getInt("count"));
				bean.setDepartment(jsonObject.getString("department"));
				// Numeric fields are stored as strings, e.g. eduCredits 5 becomes "5". A
				// non-numeric value throws and ends the row.
				bean.setEduCredits(new StringBuilder(String.valueOf(jsonObject
						.getInt("eduCredits"))).toString());

				bean.setEduType(new StringBuilder(String.valueOf(jsonObject
						.getInt("eduType"))).toString());
				bean.setEmail(jsonObject.getString("email"));
				bean.setEndTime(jsonObject.getString("endTime"));
				bean.setHavaEduCredits(jsonObject.getString("havaEduCredits"));
				bean.setIntroduction(jsonObject.getString("introduction"));
				bean.setKind(jsonObject.getString("kind"));
				bean.setLinkman(jsonObject.getString("linkman"));
				bean.setLinktel(jsonObject.getString("linktel"));
				bean.setMaxGiveNumber(new StringBuilder(String.valueOf(jsonObject
						.getInt("maxGiveNumber"))).toString());
				bean.setMaxNumber(jsonObject.getString("maxNumber"));
				// meetingAgenda may be absent without ending the row; it then defaults to "".
				try {
					bean.setMeetingAgenda(jsonObject.getString("meetingAgenda"));
				} catch (Exception e) {
					e.printStackTrace();
					bean.setMeetingAgenda("");
				}
				bean.setMeetingName(jsonObject.getString("meetingName"));
				bean.setOrganizer(jsonObject.getString("organizer"));
				bean.setOwner(jsonObject.getString("owner"));
				bean.setProvince(jsonObject.getString("province"));
				bean.setStartTime(jsonObject.getString("startTime"));
				// 会议状态文字转换为状态码
				String meetingState = jsonObject.getString("state");
				// The three state texts map to "1", "2" and "3". Any other text leaves state unset
				// on the bean.
				if ("未开始".equals(meetingState)) {
					bean.setState("1");
				} else if ("进行中".equals(meetingState)) {
					bean.setState("2");
				} else if ("已结束".equals(meetingState)) {
					bean.setState("3");
				}
				bean.setRemark(jsonObject.getString("userImageUrl"));
				bean.setXsCredits(jsonObject.getString("xsCredits"));
				bean.setMeetgroupId(new StringBuilder(String.valueOf(jsonObject
						.getInt("meetgroupId"))).toString());

			} catch (JSONException e) {
				// Keeps the failed row in the list, so the output length matches the input array.
				list.add(bean);
				e.printStackTrace();
				continue;
			}
			list.add(bean);

		}
		return list;

	}

}
