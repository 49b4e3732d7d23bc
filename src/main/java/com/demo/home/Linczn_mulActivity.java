package com.demo.home;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/** The downloaded clinical share documents of the user (yaya/lcfx/<userId>/), listed as the downloaded guides are. */
public class Linczn_mulActivity extends XZDLinczn_mulActivity {

	{
		rootPath = Environment.getExternalStorageDirectory() + "/yaya/lcfx/";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.Titletext)).setText("下载的临床分享");
	}
}
