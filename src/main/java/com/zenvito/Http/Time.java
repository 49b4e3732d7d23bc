/*
 * Formats today's date as text and turns a post timestamp into a short relative label against the
 * current time from Util.
 */
package com.zenvito.Http;

import com.zenvito.goutong.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Time {
	/**
	 * 获取当前日期，格式为 年-月-日（月、日不补零）
	 */
	public static String getCurrentDate() {
		Calendar cal = Calendar.getInstance();       
		int year=cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March becomes 3, joined unpadded as in -3-5.
		int month=cal.get(Calendar.MONTH)+1;
		int day=cal.get(Calendar.DAY_OF_MONTH);
		String currentdate=String.valueOf(year)+"-"+month+"-"+day;
		return currentdate; 
	}
	
	/**
	 * 根据发布时间，和当前时间的时间差构建时间段
	 */
	public static String getTimeAgo(String postTime){
		String result = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date nowDate = df.parse(Util.getCurrentTime());
			Date date = df.parse(postTime);
			// A 90-minute gap gives l of 5400000, days 0 and hours 1, so "1小时前" is returned.
			long l = nowDate.getTime() - date.getTime();
			long days = l / (24 * 60 * 60 * 1000);
			long hours = (l-days*(24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
			long mins = (l-hours*(24 * 60 * 60 * 1000)-hours*(60 * 60 * 1000)) / (60 * 1000);
			if (days > 0) {
				if (days == 1) {
					result = "昨天";
				}else if (days == 2) {
					result = "前天";
				}
				else {
					// Beyond two days the yyyy-MM-dd part of postTime is shown.
					result = postTime.substring(0, 10) ;
				}
			} else if (hours > 0) {
				result = hours + "小时前";
			} else if (mins > 0) {
				result = mins + "分钟前";
			} else {
				result = "刚刚";
			}
		} catch (Exception e) {
			// A time not in yyyy-MM-dd HH:mm:ss form ends here, returning null.
			e.printStackTrace();
		}
		
		return result;
	}
}
