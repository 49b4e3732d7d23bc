/*
 * Searches advice entries by drug name and lists the matches. Pressing the button creates a
 * spinner and starts run() on a worker thread. run() reads the text in searchInput and loads
 * Tyongyjy results through fetchResults. The handler then dismisses the spinner, binds results
 * through showResults, and shows an error when the message is 1. Tapping a result opens
 * AndroidDownLoad_yis with that entry's name, id and pname.
 */
package com.zenvito.zhuanyjy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.demo.home.AndroidDownLoad_yis;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.MyZyjy_Adapter;
import com.zenvito.xml.Tyongyjy;
import com.zenvito.xml.XMLTestyongyjy;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索及搜索结果显示页面
 */
public class Zhuanyjy extends Activity implements Runnable {
	ProgressDialog loadingDialog;
	EditText searchInput;
	/**
	 * Holds Tyongyjy objects from the latest search; run() resets it before each fetch.
	 */
	ArrayList results = new ArrayList();

	private Handler handler = new Handler() {
		@Override//当有消息发送出来的时候就执行Handler的这个方法
		public void handleMessage(Message msg) {

			// 加载数据结束,隐藏ProgressDialog对话框
			loadingDialog.dismiss();
			//显示搜索结果
			showResults();
			// Because showResults runs before this check, a failed search shows an empty list and
			// then the error message.
			if (msg.what == 1) {
				ActionUtil.showMessage(Zhuanyjy.this, "网络故障！");
			}
		}
	};

	//按药品名称搜索
	private void fetchResults(String keyWord) throws UnsupportedEncodingException {
		// The keyword is URL-encoded as UTF-8 before it goes into the title parameter; for example
		// "a b" becomes "a+b", and each Chinese character becomes nine characters such as
		// %E8%8D%AF.
		this.results = XMLTestyongyjy.loadItems(this, "http://www.drug-advice.example:8999/UseMed!FindDrugeduList?title=" + URLEncoder.encode(keyWord, "UTF-8"), "");
	}


	//启动的loading函数
	final void startSearch()  {//开启线程

		// Each search builds a new dialog and thread; the handler dismisses the dialog.
		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆圈风格
		this.loadingDialog.setTitle("提示");
		this.loadingDialog.setMessage("正在加载数据...");
		this.loadingDialog.setIcon(R.drawable.xiang);
		this.loadingDialog.setIndeterminate(true);
		this.loadingDialog.show();

		//使用run方法的runable，到线程的run方法里去执行
		new Thread(this).start();
	}

	public void showResults() {
		try{
			ListView lv = (ListView) findViewById(R.id.listView1);
			lv.setAdapter( new MyZyjy_Adapter(this, this.results) );
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
					// 单击后进入相应的资讯页面
					Intent intent = new Intent();
					String MName = ((Tyongyjy) Zhuanyjy.this.results.get(position)).getName();
					// The id is forwarded as "deid" and pname under the key "size"; the next
					// screen reads these keys from the "data" bundle.
					int deid = ((Tyongyjy) Zhuanyjy.this.results.get(position)).getId();
					String pname = ((Tyongyjy) Zhuanyjy.this.results.get(position)).getPname();
					Bundle b = new Bundle();
					b.putString("MName",MName);
					b.putInt("deid",deid);
					b.putString("size",pname);
					intent.putExtra("data", b);
					intent.setClass(Zhuanyjy.this, AndroidDownLoad_yis.class);
					Zhuanyjy.this.startActivity(intent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Zhuanyjy.this, "网络故障！");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.h1224_aqyy_listview);
		Button bt = (Button) findViewById(R.id.quxiao);
		this.searchInput = (EditText) this.findViewById(R.id.et_1);
		this.searchInput.setHint("药师建议的药品名");
		MyApplication.f().a(this);

		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startSearch();
			}
		});


	}

	@Override
	public void run() {
		try {
			// Resetting first means an exception in fetchResults leaves an empty list instead of
			// the previous search's results.
			this.results = new ArrayList();
			// The search text is read when the thread runs, not when the button was pressed.
			this.fetchResults(this.searchInput.getText().toString());

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			return;
		}
		//使用这个方法的时候，消息队列会自动添加一个消息
		handler.sendEmptyMessage(0);
	}

}
