package com.zenvito.yaya;

import android.os.Handler;
import android.os.Message;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.MYURL;

	/**
	 * Runs after meeting loading and acts only when loadFailed is 0, and only while the screen is open.
	 */
	class RefreshHandler extends Handler {
		final MainActivity mainActivity;

		RefreshHandler(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mainActivity.isFinishing()) {
				return; // the screen was closed: no further refresh, nor the session check
			}
			try {
				if (mainActivity.loadFailed == 0) {
					if (mainActivity.meetingList == null
							|| mainActivity.meetingList.size() == 0) {

						String url;
						try {
							url = MYURL.checkLoginUrl + ";jsessionid="
									+ mainActivity.sessionId;
							// log the address without the session id
							System.out.println(MYURL.checkLoginUrl);
							String responseResult = HttpUtil.fetchUrl(url);
							// Angle brackets are removed before the markers are searched. For
							// example, "<status>-1</status>" becomes "status-1/status", and the
							// substring after the six letters of "status" up to "/status" gives
							// "-1".
							responseResult = responseResult.replace("<", "")
									.replace(">", "").trim();

							if (responseResult != null
									&& responseResult.indexOf("status") >= 0) {
								String status = responseResult.substring(
										responseResult.indexOf("status") + 6,
										responseResult.indexOf("/status"));
								String content = responseResult.substring(
										responseResult.indexOf("content") + 7,
										responseResult.indexOf("/content"));

								if (status.equals("-1")) {
									System.out.println("content==" + content);
									if (content.equals("没有登录，请先登录")) {
										mainActivity.showSessionExpired();
									}
								}
							} else {
								// A reply with no "status" marker counts as an expired session.
								mainActivity.showSessionExpired();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						mainActivity.timerDelay = 20000;
						// The refresh thread starts only while isActive is true.
						if (mainActivity.isActive) {
							mainActivity.startRefreshThread();
						}
						mainActivity.showMeetingList();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	}
