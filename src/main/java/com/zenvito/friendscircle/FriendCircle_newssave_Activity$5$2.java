package com.zenvito.friendscircle;

import com.zenvito.Http.HttpUtil;

import it.sephiroth.demo.slider.widget.MyApplication;

class FriendCircle_newssave_Activity$5$2 implements Runnable {
	final FriendCircle_newssave_Activity$5 clickListener;
	private final String requestUrl;
	private final String description;

	FriendCircle_newssave_Activity$5$2(FriendCircle_newssave_Activity$5 clickListener, String requestUrl, String data) {
			super();
			this.clickListener = clickListener;
			this.requestUrl = requestUrl;
			this.description = data;
		}

		@Override
		public void run() {
			try {
				String requestInfo = HttpUtil
						.postShareText(
								requestUrl,
								description)
						.replace("<", "").replace(">", "")
						.trim();
				String status = requestInfo.substring(
						requestInfo.indexOf("status") + "status"
								.length(),
						requestInfo.indexOf("/status"));
				if (status.equals("0")) {
					clickListener.activity.loadShareList();
					MyApplication.f().f("");
					MyApplication.f().e("");
					MyApplication.f().a("", "", "", "");
					clickListener.activity.handler.sendEmptyMessage(0);
				} else
					clickListener.activity.handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				clickListener.activity.handler.sendEmptyMessage(2);
			}
		}
	}
