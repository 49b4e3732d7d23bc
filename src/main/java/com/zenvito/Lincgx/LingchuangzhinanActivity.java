/*
 * Loads the top level of the clinical guide categories from the server on a worker thread and
 * lists them. onCreate shows a spinner and starts run only when a network is available. run
 * replaces items with the parsed result for pid 0 and signals the handler, which lists the
 * categories or reports failure. Tapping a category opens Lingchuangzhinan2Activity with its cid
 * as pid and its name as MName.
 */
package com.zenvito.Lincgx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.Lczn_Adapter;
import com.zenvito.xml.XMLTest_yongyaozn;
import com.zenvito.xml.lczn;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class LingchuangzhinanActivity extends Activity implements Runnable {
	ProgressDialog progressDialog;
	ArrayList items = new ArrayList();

	private final android.os.Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			// Because run replaces items outright, a null parse result is treated as an error in
			// the same way as message 1.
			if (msg.what != 0 || items == null) {
				ActionUtil.showMessage(LingchuangzhinanActivity.this, "网络故障！");
				return;
			}
			showList();
		}
	};

	private void showLoadingDialog() {
		LingchuangzhinanActivity.this.progressDialog = new ProgressDialog(
				LingchuangzhinanActivity.this);
		LingchuangzhinanActivity.this.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		LingchuangzhinanActivity.this.progressDialog.setTitle("提示");
		LingchuangzhinanActivity.this.progressDialog.setMessage("正在加载数据...");
		LingchuangzhinanActivity.this.progressDialog
				.setIcon(R.drawable.xiang);
		LingchuangzhinanActivity.this.progressDialog.setIndeterminate(true);
		LingchuangzhinanActivity.this.progressDialog.show();
		// 在后台线程中加载数据
		new Thread(LingchuangzhinanActivity.this).start();
	}

	public void showList() {
		try {
			Lczn_Adapter adapter = new Lczn_Adapter(this,
					items);
			ListView listView1 = (ListView) this.findViewById(R.id.listView);
			listView1.setAdapter(adapter);
			listView1.setDivider(null);// 消除分割线
			// Starts the second-level guide screen, which reads MName and pid from inside the
			// "data" bundle.
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> listView,
						View itemView, int position, long id) {
					String MName = ((lczn) items
							.get(position)).getName();
					int pid = ((lczn) items.get(position))
							.getCid();
					Intent intent = new Intent();
					intent.setClass(LingchuangzhinanActivity.this,
							Lingchuangzhinan2Activity.class);
					Bundle bl = new Bundle();
					bl.putString("MName", MName);
					bl.putInt("pid", pid);
					intent.putExtra("data", bl);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(LingchuangzhinanActivity.this, "网络故障！");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyjy_yongyaojianyi);// 主窗体界面
		// 利用应用程序抽象类的addActivity方法把当前页面添加到Activity栈中
		MyApplication.getInstance().addActivity(this);
		// No network means no spinner and no request, so the list stays empty.
		if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(LingchuangzhinanActivity.this, "无可用网络!",
					Toast.LENGTH_SHORT).show();
		} else {
			showLoadingDialog();
		}
	}

	@Override
	public void run() {
		try {
			// The parser's result replaces the initial empty list; the handler checks it for null
			// before showList uses it.
			items = XMLTest_yongyaozn
					.parseXml(
							this,
							"http://data.example:8999/UseMed!Medguidelist?pid=0","");
		} catch (Exception e) {
			// Any parse or network exception ends the thread with message 1 instead of 0.
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			return;
		}
		handler.sendEmptyMessage(0);
	}

}
