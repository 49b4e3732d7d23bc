package com.zenvito.shez;

import android.os.Bundle;

import com.zenvito.zy.function.me.set.TextShowActivity;

/** The call for contributions: the text screen showing it (type 1). */
public class Zhengaoqis_Activity extends TextShowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle data = new Bundle();
		data.putInt("type", 1);
		getIntent().putExtra("data", data);
		super.onCreate(savedInstanceState);
	}
}
