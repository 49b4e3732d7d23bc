package com.zenvito.friendscircle;

import android.content.DialogInterface;

class FriendCircle_newssave_Activity$6 implements DialogInterface.OnClickListener {
	final FriendCircle_newssave_Activity activity;

	FriendCircle_newssave_Activity$6(
			FriendCircle_newssave_Activity share_newssave_Activity) {
		this.activity = share_newssave_Activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
