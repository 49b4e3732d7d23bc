package com.zenvito.userinfomanager;

import android.os.Bundle;

import com.zenvito.zy.function.me.set.TextShowActivity;

/** The user agreement: the text screen showing the terms and disclaimer (type 0). */
public class XieyiActivity extends TextShowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle data = new Bundle();
		data.putInt("type", 0);
		getIntent().putExtra("data", data);
		super.onCreate(savedInstanceState);
	}
}
