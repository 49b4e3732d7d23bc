package com.demo.home;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/** The files received in chats (yaya/goutong/), browsed as the advice folders are. */
public class Gt_wenjianjia_Activity extends Yaoshijiany_mlActivity {

	{
		rootPath = Environment.getExternalStorageDirectory() + "/yaya/goutong/";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.Titletext)).setText("我的文件");
		// the title bar's 返回, which the advice folders' screen leaves unset
		findViewById(R.id.btnMyBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
