/*
 * Gathers static helpers. Some slice and compare "yyyy-MM-dd HH:mm:ss" texts, one orders a meeting
 * list by state, and one caps image sizes at 480 pixels. Others make forum requests with the
 * session id kept in the "info" preferences. The substring helpers rely on that exact layout:
 * shorter text throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Context;

import com.zenvito.meeting.xml.MeetingList_Bean;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

import lib.ys.AppContext;

public class TestUtils {
	public static int getCurrentWeekOfMonth() {
		return Calendar.getInstance().get(Calendar.WEEK_OF_MONTH);// 获取本周是本月的第几周
	}

	// yyyy-MM-dd HH:mm:ss 截取月-分钟
	public static String formatMonthToMinute(String endTime) {
		// Indices 5 to 16 keep "MM-dd HH:mm".
		return endTime.substring(5, 16);
	}

	@SuppressWarnings("rawtypes")
	public static void sortMeetingsByStatus(List data) {
		if (data != null) {
			List<MeetingList_Bean> BeginList = new ArrayList<MeetingList_Bean>();
			List<MeetingList_Bean> EndList = new ArrayList<MeetingList_Bean>();
			List<MeetingList_Bean> UnBeginList = new ArrayList<MeetingList_Bean>();
			for (int i = 0; i < data.size(); i++) {
				String statusString = ((MeetingList_Bean) data.get(i))
						.getState();
				if ("1".equals(statusString)) {
					BeginList.add((MeetingList_Bean) data.get(i));
				} else if ("2".equals(statusString)) {// 结束
					EndList.add((MeetingList_Bean) data.get(i));
				} else {// 未开始
					UnBeginList.add((MeetingList_Bean) data.get(i));
				}
			}
			BeginList.addAll(UnBeginList);
			EndList.addAll(BeginList);
			data.clear();
			data.addAll(EndList);
		}
	}

	/**
	 * Scales so that the longer side becomes 480 and the aspect ratio is kept; sizes within 480
	 * both ways are only truncated. Example: 960x600 gives a scale of 2 and a result of 480x300.
	 * The int casts can drop a fraction of a pixel.
	 */
	public static int[] scaleDimensions(float oldWidth, float oldHeight) {

		int[] result = null;
		float boundary = 480;
		if (oldWidth <= boundary && oldHeight <= boundary) {
			result = new int[] { (int) oldWidth, (int) oldHeight };
		} else if (oldWidth >= oldHeight && oldWidth >= boundary) {
			float scale = oldWidth / boundary;
			result = new int[] { (int) (oldWidth / scale),
					(int) (oldHeight / scale) };
		} else if (oldWidth < oldHeight && oldHeight >= boundary) {
			float scale = oldHeight / boundary;
			result = new int[] { (int) (oldWidth / scale),
					(int) (oldHeight / scale) };
		}
		return result;
	}

	// yyyy-MM-dd HH:mm:ss 截取时
	public static int getHour(String endTime) {
		// Characters 11 and 12 hold HH.
		return Integer.valueOf(endTime.substring(11, 13));
	}

	public static int getWeekOfMonth(String endTime) {
		Calendar calendar = Calendar.getInstance();
		// Unparsable text gives 0 from parseTimeMillis, so the week of time 0 is returned rather
		// than an error.
		calendar.setTimeInMillis(parseTimeMillis(endTime));
		return calendar.get(Calendar.WEEK_OF_MONTH);
	}

	public static String getHourMinute(String endTime) {
		return endTime.substring(11, 16);
	}

	/**
	 * Compares only the day of the month, so the same day in another month or year also gives
	 * true.
	 */
	public static boolean isSameDayOfMonth(String endTime) {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int time = Integer.valueOf(endTime.substring(8, 10));
		if (day == time) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSameYear(String endTime) {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int time = Integer.valueOf(endTime.substring(0, 4));
		if (time == year) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Parses in the default time zone. A malformed string is printed and 0 is returned.
	 */
	public static long parseTimeMillis(String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		long timeMillis = 0;
		try {
			d = sdf.parse(endTime);
			timeMillis = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeMillis;
	}
	/** The signed-in user's forum profile (nickname among it), or null when it cannot be had. */
	public static UserInfoBean requestUserInfo(Context context) {
		// A missing user id is passed on as an empty string.
		String userId = context.getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "");
		return DataService.getUserInfo(context, userId);
	}

	/** The forum platform's address of an action, in the signed-in user's session (kept by the login in preferences "info", as DataService reads it). */
	static String sessionUrl(String url) {
		return url + ";jsessionid=" + AppContext.getContext().getSharedPreferences("info", Context.MODE_PRIVATE).getString("sessId", "");
	}

	/** Uploads the image file at path to the forum platform's action; returns the reply, or null. */
	public static String uploadPostImage(String path, String action) {
		try {
			// Any exception from the upload is printed and becomes null.
			return HttpUtil.uploadFile(sessionUrl(Constant.platformData + action), new HashMap(), new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The uploaded image's id and name, read from the upload's reply. */
	public static PostImageBean getPostImageUploadInfos(String response) {
		return JsonParser.parsePostImage(response);
	}

	/** Posts the form to url; returns the reply (the new record's id), or null on failure. */
	public static String requestCommonPost(List<NameValuePair> pairs, String url) {
		try {
			// The pairs are sent as UTF-8. Only HTTP 200 returns the trimmed body; other statuses
			// and exceptions give null.
			HttpPost post = HttpUtil.createPost(sessionUrl(url));
			post.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			HttpResponse response = HttpUtil.executePost(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "utf-8").trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
