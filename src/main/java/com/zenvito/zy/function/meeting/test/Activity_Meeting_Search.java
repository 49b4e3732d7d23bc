/*
 * Searches meetings by name for the typed keyword and pages through the results in a load-more
 * list. Tapping the search button runs this activity's run() on a new thread for page 1, and
 * scrolling to the end runs onLoadMore for the next page. Both threads report through message
 * codes to the main-thread handler. The handler updates foundMeetings (all pages so far), results
 * (their status-sorted copy shown by the adapter) and page (the next page to request). The button
 * label doubles as state: the text watcher sets it and onClick reads it.
 */
package com.zenvito.zy.function.meeting.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.meeting.Meeting_brief_Activity;
import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.news.XListView;
import com.zenvito.utils.Utils;
import com.zenvito.zy.function.forum.test.ConnectionUtil;
import com.zenvito.zy.function.forum.test.DataService;
import com.zenvito.zy.function.forum.test.JXPostSQLiteDatabase;
import com.zenvito.zy.function.forum.test.TestUtils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Activity_Meeting_Search extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener, Runnable {

	XListView listView;
	private XListView recordListView;
	EditText keywordEdit;
	ImageView clearButton;
	Button cancelButton;
	private TextView recordText;

	Adapter_MeetingList adapter;
	private JXPostSQLiteDatabase database;

	List results = new ArrayList();
	/**
	 * Stops a second load-more from starting while one is running; every exit of the load thread
	 * resets it.
	 */
	boolean loading = false;

	/**
	 * Codes: 0 is a new first page in msg.obj; 2 appends the next page from moreMeetings; 3 means
	 * no more pages; 4 is a request error or a null reply; 5 means nothing matched; 10 means no
	 * network. Each handled code ends with updateRefreshTime to stop the list indicators.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Toast.makeText(Activity_Meeting_Search.this, "搜索成功！", Toast.LENGTH_LONG).show();
				// A new results list and a new adapter replace the old ones. page goes back to 2
				// because page 1 has just been shown.
				results = new ArrayList();
				foundMeetings.clear();
				page = 2;
				foundMeetings.addAll((List) msg.obj);
				results.addAll(foundMeetings);
				TestUtils.sortMeetingsByStatus(results);
				adapter = new Adapter_MeetingList(
						Activity_Meeting_Search.this, results, listView);
				listView.setAdapter(adapter);
				updateRefreshTime();
				break;
			case 1:
				Toast.makeText(Activity_Meeting_Search.this, "搜索失败！", Toast.LENGTH_LONG).show();
				updateRefreshTime();
				break;
			case 2:
				// Reads moreMeetings, which the load thread set before sending this message. The
				// list is rebuilt from foundMeetings and re-sorted, so rows from a later page may
				// land above earlier ones. After page 2 loads, page becomes 3.
				foundMeetings.addAll(moreMeetings);
				page++;
				results.clear();
				results.addAll(foundMeetings);
				TestUtils.sortMeetingsByStatus(results);
				// notifyDataSetChanged is enough because the adapter holds this same results
				// object, which was cleared and refilled rather than replaced.
				adapter.notifyDataSetChanged();
				updateRefreshTime();
				break;
			case 3:
				Toast.makeText(Activity_Meeting_Search.this, "暂无更多数据！", Toast.LENGTH_SHORT)
						.show();
				updateRefreshTime();
				break;
			case 4:
				Toast.makeText(Activity_Meeting_Search.this, "网络异常", Toast.LENGTH_SHORT).show();
				updateRefreshTime();
				break;
			case 5:
				Toast.makeText(Activity_Meeting_Search.this, "搜索不到关于此关键字的会议",
						Toast.LENGTH_SHORT).show();
				updateRefreshTime();
				break;
			case 10:
				Toast.makeText(Activity_Meeting_Search.this, "您的网络未连接，请检查网络设置！",
						Toast.LENGTH_SHORT).show();
				updateRefreshTime();
				break;
			}
		};
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String keyWord = keywordEdit.getText().toString();
			// Empty text keeps the cancel label and hides the clear icon. Any text shows the icon
			// and switches the button to the search label, which onClick compares against.
			if (keyWord.equals("") || keyWord == null) {
				cancelButton.setText("取消");
				clearButton.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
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
	/**
	 * Next page for load-more. Page 1 comes from run(), so it starts at 2.
	 */
	int page = 2;
	List foundMeetings = new ArrayList();
	List moreMeetings = new ArrayList();

	/**
	 * Same steps as the meeting list's refresh-time update, but a separate preferences file keeps
	 * this screen's last time apart.
	 */
	final void updateRefreshTime() {
		listView.stopRefresh();
		listView.stopLoadMore();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		String curTime = sdf.format(new Date()).substring(0,
				sdf.format(new Date()).length());
		SharedPreferences preferences = getSharedPreferences(
				"refresh_metsearch", Context.MODE_PRIVATE);
		listView.setRefreshTime(preferences.getString("time", ""));
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("time", curTime);
		editor.commit();
	}

	/**
	 * Empty because pull-to-refresh is switched off in initViews.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

		if (!loading) {
			loading = true;
			new Thread() {
				public void run() {
					try {
						if (!ConnectionUtil.isNetworkAvailable(Activity_Meeting_Search.this)) {
							handler.sendEmptyMessage(10);
							loading = false;
							return;
						}
						// The keyword is read from the edit text when each request is made, so
						// text edited after the first search is used for later pages.
						moreMeetings = DataService.searchMeetings(
								Activity_Meeting_Search.this, "meetingname",
								keywordEdit.getText().toString(), page);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(4);
						loading = false;
						return;
					}
					// A null or an empty page both report that there is no more data.
					if (moreMeetings != null && moreMeetings.size() > 0) {
						handler.sendEmptyMessage(2);
						loading = false;
					} else {
						handler.sendEmptyMessage(3);
						loading = false;
					}
				};
			}.start();
		}
	}

	public void initViews() {

		listView = (XListView) findViewById(R.id.activity_searchpost_listview);
		recordListView = (XListView) findViewById(R.id.activity_searchrecord_listview);
		keywordEdit = (EditText) findViewById(R.id.activity_search_edittext_keywords);
		clearButton = (ImageView) findViewById(R.id.activity_search_image_clear);
		cancelButton = (Button) findViewById(R.id.activity_search_btn_cancel);
		recordText = (TextView) findViewById(R.id.activity_search_text_search_record);

		clearButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		keywordEdit.addTextChangedListener(textWatcher);
		recordListView.setVisibility(View.GONE);
		// Places the cursor after any existing text.
		keywordEdit.setSelection(keywordEdit.getText().length());
		recordText.setVisibility(View.GONE);

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setDivider(getResources().getDrawable(
				R.drawable.shape_list_divider));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_btn_cancel:
			Utils.hideSoftInput(this);
			// These literals must match the labels set by textWatcher exactly; otherwise neither
			// branch runs.
			if (cancelButton.getText().toString().equals("取消")) {
				finish();
			} else if (cancelButton.getText().toString().equals("搜索")) {
				// Runs this activity's run() as the first-page search.
				new Thread(this).start();
			}
			break;
		case R.id.activity_search_image_clear:
			keywordEdit.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search);
		MyApplication.f().a(this);
		initViews();

		database = ((BMapApiDemoApp) getApplication()).getDatabase();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are shifted by one: position 0 is skipped, and position 3 reads
		// results.get(2).
		if (position != 0) {
			try {
				// Indexes results, the same sorted list the adapter shows, so the tapped row and
				// the opened meeting agree.
				MeetingList_Bean s = (MeetingList_Bean) results
						.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("meetingId", s.getMeetingId());
				intent.setClass(Activity_Meeting_Search.this,
						Meeting_brief_Activity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void run() {
		try {
			if (!ConnectionUtil.isNetworkAvailable(Activity_Meeting_Search.this)) {
				handler.sendEmptyMessage(10);
			} else {

				// The page-1 result is also stored in moreMeetings, but the handler takes it from
				// msg.obj.
				moreMeetings = DataService.searchMeetings(this, "meetingname",
						keywordEdit.getText().toString(), 1);

				// null is reported as a request failure (4) and an empty list as no match (5).
				if (moreMeetings == null) {

					handler.sendEmptyMessage(4);
				} else if (moreMeetings.size() == 0) {

					handler.sendEmptyMessage(5);
				} else {
					handler.obtainMessage(0, moreMeetings).sendToTarget();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}
	}
}
