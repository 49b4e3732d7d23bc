/*
 * Shows the user's groups split into three sections by a per-group setting stored locally. Each
 * resume opens a spinner and starts a worker thread. That thread fetches the group list, sorts it
 * by the "groups_set" preference value, and sends the combined list to the handler, which shows
 * it. Tapping a normal group opens its screen; the two section header rows are ignored.
 */
package com.zenvito.goutong.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.adapter.GT_QunzhusList_Adapter;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class GT_qunxiaoxishez extends Activity implements Runnable {

	/**
	 * Working lists filled only inside run(). The result the view shows lives in mainGroups.
	 */
	private ArrayList groupList;
	ArrayList mainGroups = new ArrayList();
	private ArrayList quietGroups = new ArrayList();
	private ArrayList blockedGroups = new ArrayList();
	private String userId;
	private ListView listView;
	private Button helpButton;
	ProgressDialog progressDialog;
	private String sessionId;

	/**
	 * Swaps in the list built by run() and rebinds the adapter. msg.obj is always the list run()
	 * sent, even a partial or empty one after a failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			mainGroups = (ArrayList) msg.obj;
			try {
				showGroups();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void loadGroups() {

		progressDialog = new ProgressDialog(GT_qunxiaoxishez.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(this).start();
	
	}

	final void showGroups() {

		try {
			GT_QunzhusList_Adapter qunzhuList_Adapter = new GT_QunzhusList_Adapter(
					GT_qunxiaoxishez.this, mainGroups);
			// A new adapter over mainGroups is bound each time, since the handler replaces that
			// field with a new list object.
			listView.setAdapter(qunzhuList_Adapter);
			listView.setDivider(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_qunxiaoxishez);
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(GT_qunxiaoxishez.this,"CheckMyMessageEvent_crowdList_id");
		SharedPreferences preferences = getSharedPreferences("info",MODE_PRIVATE);
		userId = preferences.getString("userId", "");
		// The stored session id goes into the request URL as a ;jsessionid= path parameter before
		// the query string.
		sessionId = preferences.getString("sessId", "");
		 listView = (ListView) findViewById(R.id.listView1);
		Button backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
				
			}
		});
         helpButton = (Button) findViewById(R.id.imageButton_help);
         helpButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GT_qunxiaoxishez.this, GT_chuangjqun_Activity.class);
				startActivity(intent);
			}
		});
         listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView arg0, View v, int position,
					long arg3) {
				// Header rows are beans with only a group name set. They are detected by name, so
				// any row carrying one of those two names is skipped.
				String n = ((GT_fenz_Bean) mainGroups.get(position))
						.getGroupName();
				// section header rows are not clickable
				if (n.equals("不提醒的群")||n.equals("屏蔽群消息的群")) {
					return;
				} else {
					Intent intent = new Intent();
					String QunId = ((GT_fenz_Bean) mainGroups.get(position))
							.getGroupId() + "";
					Bundle b = new Bundle();
					b.putString("QunName", n);
					b.putString("QunId", QunId);
					intent.putExtra("Qun", b);
					// The group screen receives its name and id as strings in a Bundle under the
					// key "Qun".
					intent.setClass(GT_qunxiaoxishez.this, GT_QunShez_Activity.class); 
					startActivity(intent);
				}

			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading happens on every resume rather than in onCreate, so coming back from a screen
		// opened here refetches and re-sorts the groups.
		loadGroups();	
	}

	@Override
	public void run() {
		// Built in a local list and handed over through the message, so the field the UI reads is
		// replaced only when the list is complete.
		ArrayList mainGroups = new ArrayList();
		try {
			groupList = new ArrayList();

			quietGroups = new ArrayList();
			blockedGroups = new ArrayList();
			groupList = GT_Fenz_XML.parseGroups(GT_qunxiaoxishez.this,
					"http://server.example:8999/Qun!getUserQunList;jsessionid="+sessionId+"?uid="
							+ userId);

			for (int i = 0; i < groupList.size(); i++) {
				SharedPreferences sp = getSharedPreferences(
						"groups_set", Context.MODE_PRIVATE);
				String num = ((GT_fenz_Bean) groupList.get(i)).getGroupId() + "";
				// per-group setting: 1 = no reminder, 2 = messages blocked
				int N = sp.getInt(num, 0);
				try {
					if (N == 1) {
						quietGroups.add((GT_fenz_Bean) groupList.get(i));
					} else if (N == 2) {
						blockedGroups.add((GT_fenz_Bean) groupList.get(i));
					} else {
						mainGroups.add((GT_fenz_Bean) groupList.get(i));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}// 分完组之后，在最后一组显示屏蔽群
			// Final order: normal groups, the no-reminder header, the quiet groups, the blocked
			// header, then the blocked groups. If the fetch throws before this point, no headers
			// are added.
			GT_fenz_Bean e = new GT_fenz_Bean();
			e.setGroupName("不提醒的群");
			mainGroups.add(e);
			mainGroups.addAll(quietGroups);
			GT_fenz_Bean e9 = new GT_fenz_Bean();
			e9.setGroupName("屏蔽群消息的群");
			mainGroups.add(e9);
			mainGroups.addAll(blockedGroups);

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(handler.obtainMessage(0, mainGroups));
	}
}
