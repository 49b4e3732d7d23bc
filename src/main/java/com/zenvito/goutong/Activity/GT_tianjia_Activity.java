/*
 * Shows the "Add" menu, with a back button and three text rows that open the friend search,
 * create-group and join-group screens. Each screen's resume and pause are reported to Umeng
 * analytics.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class GT_tianjia_Activity extends Activity {

	/**
	 * Declared as TextView but assigned a Button found by id. This compiles because Button extends
	 * TextView.
	 */
	private TextView backButton;
	private TextView addFriendText;
	private TextView addGroupText;
	private TextView createGroupText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_quntianjia);
		TextView title = (TextView) findViewById(R.id.Titletext);
		title.setText("添加");
		MyApplication.getInstance().addActivity(this);
		// Records one analytics event each time this screen is created.
		MobclickAgent.onEvent(GT_tianjia_Activity.this, "CheckMyMessageEvent_add_id");
		addFriendText = (TextView) findViewById(R.id.addfri);
		addGroupText = (TextView) findViewById(R.id.addqun);
		createGroupText = (TextView) findViewById(R.id.chuangjianqun);

		backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		addFriendText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GT_tianjia_Activity.this,
						SearchFriend_Activity.class);
				startActivity(intent);
			}
		});

		createGroupText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GT_tianjia_Activity.this,
						GT_chuangjqun_Activity.class);
				startActivity(intent);
			}
		});

		addGroupText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GT_tianjia_Activity.this,
						GT_tianjiaqun_Activity.class);
				startActivity(intent);
			}
		});

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
