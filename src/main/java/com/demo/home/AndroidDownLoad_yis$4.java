/*
 * Dialog button listener that starts LoginActivity from the AndroidDownLoad_yis it holds, used by
 * that activity's not-logged-in alert.
 */
package com.demo.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvito.zy.function.login.LoginActivity;

//医师名家箱添加下载和打开功能
class AndroidDownLoad_yis$4 implements DialogInterface.OnClickListener {
	final AndroidDownLoad_yis activity;

	AndroidDownLoad_yis$4(AndroidDownLoad_yis activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent;
		intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
