/*
 * Lists the files other users have sent to the signed-in user and lets them accept or refuse each
 * one. A worker thread fetches the list from the server into the shared fileList field. It then
 * signals the main-thread handler, which closes the spinner and binds the list to the ListView.
 * Tapping a row opens an accept or refuse dialog: accepting opens the download screen, and
 * refusing posts a refuse request and reloads the list. The clear button refuses every listed file
 * in one pass.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.home.DownLoad_file_Activity;
import com.zenvito.Http.HttpUtil;
import com.zenvito.tuisongxiaoxi.TuiSXX_2XMLTest;
import com.zenvito.tuisongxiaoxi.TuiSxx_Adapter;
import com.zenvito.tuisongxiaoxi.TuiSxx_Bean;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class GT_jiesouwenjian extends Activity implements Runnable {

	private RelativeLayout layout;
	private Button clearButton;
	TuiSxx_Adapter adapter;
	String userId;
	ProgressDialog progressDialog;
	/**
	 * Created on the main thread with the activity, so handleMessage runs there. It only receives
	 * the message that run() sends after each fetch, whatever the outcome, so the spinner is
	 * always closed and the list is rebuilt.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			populateList();
		}
	};
	/**
	 * Written by the worker thread in loadFiles and read on the main thread. The handoff is
	 * ordered by the handler message. If a fetch fails, the previous list stays in place, which at
	 * first is empty.
	 */
	ArrayList fileList = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_qunchengyuanlist);
		TextView title = (TextView) findViewById(R.id.Titletext);
		layout = (RelativeLayout) findViewById(R.id.Rel1);
		clearButton = (Button) findViewById(R.id.qingkong);
		layout.setVisibility(View.VISIBLE);
		title.setText("待接收文件");
		MyApplication.getInstance().addActivity(this);
		userId = getSharedPreferences("info", MODE_PRIVATE).getString("userId", "");
		showLoadingDialog();
	}

	private void showLoadingDialog() {

		progressDialog = new ProgressDialog(GT_jiesouwenjian.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// The fetch runs on a separate thread because parseXml reads from the network. run() ends
		// by posting back to the handler.
		new Thread(this).start();
	
	}

	/**
	 * Runs on whatever thread calls it. It replaces fileList with a new list object rather than
	 * filling the old one, so any adapter built earlier still points at the stale list.
	 */
	final void loadFiles() {
		try {
				fileList = TuiSXX_2XMLTest.parseXml(
						 GT_jiesouwenjian.this,
						"http://server.example:8999/Ts!getTsList?jsrid=" + userId);
		} catch (Exception e) {
			e.printStackTrace();
			// Called from the worker thread, so the toast is posted to the main-thread handler
			// instead of shown directly.
			handler.post(new Runnable() {
				@Override
				public void run() {
					ActionUtil.showToast(GT_jiesouwenjian.this, "网络故障！");
				}
			});
		}
	}

	public void populateList() {
		try {
			ListView listview = (ListView) findViewById(R.id.list);
			// A new adapter is built on every call because fileList may now be a different object
			// from the one the old adapter wrapped.
			adapter = new TuiSxx_Adapter(GT_jiesouwenjian.this, fileList);
			listview.setAdapter(adapter);
			listview.setDivider(null);
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView arg0, View v, int position,
						long arg3) {
					try {
						// position indexes fileList directly, so row order must match the
						// adapter's order over the same list.
						final String fileName = ((TuiSxx_Bean)fileList.get(position)).getFilename();
						final int tid = ((TuiSxx_Bean)fileList.get(position)).getTid();
						final String time = ((TuiSxx_Bean)fileList.get(position)).getDatetime();
						final String sender = ((TuiSxx_Bean)fileList.get(position)).getFsr();
					
						showReceiveDialog(fileName,time,tid,sender);
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			});
			clearButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// refuse every pending file, then reload the list
						for (int i = 0; i < fileList.size(); i++) {
							HttpUtil.postRequest("http://server.example:8999/Cs!getJsOrRefusFile?jsrid="+userId+"&tid="+
									 ((TuiSxx_Bean)fileList.get(i)).getTid()+"&action=refuse");
						}
						// loadFiles swaps in a fresh fileList, so populateList has to run after it
						// to rebind the view to the new list.
						loadFiles();
						populateList();
					} catch (Exception e) {
						e.printStackTrace();
						ActionUtil.showToast(GT_jiesouwenjian.this, "网络故障！");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(GT_jiesouwenjian.this, "网络故障！");
		}

	}
	

	final void showReceiveDialog(final String MN, final String time,final int deid,final String sender) {
		try {
			new AlertDialog.Builder(GT_jiesouwenjian.this).setTitle("提示")
			.setMessage(" 是否接收文件？").setNegativeButton("接收", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// The download screen receives the file name, time and tid inside a Bundle
					// under the key "data". The sender argument is not passed on.
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("MName", MN);
					b.putString("time", time);
					b.putInt("deid", deid);
					intent.putExtra("data", b);
					intent.setClass(GT_jiesouwenjian.this, DownLoad_file_Activity.class);
					startActivity(intent);
				}
			}).setPositiveButton("拒绝",  new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
					HttpUtil.postRequest("http://server.example:8999/Cs!getJsOrRefusFile?jsrid="+userId+"&tid="+deid+"&action=refuse");
					// Restarts the spinner and background fetch so the refused file drops out of
					// the list.
					showLoadingDialog();
				}
			}).show();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(GT_jiesouwenjian.this, "网络故障！");
		}
		

	}

	@Override
	public void run() {
		try {
			loadFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when loadFiles throws, so the progress dialog opened before the thread started
		// is always dismissed.
		handler.sendEmptyMessage(0);
	}

}
