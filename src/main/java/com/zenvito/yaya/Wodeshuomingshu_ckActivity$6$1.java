/*
 * Starts LoginActivity when the positive button of the save listener's login prompt is pressed,
 * using the activity held by that enclosing click listener.
 */
package com.zenvito.yaya;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvito.zy.function.login.LoginActivity;

class Wodeshuomingshu_ckActivity$6$1 implements DialogInterface.OnClickListener {
	final Wodeshuomingshu_ckActivity$6 listener;

	Wodeshuomingshu_ckActivity$6$1(Wodeshuomingshu_ckActivity$6 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent();
		// The listener holds no context of its own, so the intent is built and started from the
		// activity of the save listener that created this one.
		intent.setClass(listener.activity, LoginActivity.class);
		listener.activity.startActivity(intent);
	}
}
