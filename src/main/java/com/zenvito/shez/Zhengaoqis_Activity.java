package com.zenvito.shez;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The call for contributions: hands over to the text screen showing it (type 1). */
public class Zhengaoqis_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = new Bundle();
		data.putInt("type", 1);
		getIntent().putExtra("data", data);
		startActivity(new Intent(getIntent()).setClassName(this, "com.zenvito.zy.function.me.set.TextShowActivity"));
		finish();
	}
}
