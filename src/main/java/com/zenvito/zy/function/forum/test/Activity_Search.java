/*
 * Search screen that lists past keywords from a local database and runs a post search on a
 * background thread. The keyword watcher switches the button between "取消", which closes the
 * screen, and "搜索", which saves the keyword, starts run() and reloads the history. Tapping a
 * history row copies it into the box. onCreate must create records and database before the first
 * loadRecords, which uses both.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.news.XListView;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class Activity_Search extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, Runnable {
	EditText keywordsEdit;
	ImageView clearImage;
	Button cancelButton;
	XListView recordListView;
	private JXPostSQLiteDatabase database;

	private List<?> searchResults;
	/**
	 * records is the list object held by the adapter and is refilled in place; recordList is the
	 * most recent list read from the database, which onItemClick indexes into.
	 */
	private List<String> records; // 存放搜索历史记录列表
	private List<String> recordList;
	private XListView postListView; // 帖子列表
	private Adapter_SearchRecord recordAdapter; // 搜索历史记录适配器

	/**
	 * 初始化控件
	 */
	public void initViews() {
		postListView = (XListView) findViewById(R.id.activity_searchpost_listview);
		recordListView = (XListView) findViewById(R.id.activity_searchrecord_listview);
		keywordsEdit = (EditText) findViewById(R.id.activity_search_edittext_keywords);
		clearImage = (ImageView) findViewById(R.id.activity_search_image_clear);
		cancelButton = (Button) findViewById(R.id.activity_search_btn_cancel);
		// 添加监听事件
		clearImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		keywordsEdit.addTextChangedListener(keywordWatcher);
		recordListView.setOnItemClickListener(this);
		keywordsEdit.setSelection(keywordsEdit.getText().length());
	}

	/**
	 * 将历史记录从数据库取出到列表上
	 */
	public void loadRecords() {
		// Clearing and refilling records, rather than replacing it, keeps the adapter pointing at
		// the same list, so notifyDataSetChanged is enough after the first call.
		recordList = new ArrayList<String>();
		if (records.size() > 0 && records != null)
			records.clear();
		recordList = database.getSearchRecords();
		records.addAll(recordList);
		// The adapter is created only on the first load; later loads just refresh it.
		if (recordAdapter == null) {
			if (records != null) {
				recordAdapter = new Adapter_SearchRecord(Activity_Search.this,
						records);
				recordListView.setAdapter(recordAdapter);
				recordAdapter.notifyDataSetChanged();
			}
		} else {
			recordAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * EditText变化的监听
	 */
	private TextWatcher keywordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 根据EditText内容是否为空，显示不同的文字和控件
			String sb = keywordsEdit.getText().toString();
			// An empty box turns the button into cancel, hides the clear icon and reloads the
			// history, which may now include a newly saved keyword.
			if (sb.equals("") || sb == null) {
				cancelButton.setText("取消");
				clearImage.setVisibility(View.GONE);
				recordListView.setVisibility(View.VISIBLE);
				loadRecords();
			} else {
				clearImage.setVisibility(View.VISIBLE);
				recordListView.setVisibility(View.VISIBLE);
				cancelButton.setText("搜索");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				Toast.makeText(Activity_Search.this,"搜索失败！",Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_image_clear:
			keywordsEdit.setText("");
			break;
		//取消或搜索
		case R.id.activity_search_btn_cancel:
			// The action depends on the button's current label, which the keyword watcher sets.
			if (cancelButton.getText().toString().equals("取消")) {
				finish();
			} else if(cancelButton.getText().toString().equals("搜索")){
				//将搜索关键字放到数据库中
				database.saveSearchRecord(keywordsEdit.getText().toString());
				// The search runs on its own thread, while loadRecords runs at once on the UI
				// thread so the new keyword appears in the history.
				new Thread(this).start();
				loadRecords();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		MyApplication.f().a(this);
		initViews();

		// 初始化数据库
		database = ((BMapApiDemoApp) getApplication()).a();
		// Must be created before loadRecords, which calls records.size().
		records = new ArrayList<String>(); // 存放搜索历史记录
		// 把搜索历史记录从数据库读出来放到列表上
		loadRecords();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of recordList: position 1 maps to index 0, and position 0
		// is ignored.
		if (position != 0) {
			keywordsEdit.setText((CharSequence) recordList.get(position - 1));
			keywordsEdit.setSelection(keywordsEdit.getText().toString().length());
		}
	}

	@Override
	public void run() {
		searchResults = new ArrayList<Object>();
	
		//从服务器加载搜索列表
		searchResults = DataService.searchPostList(Activity_Search.this, keywordsEdit.getText().toString().trim(), 1);
		// A null or empty result sends code 1, which the handler shows as a search failure toast.
		if (searchResults != null  && searchResults.size() > 0) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
		
	}
}
