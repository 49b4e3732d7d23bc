/*
 * Shows a paged list of people for one user, picking between two server lists by the type extra,
 * and opens a detail screen when a row is tapped. onResume resets to page 1 and starts a load.
 * loadData fetches on a worker thread, stores the parsed page in fetchedList and signals the
 * main-thread handler. The handler appends that page to displayList, binds or refreshes the
 * adapter and advances page. The loading flag keeps pull-to-load-more from starting a second
 * request while one is in flight.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.ParserJson;
import com.zenvito.news.XListView;
import com.zenvito.zy.data.PersonalBean;
import com.zenvito.zy.function.MainActivity;
import com.zenvito.zy.function.adapter.PersonalListAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PersonalListActivity extends Activity {
	// 0 关注的人，其他为粉丝
	private int type;
	/**
	 * Id of the user whose list is shown; sent as the userid query parameter, and "0" when the
	 * bundle lacks it.
	 */
	private String docId;
	/**
	 * Session id read from the "info" preferences and put into the URL path as jsessionid; empty
	 * if none is stored.
	 */
	private String sessionId;
	

	// 分页数据
	List<PersonalBean> displayList = new ArrayList<PersonalBean>();
	/**
	 * Latest page parsed on the worker thread; it reaches the main thread only through message 0,
	 * which appends it to displayList.
	 */
	List<PersonalBean> fetchedList = new ArrayList<PersonalBean>();
	/**
	 * Next page to request: starts at 1, is reset in onResume and advances only after a non-empty
	 * page is shown, so an empty or failed page is asked for again on the next load-more.
	 */
	int page = 1;
	/**
	 * True while a request is outstanding; set before loadData is called and cleared by the
	 * handler on every message.
	 */
	boolean loading = false;
	ProgressDialog progressDialog;
	PersonalListAdapter adapter;
	XListView listView;

	// 消息
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every outcome passes through here, so the spinner and load-more footer stop and
			// loading is cleared whatever the code; code 2, sent on null replies and exceptions,
			// gets only this common part.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			listView.stopLoadMore();
			loading = false;
			switch (msg.what) {
			case 0: // 更新
				displayList.addAll(fetchedList);

				// The adapter is built on the first non-empty page and kept afterwards; it wraps
				// displayList itself, so later appends appear through notifyDataSetChanged.
				if (adapter == null) {
					adapter = new PersonalListAdapter(PersonalListActivity.this, displayList, listView);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Example: once page 1 is shown, page becomes 2, so the next buildUrl asks for
				// currentPage=2.
				page++;
				break;

			case 1: // 提示
				Toast.makeText(PersonalListActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private void initViews() {
		// 获取参数
		Bundle bundle = getIntent().getBundleExtra("data");
		type = bundle.getInt("type", 0);
		docId = bundle.getString("docId", "0");
		TextView titleView = (TextView) findViewById(R.id.attention_list_title);
		SharedPreferences sharedPreferences=getSharedPreferences("info", MODE_PRIVATE);
		sessionId=sharedPreferences.getString("sessId", "");

		if (type == 0) {
			titleView.setText(getString(R.string.me_attention));
		} else {
			titleView.setText(getString(R.string.me_fans));
		}

		findViewById(R.id.attention_list_home).setVisibility(View.VISIBLE);

		// 列表
		listView = (XListView) findViewById(R.id.attention_list_listview);
		listView.setPullRefreshEnable(false); // 关闭刷新
		listView.setPullLoadEnable(true); // 开启加载更多
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Ignores load-more while a request is running, so the same page is not fetched
				// twice.
				if (!loading) {
					loading = true;
					loadData();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转至专家信息页面
				// 第一项为header
				if (position != 0 && displayList != null) {
					PersonalBean personalBean = new PersonalBean();
					try {
						// Position 1 maps to displayList index 0 because of the header row; a
						// position past the end throws and the tap is ignored.
						personalBean = displayList.get(position - 1);
					} catch (NullPointerException e) {
						Log.d("test", "com.zenvito.zy.function.me.personal.PersonalListActivity:onItemClick()");
						e.printStackTrace();
						return;
					} catch (IndexOutOfBoundsException e) {
						Log.d("test", "com.zenvito.zy.function.me.personal.PersonalListActivity:onItemClick()");
						e.printStackTrace();
						return;
					}

					String name = personalBean.getName();
					// The bean's getAge() value, as a string, is what the detail screen receives
					// under docId.
					String docId = personalBean.getAge() + "";
					Intent intent = new Intent(PersonalListActivity.this, PersonalDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", name);
					bundle.putString("docId", docId);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			}
		});
	}

	// 生成查找的URL
	final String buildUrl() {
		// Type 0 asks for the followed list and any other type for the fans list; both carry the
		// session in the path and docId and page as query parameters.
		if (type == 0) {
			return "http://www.server.example:8999/fmuser!getDocListByGz;jsessionid=" + sessionId
					+ "?userid=" + docId + "&currentPage=" + page;
		} else {
			return "http://www.server.example:8999/fmuser!getMyFansList;jsessionid="
					+ sessionId + "?userid="
					+ docId + "&currentPage=" + page;

		}
	}

	// 加载数据
	final void loadData() {
		// A new dialog replaces the field on each call, so the handler dismisses the one from the
		// latest load.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = buildUrl();
					String json = HttpUtil.postUrlWithQuery(url);

					// A null reply is sent as code 2, which only stops the spinner and clears
					// loading.
					if (json == null) {
						handler.sendEmptyMessage(2);
						return;
					}
					JSONObject jsonObject = new JSONObject(json);
					// Only status "0" counts as success; another status, or an empty parsed page,
					// shows the no-more-data toast through code 1.
					if (jsonObject.getString("status") // 成功
							.equals("0")) {

						// fetchedList is replaced before the message is sent, so the handler reads
						// this page when it runs on the main thread.
						fetchedList = ParserJson.parsePersonalList(json);
						if (fetchedList.size() > 0) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else { // 不成功
						handler.sendEmptyMessage(1);
						loading = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.attention_list_back: // 返回
			finish();
			break;

		case R.id.attention_list_home: // 转到主页
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_list);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts over from page 1 with an empty list, and loading is set
		// directly so a load-more during this fetch is ignored.
		page = 1;
		displayList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loading = true;
		loadData();
	}

}
