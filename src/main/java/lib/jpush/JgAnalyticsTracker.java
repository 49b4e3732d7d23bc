/*
 * AnalyticsTracker backed by the JAnalytics SDK that reports only page starts and ends. Sub-page
 * calls are reported as ordinary pages with the same tag, and the event, click and error methods
 * do nothing.
 */
package lib.jpush;

import android.content.Context;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import java.util.HashMap;

import lib.ys.analytics.AnalyticsTracker;

/**
 * 统计埋点
 */
public class JgAnalyticsTracker implements AnalyticsTracker {

	@Override
	public void logPageStart(Context context, String tag) {
		JAnalyticsInterface.onPageStart(context, tag);
	}

	@Override
	public void logPageEnd(Context context, String tag) {
		JAnalyticsInterface.onPageEnd(context, tag);
	}

	/**
	 * A sub-page is recorded as a normal page under its tag, so it appears in page statistics like
	 * any top-level page.
	 */
	public void logSubPageStart(Context context, String tag) {
		JAnalyticsInterface.onPageStart(context, tag);
	}

	public void logSubPageEnd(Context context, String tag) {
		JAnalyticsInterface.onPageEnd(context, tag);
	}

	/**
	 * Events and their parameters are accepted and discarded.
	 */
	@Override
	public void logEventWithParams(Context context, String name, HashMap<String, String> params) {

	}

	@Override
	public void logEvent(Context context, String name) {

	}

	@Override
	public void logClick(Context context, String key) {
	}

	@Override
	public void logError(Context context, String errorMessage) {
	}
}
