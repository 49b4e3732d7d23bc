package com.demo.home;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/** The drug leaflets the user saved (yayasms/<userId>/), listed as the downloaded guides are. */
public class wodsms_mulActivity extends XZDLinczn_mulActivity {

	{
		rootPath = Environment.getExternalStorageDirectory() + "/yayasms/";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.Titletext)).setText("下载的说明书");
	}
}
