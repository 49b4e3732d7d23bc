package com.zenvito.gengduo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** "我的成绩": hands over to the exam results screen. */
public class GradesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getIntent()).setClassName(this, "com.zenvito.zy.function.me.MyAchievementActivity"));
		finish();
	}
}
