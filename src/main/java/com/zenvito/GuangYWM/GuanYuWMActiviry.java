package com.zenvito.GuangYWM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** "About us": hands over to the introduction screen. */
public class GuanYuWMActiviry extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getIntent()).setClassName(this, "com.zenvito.zy.function.me.set.IntroduceZenvitoActivity"));
		finish();
	}
}
