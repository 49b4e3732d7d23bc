package com.zenvito.friendscircle;

import android.view.View;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

class FriendCircle_newssave_Activity$4 implements View.OnClickListener {
	final FriendCircle_newssave_Activity activity;

	FriendCircle_newssave_Activity$4(
			FriendCircle_newssave_Activity share_newssave_Activity) {
		this.activity = share_newssave_Activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.locationText.setText("所在位置");
		MyApplication.f().e("");
		activity.clearLocationButton.setVisibility(View.GONE);
		activity.locationIcon
				.setImageResource(R.drawable.friendcircle_weizhi_up);
		activity.addressSpecific = "";
		activity.displayAddress = "不显示位置";
	}
}
