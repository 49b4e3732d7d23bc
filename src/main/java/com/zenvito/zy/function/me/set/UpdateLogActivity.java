/*
 * Shows a list of update-log entries that are fetched off the main thread. onCreate looks up the
 * list view, then fetchUpdateLog shows an indeterminate spinner and starts a thread. The thread
 * checks the network, fills logItems from ParserXml.parseDataRzList, and sends message 0 to the
 * handler, or sends 1 when there is no network. The handler dismisses the spinner, then either
 * binds an UpdateLogAdapter or shows a toast.
 */
package com.zenvito.zy.function.me.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvito.Http.ParserXml;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.adapter.UpdateLogAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.List;

/**
 * 更新日志
 *
 */
public class UpdateLogActivity extends Activity{
	ProgressDialog progressDialog;
	ListView updateLogList;
	/**
	 * Written by the worker thread and read by the handler. The assignment happens before
	 * sendEmptyMessage, so the handler sees the result.
	 */
	List logItems;
		
	private void initViews(){
		updateLogList = (ListView)findViewById(R.id.update_log_list);
	}
	private void fetchUpdateLog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable(){
			@Override
			public void run() {
				if (ConnectionUtil.isNetworkAvailable(UpdateLogActivity.this)) {
					logItems = ParserXml.parseDataRzList();
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	/**
	 * Created during field initialisation with no Looper argument, so it is bound to the thread
	 * that constructs the activity, and handleMessage runs there. Message 0 means fetched and 1
	 * means offline.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch(msg.what){
				case 0:
					// A null result and an empty list are both reported as a network error.
					if(logItems!=null && logItems.size()!=0){
						UpdateLogAdapter adapter = new UpdateLogAdapter(UpdateLogActivity.this, logItems);
						updateLogList.setAdapter(adapter);	
					}else{
						Toast.makeText(UpdateLogActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(UpdateLogActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
					break;
			}		
		}
	};
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.update_log_back:
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_log);
		MyApplication.f().a(this);
		// Must precede fetchUpdateLog, because the handler sets the adapter on updateLogList.
		initViews();
	
		fetchUpdateLog();
		
	}
}
