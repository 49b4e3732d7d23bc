/*
 * Shows the details of a group found by search, with a back button that closes the screen.
 */
package com.zenvito.zy.function.me.groups;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

/**
 * 查找群——资料
 */

public class GroupsSearchDataActivity extends Activity {
	private TextView nameView;//群名称
	private TextView numView;//群编号
	private TextView mainView;//群主题
	private TextView keywordView;//群关键字
	private TextView briefView;//群简介
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_search_data);
		MyApplication.f().a(this);
		
		initViews();
	}
	
	/**
	 * Binds the name, number, subject, keyword and brief views; nothing in this class sets their
	 * text.
	 */
	private void initViews(){
		nameView = (TextView)findViewById(R.id.groups_search_data_name);
		numView = (TextView)findViewById(R.id.groups_search_data_num);
		mainView = (TextView)findViewById(R.id.groups_search_data_main);
		keywordView = (TextView)findViewById(R.id.groups_search_data_keyword);
		briefView = (TextView)findViewById(R.id.groups_search_data_brief);
	}
	
	
	
	
	/**
	 * Only the back id is handled; clicks from any other view fall through the switch and do
	 * nothing.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.groups_search_data_back:
			finish();
			break;
		}
	}

}
