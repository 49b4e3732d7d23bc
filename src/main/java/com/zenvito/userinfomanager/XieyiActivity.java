package com.zenvito.userinfomanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The user agreement: hands over to the text screen showing the terms and disclaimer (type 0). */
public class XieyiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = new Bundle();
		data.putInt("type", 0);
		getIntent().putExtra("data", data);
		startActivity(new Intent(getIntent()).setClassName(this, "com.zenvito.zy.function.me.set.TextShowActivity"));
		finish();
	}
}
