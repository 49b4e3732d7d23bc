/*
 * Shows the meeting list requested with the stored session id in a pull-to-refresh list. A worker
 * thread from a cached pool fetches the meetings over HTTP and replaces the local database copy
 * when the fetch returns rows. It then posts message 0 to the main-thread handler, which rebuilds
 * the adapter and stops the refresh indicator. The meetings field is written by the worker and
 * read by the handler, so the message must follow the fetch. initViews must run before initData,
 * because initData configures the list view and starts the first load on the executor it has just
 * created.
 */
package com.zenvito.zy.function.meeting.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.news.XListView;
import com.zenvito.zy.function.forum.test.ConnectionUtil;
import com.zenvito.zy.function.forum.test.JXPostSQLiteDatabase;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Activity_MeetingList extends Activity implements
		GestureDetector.OnGestureListener, View.OnTouchListener,
		XListView.IXListViewListener {

	XListView listView;
	Adapter_MeetingList adapter;

	private GestureDetector gestureDetector;
	private Dialog dialog;
	private SharedPreferences preferences;
	private ExecutorService executor;
	private JXPostSQLiteDatabase database;

	/**
	 * Replaced, not cleared, by each fetch on a worker thread; the handler gives the current
	 * reference to a new adapter, so an older adapter keeps its own list.
	 */
	List meetings = new ArrayList();

	/**
	 * Runs on the main thread. Message 0 ends every load. Message 10 comes from fetchMeetings when
	 * there is no network, and the same task then sends message 0, so finishRefresh runs twice in
	 * that case.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// each fetch hands over a new list, so the adapter is made for it; a failed refresh (no reply, or no network: an empty list) hands over none, and the list shown stays
				if (adapter == null || meetings != null && ConnectionUtil.isNetworkAvailable(Activity_MeetingList.this)) {
					adapter = new Adapter_MeetingList(Activity_MeetingList.this,
							meetings, listView);
					listView.setAdapter(adapter);
				}
				finishRefresh();
				break;
			case 10:
				Toast.makeText(Activity_MeetingList.this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_LONG)
						.show();
				finishRefresh();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Shows the time saved by the previous refresh, then stores the current time for the next one,
	 * so the header always shows the refresh before the current one.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		// substring(0, length) keeps the whole formatted string.
		String curTime = sdf.format(new Date()).substring(0,
				sdf.format(new Date()).length());
		SharedPreferences preferences = getSharedPreferences("refresh",
				Context.MODE_PRIVATE);
		listView.setRefreshTime(preferences.getString("time", ""));
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("time", curTime);
		editor.commit();

	}

	@Override
	public void onRefresh() {

		executor.execute(new Runnable() {

			@Override
			public void run() {

				// Both readings are truncated to int, yet their int difference is still the
				// elapsed milliseconds, because the wrap-around cancels out while the task runs
				// for under about 24 days.
				int start = (int) System.currentTimeMillis();

				fetchMeetings();
				cacheMeetings();

				int totalTime = (int) System.currentTimeMillis() - start;

				// keep the refresh indicator visible for at least two seconds
				if (totalTime < 2000) {
					try {
						// A fetch that takes 700 ms sleeps another 1300 ms; one that takes 2500 ms
						// does not sleep.
						Thread.sleep(2000 - totalTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				handler.sendEmptyMessage(0);
			}
		});

	}

	/**
	 * Empty because load-more is switched off in initData.
	 */
	@Override
	public void onLoadMore() {
	}

	public void initViews() {
		listView = (XListView) findViewById(R.id.activity_meetinglist_listview);
	}

	public void initData() {
		preferences = getSharedPreferences("statusInfo", Context.MODE_PRIVATE);

		// Must exist before loadMeetings, which submits its task to it.
		executor = Executors.newCachedThreadPool();

		loadMeetings();

		gestureDetector = new GestureDetector(this, this);

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	public void loadMeetings() {
		executor.execute(new Runnable() {

			@Override
			public void run() {

				fetchMeetings();
				cacheMeetings();

				handler.sendEmptyMessage(0);
			}
		});
	}

	public void fetchMeetings() {
		// Fetched here because fetchMeetings is the first step of both loading paths, before
		// cacheMeetings uses the database.
		database = ((BMapApiDemoApp) getApplication()).getDatabase();
		// Reset first, so that without network the handler sees an empty list instead of the
		// previous result.
		meetings = new ArrayList();
		SharedPreferences preferences = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		// The session id is appended to the URL as a jsessionid path parameter.
		String sessId = preferences.getString("sessId", "");
		String url = "http://www.conference-host.example:8999/mt!getMeetingListByUser;jsessionid="
				+ sessId;
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			handler.sendEmptyMessage(10);
		} else {
			meetings = MeetingList_xml.parseMeetings(this, url);
		}
	}

	public void cacheMeetings() {
		// The stored copy is replaced only when the fetch produced rows, so a null or empty result
		// leaves the last saved list in the database.
		if (meetings != null && meetings.size() > 0) {
			database.clearMeeting();
			database.saveMeetingList(meetings);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_meetinglist);
		MyApplication.f().a(this);

		initViews();
		initData();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling: the finger ends more than 100 px right of where it started, and the
		// horizontal speed, in either sign, is above 80 px/s. It dismisses the dialog and clears
		// the statusInfo preferences.
		if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 80) {
			dialog.dismiss();
			preferences.edit().clear().commit();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes each event, so the detector receives the whole gesture from down
		// to up.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
