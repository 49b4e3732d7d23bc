/*
 * Shows the signed-in user's groups in a list and opens a group's chat when a row is tapped.
 * onCreate reads the user id and session id, then showLoadingDialog shows a spinner and starts a
 * worker thread that runs run(). run() downloads and parses the group list and signals the handler
 * with 0 on success or 1 on failure. On the UI thread the handler hides the spinner and either
 * shows an error toast or calls bindAdapter. The top-right button opens the group-creation screen.
 */
package com.zenvito.goutong.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.adapter.GT_QunList_Adapter;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so showLoadingDialog can pass this activity straight to a new Thread.
 */
public class GT_QunList_Activity extends Activity implements Runnable {

	private Button createButton;
	
	/**
	 * Written by run() on the worker thread and read on the UI thread only after the handler
	 * message arrives, which orders the write before bindAdapter and row clicks.
	 */
	ArrayList qunList; 
	
	private ArrayList unusedList = new ArrayList();
	
	private String userId;
	
	private String sessId;
	
	private ListView listView;
	
	/**
	 * Holds one "0" per group, in the same order as qunList, and is handed to the adapter together
	 * with it.
	 */
	private List qunFlags = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_yaoqingqunchengyuan);
		TextView TitleName=(TextView)findViewById(R.id.Titletext);
		TitleName.setText("群");
		
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(this,"CheckMyMessageEvent_crowdList_id");
		
		// These must be read before showLoadingDialog starts the thread, because run() builds its
		// URL from them; missing keys become empty strings.
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		sessId = sp.getString("sessId", "");
		
		listView = (ListView) findViewById(R.id.list);

		showLoadingDialog();// 显示加载进度条

		Button back_button = (Button) findViewById(R.id.imageButton_back);
		back_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		createButton = (Button) findViewById(R.id.imageButton_help);
		createButton.setText("创建");
		createButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GT_QunList_Activity.this,GT_chuangjqun_Activity.class );	
				GT_QunList_Activity.this.startActivity(intent);
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

				Intent intent = new Intent();
				
				// The row position doubles as the index into qunList, because the adapter was
				// built from that same list.
				String qunName = ((GT_fenz_Bean)qunList.get(arg2)).getGroupName(); 
				String qunId = ((GT_fenz_Bean)qunList.get(arg2)).getGroupId() + "";
				Bundle qunBundle = new Bundle();
				qunBundle.putString("QunName", qunName);
				qunBundle.putString("QunId", qunId);
				intent.putExtra("Qun", qunBundle);
				
				intent.setClass(GT_QunList_Activity.this, GT_QunChatting_Activity.class);	
				GT_QunList_Activity.this.startActivity(intent);
			}
			
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() 
	{

		@Override
		public void handleMessage(Message msg) 
		{
			// 界面已销毁时对话框为空
			if (progressDialog != null) {
				progressDialog.hide();
			}
			// A what of 1 comes from run()'s catch block; any other value means the list loaded.
			if (msg.what == 1) {
				ActionUtil.showToast(GT_QunList_Activity.this,"网络故障！");
				return;
			}
			try {
				bindAdapter();
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(GT_QunList_Activity.this,"网络故障！");
			}
		}
	};

	ProgressDialog progressDialog;

	/** 显示加载进度的对话框 */
	private void showLoadingDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);// 设置进度条是否为不明确
		progressDialog.show();
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Nulling the field lets a handler message that arrives after destruction skip hide().
		progressDialog = null;
	}

	final void bindAdapter() 
	{
		try
		{
			GT_QunList_Adapter adapter = new GT_QunList_Adapter(GT_QunList_Activity.this,qunList,qunFlags);
			listView.setAdapter(adapter);
			listView.setDivider(null);
		}
		catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(GT_QunList_Activity.this,"网络故障！");
		}
		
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

	@Override
	public void run() 
	{
		try {
			qunList = new ArrayList();
			// The session id goes into the path as ;jsessionid and the user id as the uid query
			// parameter.
			qunList = GT_Fenz_XML.parseGroups(GT_QunList_Activity.this,
					"http://www.groupchat.example:8999/Qun!getUserQunList;jsessionid="
							+ sessId + "?" + "uid=" + userId);
			
			for(int i = 0;i < qunList.size();i++)
			{
				qunFlags.add("0");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here keeps the success message from also being sent, so the handler gets
			// exactly one message per run.
			handler.sendEmptyMessage(1);
			return;
		}
		handler.sendEmptyMessage(0);
	}

}
