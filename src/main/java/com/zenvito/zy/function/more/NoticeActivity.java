/*
 * Lists system notices for the signed-in user. It shows the copy kept in a local SQLite database
 * at once, then fetches newer notices from the server. onCreate must call initViews before the
 * loaders, because both read userId and listView. fetchNotices runs the request on a background
 * thread, sorts and stores the result, records the highest notice id in preferences and reports to
 * the handler with a message code; the handler merges new notices in front of the ones shown. A
 * tap marks a notice read and opens its URL, and a long press offers to delete it.
 */
package com.zenvito.zy.function.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.ParserJson;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.data.MyNoticeBean;
import com.zenvito.zy.db.JXNewsSQLiteDatabase;
import com.zenvito.zy.function.adapter.MyInformAdapter;
import com.zenvito.zy.function.lookup.ShareFriendWebActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统通知
 */
public class NoticeActivity extends Activity {

	ListView listView;
	MyInformAdapter adapter;
	String userId;
	String sessId;

	/**
	 * notices is the list the adapter shows. fetchedNotices is written by the fetch thread and
	 * read by the handler only after message 0.
	 */
	List notices;
	List fetchedNotices;
	ProgressDialog progressDialog;
	/**
	 * Opened in loadLocalNotices, used by the listeners and the fetch thread, and closed in
	 * onDestroy.
	 */
	JXNewsSQLiteDatabase database;

	private void initViews() {
		SharedPreferences share = getSharedPreferences("info", MODE_PRIVATE);
		userId = share.getString("userId", "");
		sessId = share.getString("sessId", "");
		
		
		// 初始化滑动组件
		listView = (ListView) findViewById(R.id.myelephant_bill_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> adapterView,
					View view, int i, long l
			) {

				MyNoticeBean notice = (MyNoticeBean) notices.get(i);
				// Only an unread notice is saved and redrawn; a notice already read just opens.
				if (!notice.isRead()) {
					notice.setRead(true);
					database.saveNotice(notice, userId);
					adapter.notifyDataSetChanged();
				}

				// The web screen receives the notice URL, its title and the type "notice" in a
				// bundle under "data".
				Intent intent = new Intent(NoticeActivity.this,ShareFriendWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Contenturl",notice.getUrl());
				bundle.putString("title",notice.getTitle());
				bundle.putString("type","notice");
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(
					AdapterView<?> adapterView,
					View view, final int position, long l
			) {
			
				// position is captured at the long press. The notice is removed from the list and
				// deleted from the database by id only when the confirm action runs. Returning
				// true consumes the long press, so the item click does not also fire.
				ZenvitoDialogShow.showDownloadDialog(NoticeActivity.this, "是否确定删除该通知？", getString(R.string.btn_cancel), new Runnable() {
					@Override
					public void run() {
						try {
							MyNoticeBean notice = (MyNoticeBean) notices.remove(position);
							database.deleteNotice(notice.getId(), userId);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				return true;
			}
		});
		
		TextView title = (TextView) findViewById(R.id.myelephant_bill_title);
		title.setText(getString(R.string.more_notice));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myelephant_bill);
		MyApplication.f().a(this);
		initViews();
		// 加载本地数据
		loadLocalNotices();
		// 加载服务器数据
		fetchNotices();
	}
	/**
	 * If the database holds no notices, the adapter stays null and the handler builds it once
	 * fetched notices arrive.
	 */
	private void loadLocalNotices(){
		database = new JXNewsSQLiteDatabase(this);
		notices = database.queryNotices(userId);
		if (notices != null && notices.size() > 0) {
			adapter = new MyInformAdapter(NoticeActivity.this, notices);
			listView.setAdapter(adapter);
		}
	}
	private void fetchNotices(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 转动圈
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!ConnectionUtil.isNetworkAvailable(NoticeActivity.this)) {
					handler.sendEmptyMessage(2);
					return;
				}
				try {
					// 读取更新ID
					SharedPreferences share = getSharedPreferences("news", MODE_PRIVATE);
					// The last recorded highest notice id, or 0 on a first fetch, is sent as
					// "noticeid" with each request.
					int noticeId = share.getInt("notice_id_" + userId, 0);

					Map params = new HashMap();
					params.put("appVersion", "zy");
					params.put("noticeid", "" + noticeId);				// 内容标识ID
					String url = "http://notice.example:8999/push!getSysnotice;jsessionid=" + sessId;
					String json = HttpUtil.postForm(url, params);
					// A blank reply, a status other than "0", or any exception ends in message 1.
					// A status of "0" with no notices ends in message 3, which the handler uses
					// only to close the progress dialog.
					if (json != null && !json.trim().equals("")) {
						JSONObject appObject = new JSONObject(json);
						String status = appObject.getString("status");
						if ("0".equals(status)) {
							fetchedNotices = ParserJson.parseNoticeList(appObject);
							if (fetchedNotices == null || fetchedNotices.size() == 0) {
								handler.sendEmptyMessage(3);
								return;
							}
							// 通知列表按照通知ID重新排序
							Collections.sort(fetchedNotices, new Comparator<MyNoticeBean>() {
								@Override
								public int compare(MyNoticeBean item, MyNoticeBean item1) {
									int inoticeid = item.getId();
									int inoticeid1 = item1.getId();
									int ret = 0;
									if (inoticeid > inoticeid1) {
										ret = -1;
									} else if (inoticeid < inoticeid1) {
										ret = 1;
									}
									return ret;
								}
							});
							int noticeid = ((MyNoticeBean) fetchedNotices.get(0)).getId();
							database.insertNotices(fetchedNotices,userId);
							share.edit().putInt("notice_id_" + userId, noticeid).commit();
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	/**
	 * Built with the activity on the main thread, so codes sent from the fetch thread are handled
	 * where views may be changed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog, including code 3, which has no case of its
			// own.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			switch (msg.what) {
				case 0:
					if (adapter == null) {
						// With no adapter yet, the fetched notices become the whole list.
						notices = new ArrayList();
						notices.addAll(fetchedNotices);

						adapter = new MyInformAdapter(NoticeActivity.this, notices);
						listView.setAdapter(adapter);
					} else {
						// 刷新适配器
						if (notices == null) {
							notices = new ArrayList();
						}
						// The shown notices are appended after the fetched ones, so fetched 9, 8
						// and shown 7, 6 become 9, 8, 7, 6. notices is cleared and refilled rather
						// than replaced, because the adapter holds this same list.
						if (notices.size() > 0) {
							fetchedNotices.addAll(notices);
						}
						notices.clear();
						notices.addAll(fetchedNotices);
						adapter.notifyDataSetChanged();
					}
					break;

				case 2:
					ActionUtil.showToast(NoticeActivity.this, "网络未连接");
					break;
				case 1:
					ActionUtil.showToast(NoticeActivity.this, "网络故障");
					break;
			}
		}

	};

	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.myelephant_bill_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(database != null){
			database.closeDatabase();
		}
	}

}
