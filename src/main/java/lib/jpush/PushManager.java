/*
 * Static helpers that start the JAnalytics and JPush SDKs with one shared debug flag, and that
 * stop or resume push delivery.
 */
package lib.jpush;

import android.content.Context;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * 推送管理类
 */
public class PushManager {

	/**
	 * 设置是否打开debug模式
	 */
	public static void init(Context context, boolean debug) {
        /* 初始化统计和推送 */
		JAnalyticsInterface.setDebugMode(debug);
		// Each SDK's debug mode is set before its init call, so the chosen logging level is in
		// place when initialization runs.
		JAnalyticsInterface.init(context);
		JPushInterface.setDebugMode(debug);
		JPushInterface.init(context);
	}

	/**
	 * 停止推送
	 */
	public static void stopPush(Context context) {
		// Push delivery stays off until resumePush is called.
		JPushInterface.stopPush(context);
	}

	/**
	 * 恢复推送
	 */
	public static void resumePush(Context context) {
		JPushInterface.resumePush(context);
	}

}
