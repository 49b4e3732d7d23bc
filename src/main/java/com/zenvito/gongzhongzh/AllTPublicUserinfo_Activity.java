/*
 * Shows a grid of public accounts from the server and opens a chat screen for the one tapped. Each
 * onResume shows a spinner dialog and starts a background thread (run) that fetches the member
 * list using the stored session id. The thread then posts an empty message to the main-thread
 * handler, which closes the dialog and binds a fresh adapter. onStop dismisses and clears the
 * dialog, so a message that arrives late finds it null.
 */
package com.zenvito.gongzhongzh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.zenvito.gongzhongzh.utils.TPublicUsermember_Adapter;
import com.zenvito.gongzhongzh.utils.TPublicUsermember_Bean;
import com.zenvito.gongzhongzh.utils.TPublicUsermember_XML;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class AllTPublicUserinfo_Activity extends Activity implements Runnable{
	private GridView gridView;
	private String sessId;
	/**
	 * Replaced by run on the worker thread and read by bindAdapter on the main thread once the
	 * handler message arrives.
	 */
	ArrayList users= new ArrayList();
	private Button btnUp;
	private Button btnAdd;
	ProgressDialog progdialog;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//界面停止后进度框已被置空
			if(progdialog!=null)
				progdialog.dismiss();
			try {
				bindAdapter();
			} catch (Exception e) {
			e.printStackTrace();
			}
		}
	};
	private void loadUsers() {
		// The session id is appended as jsessionid, so onCreate must have read sessId before the
		// first load.
		users= TPublicUsermember_XML.fetchMembers(this, "http://www.appserver.example:8999/pubuser" +
				"!getPubUserListByUserGz;jsessionid="
		+sessId);
	}
	private void showProgress() {
		// Dismissing any earlier dialog first keeps repeated onResume calls from stacking dialogs.
		if(progdialog!=null)
			progdialog.dismiss();
		progdialog=new ProgressDialog(this);
		progdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置样式为圆圈进度条
		progdialog.setTitle("提示");
		progdialog.setMessage("正在加载数据...");
		progdialog.setIcon(R.drawable.xiang);
		progdialog.setIndeterminate(true);//设置滚动条是否采用形象显示
		progdialog.show();
		// Every resume starts a new thread; the activity itself is the Runnable.
		new Thread(AllTPublicUserinfo_Activity.this).start();
	}
	public void bindAdapter(){
		try{
		this.gridView.setSelector(new ColorDrawable(0));
		 TPublicUsermember_Adapter simpadapter=new TPublicUsermember_Adapter(this,users);
		gridView.setAdapter(simpadapter);
		gridView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				TPublicUsermember_Bean bean=new TPublicUsermember_Bean();
				// The tapped position indexes the same users list the adapter was built from.
				bean=(TPublicUsermember_Bean)users.get(position);
				Intent it=new Intent();
				Bundle temp=new Bundle();
				temp.putString("PubUserName",bean.getUserName());
				temp.putInt("PubUserId", bean.getUserId());
				// The chat screen receives PubUserName and PubUserId inside the "data" bundle.
				it.putExtra( "data", temp);
				it.setClass(AllTPublicUserinfo_Activity.this, TPublicUser_Chatting_Activity.class);
				AllTPublicUserinfo_Activity.this.startActivity(it);
	
				}

		});
		}catch(Exception ex){
		ex.printStackTrace();
		}
		}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gongzhongzh);
		MyApplication.f().a(this);
		SharedPreferences sp=getSharedPreferences("info", Context.MODE_PRIVATE);
		this.sessId=sp.getString("sessId", "");
		btnUp=(Button)this.findViewById(R.id.btn_up);
		btnAdd=(Button)this.findViewById(R.id.btn_add);
		gridView = (GridView) this.findViewById(R.id.gridView1);
		btnUp.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btnAdd.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent it=new Intent();
				it.setClass(AllTPublicUserinfo_Activity.this, Search_TPublicUserinfo_Activity.class);
				startActivity(it);
			}
		});
		}
	@Override
	protected void onResume() {
		super.onResume();
		showProgress();
	}
	@Override
	public void onStop(){
		super.onStop();
		if(progdialog!=null)
			progdialog.dismiss();
		progdialog=null;
	}
	@Override
	public void run() {
		try {
			// The list is reset first, so if loadUsers throws, the grid is bound to an empty list.
			users=new ArrayList();
			loadUsers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent whether or not loading succeeded, so the dialog is closed and the grid rebound
		// either way.
		handler.sendEmptyMessage(0);
	}
}
