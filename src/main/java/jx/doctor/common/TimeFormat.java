/*
 * Turns durations into display strings: clock form, Chinese unit form, largest-unit form and media
 * mm:ss. formatClock and formatChinese take seconds, while formatDuration and formatMediaTime take
 * milliseconds. The methods are independent and share only the seconds-per-hour and
 * seconds-per-minute constants.
 */
package jx.doctor.common;

import java.util.concurrent.TimeUnit;

import lib.ys.Logger;
import lib.app.util.DateUtil2;

/**
 * 时间格式化
 */
public class TimeFormat {

	private static long SECONDS_PER_HOUR = TimeUnit.HOURS.toSeconds(1);
	private static long SECONDS_PER_MINUTE = TimeUnit.MINUTES.toSeconds(1);

	/** 格式化成 hh:mm:ss */
	public static String formatClock(long diff, int minWidth) {
		StringBuffer sb = new StringBuffer();
		// The cases have no break, so each falls into the next. For 3725 seconds, minWidth 0 gives
		// "01:02:05" and 1 gives "62:05" with minutes uncapped; any value other than 0 to 2 gives
		// "".
		switch (minWidth) {
		case 0:
			long hour = diff / SECONDS_PER_HOUR;
			// This pads to two digits; 100 hours or more print with more digits.
			if (hour < 10)
				sb.append(0);
			sb.append(hour);
			sb.append(":");
			// 计算剩余秒数
			diff = diff % SECONDS_PER_HOUR;
			// 跳转
			minWidth = 1;
		case 1:
			long minute = diff / SECONDS_PER_MINUTE;
			if (minute < 10)
				sb.append(0);
			sb.append(minute);
			sb.append(":");
			// 计算剩余秒数
			diff = diff % SECONDS_PER_MINUTE;
			minWidth = 2;
		case 2:
			if (diff < 10)
				sb.append(0);
			sb.append(diff);
		}
		return sb.toString();
	}

	/**
	 * 格式化成 x时x分x秒
	 */
	public static String formatChinese(long diff) {
		StringBuffer sb = new StringBuffer();
		if (diff >= SECONDS_PER_HOUR) {
			sb.append(diff / SECONDS_PER_HOUR);
			sb.append("时");
			diff = diff % SECONDS_PER_HOUR;
		}
		if (diff >= SECONDS_PER_MINUTE) {
			sb.append(diff / SECONDS_PER_MINUTE);
			sb.append("分");
			diff = diff % SECONDS_PER_MINUTE;
		}
		// Zero parts are left out, so 3605 gives "1时5秒" and 0 gives an empty string.
		if (diff > 0) {
			sb.append(diff);
			sb.append("秒");
		}
		return sb.toString();
	}

	/**
	 * @param time 时间长度(毫秒)
	 * @return 最大单位的时长: 多少天、多少小时、多少分钟或多少秒
	 */
	public static String formatDuration(long time) {
		long daysInMills = TimeUnit.DAYS.toMillis(1);
		long hoursInMills = TimeUnit.HOURS.toMillis(1);
		long minInMills = TimeUnit.MINUTES.toMillis(1);
		long secInMills = TimeUnit.SECONDS.toMillis(1);

		StringBuffer buffer = new StringBuffer();
		// Only the largest whole unit is kept and the rest is dropped: 5,400,000 ms (90 minutes)
		// gives "1小时". Anything under one second gives "".
		if (time >= daysInMills) {
			buffer.append(time / daysInMills);
			buffer.append("天");
		} else if (time < daysInMills && time >= hoursInMills) {
			buffer.append(time / hoursInMills);
			buffer.append("小时");
		} else if (time < hoursInMills && time >= minInMills) {
			buffer.append(time / minInMills);
			buffer.append("分钟");
		} else if (time < minInMills && time >= secInMills) {
			buffer.append(time / secInMills);
			buffer.append("秒");
		}
		return buffer.toString();
	}

	public static String formatMediaTime(long time) {
		// This rounds to the nearest second, so 1500 ms becomes 2 and 1499 ms becomes 1.
		int second = Math.round(time / 1000f);
		Logger.d("media", "getTime:" + second);
		return DateUtil2.formatTimeFromSeconds(second, "mm:ss");
	}
}
