package com.zenvito.shez;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The settings' update log: hands over to the update log screen. */
public class GenxinrizActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getIntent()).setClassName(this, "com.zenvito.zy.function.me.set.UpdateLogActivity"));
		finish();
	}
}
