package com.zenvito.goutong.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.adapter.GT_QunList_Adapter1;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.MainActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @className 添加群Activity
 * 
 */
public class GT_tianjiaqun_Activity extends Activity implements Runnable{
	EditText keywordInput;
	private ListView groupListView;
	private Button searchButton;
	ArrayList groups;
	private String sessionId;
	private String userId;
	ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.hide();
			showGroupList();
		}
	};

	/**
	 * @MethodName 显示分组
	 */
	final void showGroupList() {
		try {
			if (groups == null) {
				ActionUtil.showToast(GT_tianjiaqun_Activity.this, "网络出错！");
				return;
			}
			GT_QunList_Adapter1 adapter = new GT_QunList_Adapter1(this, groups);
			groupListView.setAdapter(adapter);
			groupListView.setDivider(null);
			groupListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView arg0, View arg1,
								int arg2, long arg3) {
							confirmJoin(((GT_fenz_Bean) groups.get(arg2))
									.getGroupId());
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(GT_tianjiaqun_Activity.this, "网络出错！");
		}
	}

	// 确认加入
	final void confirmJoin(final int qunid) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您确定要申请加入该群？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				})
				.setPositiveButton("申请加入",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								applyToJoin(qunid);
							}
						}).show();
	}

	// 显示加载
	final void showLoading() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(this).start();
	}


	// 申请加入
	final void applyToJoin(int qunid) {
		try {
			String result = HttpUtil
					.postUrlWithQuery("http://app-server.example:8999/Qun!getSendMsg;jsessionid="
							+ sessionId + "?uid=" + userId + "&qid=" + qunid)
					.replace("<", "").replace(">", "").trim();
			String status = result.substring(result.indexOf("status") + 6,
					result.indexOf("/status"));
			String content = result.substring(result.indexOf("content") + 7,
					result.indexOf("/content"));
			if (status.equals("0")) {
				ActionUtil.showToast(GT_tianjiaqun_Activity.this, "申请成功");
				Intent intent = new Intent();
				intent.setClass(GT_tianjiaqun_Activity.this, MainActivity.class);
				startActivity(intent);
			} else {
				ActionUtil.showToast(GT_tianjiaqun_Activity.this, content);
			}
		} catch (Exception e) {
			ActionUtil.showToast(GT_tianjiaqun_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_tianjiaqun);
		TextView text = (TextView) findViewById(R.id.Titletext);
		text.setText("添加群");
		MyApplication.getInstance().addActivity(this);
		SharedPreferences sf = getSharedPreferences("info", MODE_PRIVATE);
		userId = sf.getString("userId", "");
		sessionId = sf.getString("sessId", "");
		groupListView = (ListView) findViewById(R.id.listView1);
		keywordInput = (EditText) findViewById(R.id.editText1);
		Button imageButton = (Button) findViewById(R.id.imageButton_back);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchButton=(Button) findViewById(R.id.button1);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (keywordInput.getText().toString().equals("")) {
					ActionUtil.showToast(GT_tianjiaqun_Activity.this, "关键字不能为空！");
				} else {
					showLoading();
				}
			}
		});
	}

	@Override
	public void run() {
		try {
			groups = new ArrayList();
			groups = GT_Fenz_XML.parseGroups(this, "http://app-server.example:8999/Qun!getQunListByKeywords?qname="
									+URLEncoder.encode(keywordInput.getText().toString(),"UTF-8"));
		} catch (Exception e) {
			ActionUtil.showToast(GT_tianjiaqun_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}
}
