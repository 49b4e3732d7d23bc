/*
 * Activity listing notifications fetched from a server and recording which ones were opened.
 * onCreate sets up the custom title bar and calls showLoading, which shows a spinner and runs
 * run() on a new thread. run() parses the server response into messages and posts 0 (success) or 1
 * (failure) to the main-thread handler. The handler dismisses the spinner and, on success, binds
 * messages to the list. Tapping an item saves its id to the viewed history, opens a web or
 * download screen, and reloads the list.
 */
package com.example.jpushdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.home.DownLoad_file_Activity;
import com.zenvito.GuangYWM.MainWebView;
import com.zenvito.databean.DBHelper1;
import com.zenvito.tuisongxiaoxi.TuiSxx_Bean;
import com.zenvito.tuisongxiaoxi.Tongz_Adapter;
import com.zenvito.tuisongxiaoxi.TuiSXX_2XMLTest;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.ywfl.FileOperation;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public class TestActivity extends Activity implements Runnable {
	// 通知列表
	ArrayList messages = new ArrayList();
	ProgressDialog loadingDialog;
	// 保存历史记录
	protected ArrayList history;

	final void showLoading() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setTitle("提示");
		loadingDialog.setMessage("正在加载数据...");
		loadingDialog.setIcon(R.drawable.xiang);
		loadingDialog.setIndeterminate(true);
		loadingDialog.show();
		// Each call starts a new thread running run(), which always posts exactly one message so
		// the handler can dismiss the dialog created above.
		new Thread(this).start();
	}

	/**
	 * Replaces history with the list from the DBHelper1 read from the file. On any failure, such
	 * as a missing file, a rejected class or a bad cast, history keeps its previous value and the
	 * error is only printed.
	 */
	final void loadHistory() {
		FileInputStream fs1 = null;
		ObjectInputStream os1 = null;
		try {
			File file1 = new File(Environment.getExternalStorageDirectory() + "/yayaObject.push");
			fs1 = new FileInputStream(file1);
			os1 = new ObjectInputStream(fs1) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Only names with the listed package prefixes, or array types (names starting
					// with "["), are resolved; any other class aborts the read with
					// InvalidClassException.
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			DBHelper1 db1 = (DBHelper1) os1.readObject();
			history = db1.getList();

			os1.close();
			fs1.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os1 != null)
					os1.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (fs1 != null)
					fs1.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询是否已看过
	 */
	public int isInHistory(String id) {
		// Reloads history on every call and scans every entry without stopping early, returning 1
		// if any "name" equals id. A missing "name" makes equals throw; that is caught and
		// reported, and the flag as set so far is returned.
		int flag = 0;
		try {
			loadHistory();
			if (history == null || history.size() == 0) {
				// 历史为空
			} else
				for (int i = 0; i < history.size(); i++) {
					if (((String) ((HashMap) history.get(i)).get("name"))
							.equals(id)) {
						flag = 1;
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}
		return flag;
	}

	public void initListView() {
		try {
			ListView commentlist = (ListView) findViewById(R.id.list);
			// run() replaces messages with a new list, so a new adapter is built here after each
			// load.
			commentlist.setAdapter(new Tongz_Adapter(this, messages));
			commentlist.setDivider( null );
			commentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, View view, int pos,
						long id) {
					// Starting from an empty list keeps history non-null for add() below even when
					// loadHistory fails, for example before the file exists.
					history = new ArrayList();
					loadHistory();
					String Linkid = ((TuiSxx_Bean) (messages.get(pos))).getTid()
							+ "";
					if (isInHistory(Linkid) == 1) {
						// 已浏览过
					} else {
						// Only ids not yet present are appended and saved, so tapping an item with
						// tid 42 twice stores "42" once.
						HashMap item = new HashMap();
						item.clear();
						item.put("name",
								((TuiSxx_Bean) (messages.get(pos))).getTid() + "");
						history.add(item);
						FileOperation.savePushData(history);
					}
					// Items whose getFslx differs from "专业文献" open MainWebView with their URL and
					// title. The others open DownLoad_file_Activity with title, time and tid as
					// deid.
					if (!((TuiSxx_Bean) (messages.get(pos))).getFslx().equals(
							"专业文献")) {
						Intent intent = new Intent();
						Bundle b = new Bundle();
						String weburl = ((TuiSxx_Bean) (messages.get(pos)))
								.getMsgurl();
						String listtitle = ((TuiSxx_Bean) (messages.get(pos)))
								.getMsgtitle();
						b.putString("Contenturl", weburl);
						b.putString("Subject", listtitle);
						intent.putExtra("data", b);
						intent.setClass(TestActivity.this, MainWebView.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						String listtitle = ((TuiSxx_Bean) (messages.get(pos)))
								.getMsgtitle();
						int deid = ((TuiSxx_Bean) (messages.get(pos)))
								.getTid();
						String time = ((TuiSxx_Bean) (messages.get(pos)))
								.getDatetime();

						Bundle b = new Bundle();
						// 向Bundle中插入数据
						b.putString("MName", listtitle);
						b.putString("time", time);
						b.putInt("deid", deid);		
						// 把Bundle封装到Intent中
						intent.putExtra("data", b);
						intent.setClass(TestActivity.this,
								DownLoad_file_Activity.class);
						startActivity(intent);
					}

					 // Starts a fresh fetch, and the list is rebuilt once it completes.
					 showLoading();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 使用自定义标题栏
		setContentView(R.layout.lcgx_ml);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title3);
		((TextView) this.findViewById(R.id.Titletext)).setText("我的通知");
		Button btn_back = (Button) this.findViewById(R.id.imageButton_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(this,"CheckMyCenterEvent_Mynotification_id");
		try {
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(TestActivity.this, "网络故障！");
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

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch the
	 * dialog and views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			if (msg.what == 1) {
				ActionUtil.showMessage(TestActivity.this, "网络故障！");
				return;
			}
			try {
				initListView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the worker thread and reports only through handler, never touching views directly.
	 */
	@Override
	public void run() {
		try {
			messages = TuiSXX_2XMLTest
					.parseXml(this,
							"http://www.push-server.example:8999/Ts!getGbtslist");
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			// Returning here keeps the success message from following a failure.
			return;
		}
		handler.sendEmptyMessage(0);
	}


}
