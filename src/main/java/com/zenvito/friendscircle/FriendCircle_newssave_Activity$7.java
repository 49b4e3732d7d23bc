package com.zenvito.friendscircle;

import android.content.DialogInterface;

import it.sephiroth.demo.slider.widget.MyApplication;

class FriendCircle_newssave_Activity$7 implements DialogInterface.OnClickListener {
	final FriendCircle_newssave_Activity activity;

	FriendCircle_newssave_Activity$7(
			FriendCircle_newssave_Activity share_newssave_Activity) {
		this.activity = share_newssave_Activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		MyApplication.f().f("");
		MyApplication.f().e("");
		MyApplication.f().a("", "", "", "");
		activity.finish();
	}
}
