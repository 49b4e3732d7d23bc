/*
 * Starts the nickname registration screen with request code 1, which the post screen's
 * onActivityResult handles when the handler receives message 0.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Intent;

class RegisterNicknameRunnable implements Runnable {
	final Activity_PostDiscuss activity;

	RegisterNicknameRunnable(Activity_PostDiscuss activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, Activity_RegisterNickname.class);
		activity.startActivityForResult(intent, 1);
	}
}
