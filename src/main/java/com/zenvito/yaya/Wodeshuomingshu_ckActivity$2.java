package com.zenvito.yaya;

import android.widget.Toast;

import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.h;

class Wodeshuomingshu_ckActivity$2 implements Runnable {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$2(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.weiboApi.a()) {
			h weiboMessage = new h();
			weiboMessage.a = activity.buildWeiboObject();
			e request = new e();
			request.a = String.valueOf(System.currentTimeMillis());
			request.b = weiboMessage;
			activity.weiboApi.a(activity, request);
		} else {
			Toast.makeText(activity, "没有安装微博客户端", Toast.LENGTH_SHORT).show();
		}
	}
}
