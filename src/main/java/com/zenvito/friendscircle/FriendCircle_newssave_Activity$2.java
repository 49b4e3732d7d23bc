package com.zenvito.friendscircle;

import android.view.View;

class FriendCircle_newssave_Activity$2 implements View.OnClickListener {
	final FriendCircle_newssave_Activity activity;

	FriendCircle_newssave_Activity$2(
			FriendCircle_newssave_Activity share_newssave_Activity) {
		this.activity = share_newssave_Activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showDiscardDialog();
	}
}
