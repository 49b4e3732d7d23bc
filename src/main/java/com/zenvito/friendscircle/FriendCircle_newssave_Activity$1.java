package com.zenvito.friendscircle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvito.userinfomanager.ActionUtil;

class FriendCircle_newssave_Activity$1 extends Handler {
	final FriendCircle_newssave_Activity activity;

	FriendCircle_newssave_Activity$1(
			FriendCircle_newssave_Activity share_newssave_Activity) {
		super();
		this.activity = share_newssave_Activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "提交成功", 0).show();
			activity.finish();
			break;
		case 1:
			Toast.makeText(activity, "提交失败", 0).show();
			break;
		case 2:
			Toast.makeText(activity, "网络异常", 0).show();
			break;
		case 3:
			ActionUtil.showMessage(activity, "上传图片失败！");
			break;
		default:
			break;
		}
	}
}
