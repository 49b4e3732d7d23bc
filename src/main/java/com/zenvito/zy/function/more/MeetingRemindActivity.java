/*
 * Shows the meeting-reminder screen using the bill list layout, with its title set from the
 * more_meeting_remind string. On creation it registers with MyApplication.f().a, binds the views,
 * then shows a spinner dialog and starts a background thread. The handler dismisses the spinner
 * for any message it gets and, for what 1, passes a network-failure text to ActionUtil.a.
 */
package com.zenvito.zy.function.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class MeetingRemindActivity extends Activity {
	private ListView listView;
	ProgressDialog progressDialog;
	
	/**
	 * Created while the activity is built on the main thread, so messages sent from the loading
	 * thread are handled there, where the dialog may be dismissed.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				ActionUtil.a(MeetingRemindActivity.this, "网络故障！");
				break;
			default:
				break;
			}
		}
	};

	//加载控件
	private void initViews() {
		listView=(ListView)findViewById(R.id.myelephant_bill_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The click listener has an empty body, so tapping a row does nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		
		//设置标题
		TextView myelephant_bill_title=(TextView)findViewById(R.id.myelephant_bill_title);
		myelephant_bill_title.setText(getString(R.string.more_meeting_remind));
	}
	//单击事件
	public void onClick(View v){
		switch (v.getId()) {
		// Only the back button id is handled; any other id falls through with no effect.
		case R.id.myelephant_bill_back:
			this.finish();
			break;
		}
	}
	private void loadData(){
		
		progressDialog = new ProgressDialog(MeetingRemindActivity.this);   
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
		progressDialog.setTitle("提示");   
		progressDialog.setMessage("正在加载数据...");   
		progressDialog.setIcon(R.drawable.xiang);   
	    progressDialog.setIndeterminate(true);   
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myelephant_bill);
		MyApplication.f().a(this);
		// initViews must come after setContentView, since findViewById finds nothing before a
		// layout is set.
		initViews();
		loadData();
	}
}
