/*
 * Lists the user's groups that have been switched on in the "groups_set" preferences and opens a
 * group chat when one is tapped. Each onResume calls showLoading, which shows a spinner and starts
 * run on a new thread. run fetches every group of the user, keeps those whose id is stored with
 * value 1, and messages the handler, which dismisses the spinner and binds selectedGroups on the
 * main thread. The help button opens the group message settings screen, and returning from it
 * triggers onResume, so the list reflects changed settings.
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
import android.widget.Button;
import android.widget.ListView;

import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.adapter.GT_QunzhusList_Adapter;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

/**
 * 群助手
 * 
 */
public class Gt_QunZhuShou_Activity extends Activity implements Runnable {
	private String sessionId;
	private String userId;
	private Button helpButton;
	private ListView groupListView;
	/**
	 * allGroups is the full server list; selectedGroups is the filtered subset that backs both the
	 * adapter and the row click.
	 */
	private ArrayList allGroups;
	ArrayList selectedGroups = new ArrayList();
	ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			try {
				showGroupList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 显示加载
	private void showLoading() {
		// onResume can call this again while an earlier dialog is still showing, so that one is
		// dismissed before the field is overwritten.
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(this).start();
	}

	// 显示群
	final void showGroupList() {
		try {
			GT_QunzhusList_Adapter adapter = new GT_QunzhusList_Adapter(this,
					selectedGroups);
			groupListView.setAdapter(adapter);
			groupListView.setDivider(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_qunzhushou);
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(this, "CheckMyMessageEvent_crowdList_id");
		// 获取用户id、sessionId
		SharedPreferences sf = getSharedPreferences("info", MODE_PRIVATE);
		userId = sf.getString("userId", "");
		sessionId = sf.getString("sessId", "");
		groupListView = (ListView) findViewById(R.id.listView1);

		// 返回按钮事件监听
		Button returnButton = (Button) findViewById(R.id.imageButton_back);
		returnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 群消息设置帮助按钮
		helpButton = (Button) findViewById(R.id.imageButton_help);
		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到群消息设置页面
				Intent intent = new Intent();
				intent.setClass(Gt_QunZhuShou_Activity.this,
						GT_qunxiaoxishez.class);
				startActivity(intent);
			}
		});

		// 点击群的操作
		groupListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView arg0, View arg1,
							int arg2, long arg3) {
						// 点击群，跳转到聊天界面
						Intent intent = new Intent();
						// arg2 indexes selectedGroups, the list the adapter shows; the name and id
						// go to the chat screen as strings inside the "Qun" bundle.
						String QunName = ((GT_fenz_Bean) selectedGroups
								.get(arg2)).getGroupName();
						String QunId = ((GT_fenz_Bean) selectedGroups.get(arg2))
								.getGroupId() + "";
						Bundle bundle = new Bundle();
						bundle.putString("QunName", QunName);
						bundle.putString("QunId", QunId);
						intent.putExtra("Qun", bundle);
						intent.setClass(Gt_QunZhuShou_Activity.this,
								GT_QunChatting_Activity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes to the foreground, including the first start and
		// each return from the settings page.
		showLoading();
	}

	@Override
	public void run() {
		try {
			allGroups = new ArrayList();
			// A fresh list on each run keeps groups from an earlier load from being added twice.
			selectedGroups = new ArrayList();
			allGroups = GT_Fenz_XML.parseGroups(this,
					"http://app-server.example:8999/Qun!getUserQunList;jsessionid="
							+ sessionId + "?uid=" + userId);
			for (int j = 0; j < allGroups.size(); j++) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"groups_set", Context.MODE_PRIVATE);
				// The key is the group id as a string, so group 15 is shown only if groups_set
				// holds "15" = 1; groups never set read the default 0 and are left out.
				int temp = sharedPreferences.getInt((((GT_fenz_Bean) allGroups
						.get(j)).getGroupId() + ""), 0);
				if (temp == 1) {
					try {
						selectedGroups.add((GT_fenz_Bean) allGroups.get(j));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after a failure, so the spinner always goes away and the list shows whatever
		// was collected before the error.
		handler.sendEmptyMessage(0);
	}
}
