package com.zenvito.yaya;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvito.zy.function.login.LoginActivity;

/** After the session-expired notice: the login screen in place of this one. */
class SessionConfirmClickListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	SessionConfirmClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
		mainActivity.finish();
	}
}
