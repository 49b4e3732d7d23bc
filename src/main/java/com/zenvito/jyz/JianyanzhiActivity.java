/*
 * Shows the top-level categories of a locally stored clinical test table and opens the detail
 * screen for the one tapped. onCreate sets up the title bar and back button, then
 * showLoadingDialog shows a spinner and starts a worker thread on run(). run() deserializes the
 * record list from external storage through loadRecords and turns each row whose parent id is "0"
 * into a Xiyao in items. It then messages the handler, which on the UI thread dismisses the
 * spinner and calls initListView to bind items. The worker fills records and items, and the UI
 * thread reads them only after that message.
 */
package com.zenvito.jyz;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.MyYaop_Adapter;
import com.zenvito.xml.Xiyao;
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

public class JianyanzhiActivity extends Activity implements Runnable {
	/**
	 * Filled with Xiyao entries by run() on the worker thread; the adapter is built over this same
	 * list, so row positions index it directly.
	 */
	ArrayList items = new ArrayList();
	private Xiyao currentItem;// 当前子节点标签对象
	ProgressDialog loadingDialog;

	/**
	 * Replaced whole by loadRecords; each element is read as a HashMap whose "ML" entry holds the
	 * tagged row text.
	 */
	protected ArrayList records = new ArrayList();

	final void initListView() {
		try {
			ListView list = (ListView) findViewById(R.id.listView);
			// Called only from the handler, so items is already complete when the adapter wraps
			// it.
			list.setAdapter(new MyYaop_Adapter(JianyanzhiActivity.this, items));
			// 去掉分隔线
			list.setDivider(null);
			// 为每一行注册监听器
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// 响应选中行事件
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					Intent intent = new Intent();
					String MName = ((Xiyao) items.get(position)).getName();// 得到列表参数
					int cid = ((Xiyao) items.get(position)).getCid();
					Bundle bundle = new Bundle();
					bundle.putString("MName", MName);
					bundle.putInt("cid", cid);
					// The name and cid are nested in a Bundle under the key "data" rather than put
					// on the intent itself.
					intent.putExtra("data", bundle);
					intent.setClass(JianyanzhiActivity.this,
							Jianyanzhi1_1Activity.class);
					// 显示窗体
					JianyanzhiActivity.this.startActivity(intent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(JianyanzhiActivity.this, "网络故障！");
		}
	}

	// 加载本地数据到内存中
	private void loadRecords(String i) {
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			// With i = "检验值" this opens <external storage>/yaya/genxin/Object.检验值.
			File tempFile = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin/Object." + i);// 构造文件
			fis = new FileInputStream(tempFile);
			in = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Only class names starting with com.zenvito., java.lang. or java.util., or
					// array descriptors starting with "[", are resolved; any other class in the
					// stream throws InvalidClassException, which the catch below swallows, leaving
					// records unchanged.
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			// 读取数据对象
			DBHelper1 pd = (DBHelper1) in.readObject();
			records = pd.getList();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try so a failure closing one still lets the other
			// close.
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView, and its layout is set with
		// setFeatureInt only after the content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 自定义标题
		setContentView(R.layout.jyz_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		MobclickAgent.onEvent(this,
				"CheckClinicalExaminationEvent_id");

		TextView textView = (TextView) this.findViewById(R.id.Titletext);
		Button select = (Button) this.findViewById(R.id.imageButton_back);
		textView.setText("临床检验");

		MyApplication.getInstance().addActivity(this);
		
		ImageView iv_jinbuyao = (ImageView) findViewById(R.id.imageView1);
		iv_jinbuyao.setImageResource(R.drawable.h1223_jyz_top_img);
		
		TextView tv_jinbuyao = (TextView) findViewById(R.id.textView2);
		tv_jinbuyao.setText("分类");
		

		select.setBackgroundResource(R.drawable.home_bg);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});

		showLoadingDialog();
	}

	// Activity被覆盖到下面或锁屏时被调用
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// Activity恢复时调用
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread; the message content is ignored.
	 */
	private Handler handler = new Handler() {
		// 接收消息并且去更新UI线程上的控件内容
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			initListView();
		}
	};

	private void showLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆圈
		loadingDialog.setTitle("提示");// 标题
		loadingDialog.setMessage("正在加载数据...");// 信息
		loadingDialog.setIcon(R.drawable.xiang);
		loadingDialog.setIndeterminate(true);// 模糊
		loadingDialog.show();
		// The thread runs this activity's run().
		new Thread(this).start();
	}

	public void run() {
		// 解析XML文件并封装为ListItem
		try {
			// 加载本地数据到内存中
			records = new ArrayList();
			loadRecords("检验值");

			for (int i = 0; i < records.size(); i++) {// 遍历集合行数
				// For ML = "<pid>0</pid><cid>12</cid><name>X</name>", indexOf("<pid>") + 5 skips
				// the five-character tag and yields pid "0"; if a tag is missing, indexOf gives -1
				// and substring throws, which the outer catch takes, so the remaining rows are
				// skipped and items keeps those already added.
				String xm = (String) ((HashMap) records.get(i)).get("ML");// 得到数据表里ML列的一个字符串
				String pido = xm.substring(xm.indexOf("<pid>") + 5,
						xm.indexOf("</pid>"));
				// Only rows with parent id "0" become list entries; child rows are left for the
				// detail screen.
				if (pido.equals("0")) {
					currentItem = new Xiyao();
					String hi = pido;// 父节点ID
					String mi = xm.substring(xm.indexOf("<cid>") + 5,
							xm.indexOf("</cid>"));// 当前节点ID
					String ii = xm.substring(xm.indexOf("<name>") + 6,
							xm.indexOf("</name>"));// 节点标题
					// 装入对象
					currentItem.setCid(Integer.parseInt(mi));
					// hi is pido, which is "0" here, so sort is always 0.
					currentItem.setSort(Integer.parseInt(hi));
					currentItem.setName(ii);
					items.add(currentItem);// 将对象添加进集合
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent after the try/catch so the spinner is dismissed and the list is bound even when
		// loading failed, possibly with no rows.
		handler.sendEmptyMessage(0);
	}
}
