package com.zenvito.yaya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenvito.friendscircle.FriendCircle_newssave_Activity;

import it.sephiroth.demo.slider.widget.MyApplication;

class Wodeshuomingshu_ckActivity$1 implements Runnable {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$1(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SharedPreferences sp=activity.getSharedPreferences("aqyy", Activity.MODE_PRIVATE);
		String drugName = sp.getString("aqyy_name","");
		MyApplication.getInstance().setPostContent(activity.summaryText);
		MyApplication.getInstance().setPostInfo(drugName,"","","sms");
		Intent intent = new Intent(activity,FriendCircle_newssave_Activity.class);
		activity.startActivity(intent);
	}
}
