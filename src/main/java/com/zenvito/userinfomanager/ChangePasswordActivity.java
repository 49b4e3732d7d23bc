package com.zenvito.userinfomanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Changing the password: hands over to the password screen. */
public class ChangePasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getIntent()).setClassName(this, "com.zenvito.zy.function.me.set.ModifyPasswordActivity"));
		finish();
	}
}
