package com.zenvito.yaya;

import android.view.View;

import com.zenvito.utils.ZenvitoDialogShow;

class Wodeshuomingshu_ckActivity$8 implements View.OnClickListener {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$8(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ZenvitoDialogShow.showShareDialog(activity,
				activity.shareToWeibo, activity.shareToWeixinTimeline, activity.shareToWeixinSession, activity.postToFriendCircle);
	}
}
