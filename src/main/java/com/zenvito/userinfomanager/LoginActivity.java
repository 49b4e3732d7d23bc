package com.zenvito.userinfomanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where the older screens send a user whose session has ended: it hands over to the login screen
 * (com.zenvito.zy.function.login.LoginActivity), named here by class name.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent().setClassName(this, "com.zenvito.zy.function.login.LoginActivity"));
		finish();
	}
}
