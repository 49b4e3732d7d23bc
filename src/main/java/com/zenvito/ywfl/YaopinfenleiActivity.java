/*
 * Shows the top-level medicine directory, limited to the two root categories, and opens the next
 * level when one is tapped. onCreate builds the screen and, when a network is reported,
 * startLoading shows a spinner and runs run() on a new thread. run fills medicines from the
 * catalog, then posts to handler, whose handleMessage dismisses the spinner and binds the list on
 * the UI thread. The catalog comes from the application's cached list or, failing that, from a
 * serialized helper file on external storage. A help button expands and collapses a panel of
 * definitions set up in initViews.
 */
package com.zenvito.ywfl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.MyYaop_Adapter;
import com.zenvito.xml.Xiyao;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.yaya.Search_drug_Activity;
import com.zenvito.yis.custom.expandview.LinearExpandView;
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

public class YaopinfenleiActivity extends Activity implements Runnable {

	/**
	 * Built while the activity is constructed on the UI thread, so the message sent from the
	 * loading thread is handled there; it expects progressDialog to have been created by
	 * startLoading.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			showMedicineList();
		}
	};
	/**
	 * Filled by run with one Xiyao per root category and read by the adapter and click handler, so
	 * list positions match indices here.
	 */
	ArrayList medicines = new ArrayList();
	ProgressDialog progressDialog;

	/**
	 * Raw catalog entries, each a HashMap whose "ML" value holds an XML fragment; it starts empty
	 * so run looks for the data elsewhere.
	 */
	protected ArrayList directoryList = new ArrayList();

	private Xiyao currentMedicine;
	ListView listView;

	boolean heightSet = false;
	
	LinearExpandView expandView;
	LinearLayout expandLayout;

	private TextView infoText;
	boolean listInvalidated = false;

	/**
	 * Toggles the info panel only for the close view's id; any other view is ignored. Relies on
	 * expandView having been set by initViews.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.medical_info_expand_close:
			expandView.toggle();
			break;

		}
	}

	private void initViews() {
		expandLayout = (LinearLayout) findViewById(R.id.linearLayout3);
		infoText = (TextView) findViewById(R.id.medical_info_expand_text);
		infoText.setMovementMethod(new ScrollingMovementMethod());
		infoText.setText("新药是指未曾在中国境内上市销售或对已上市药品改变剂型、改变给药途径、增加新适应症的药品.\n\n"
				+ "仿制药是指生产国家食品药品监督管理局已批准上市的已有国家标准的药品.\n\n"
				+ "进口药品是指境外生产的药品在中国境内上市销售的");

		expandView = (LinearExpandView) findViewById(R.id.medical_info_expand);
	}

	/**
	 * Reads the object file named "Object." plus subdir under the yaya/genxin folder of external
	 * storage and replaces directoryList with the helper's list; on any failure the error is
	 * printed and directoryList keeps its previous value.
	 */
	@SuppressWarnings("unchecked")
	private void loadDirectory(String subdir) {
		FileInputStream fis = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin/Object.".concat(subdir));
			fis = new FileInputStream(file);
			// resolveClass is overridden so each class named in the stream must pass
			// isDirectoryClass before it is loaded; otherwise readObject throws and the catch
			// below handles it.
			ObjectInputStream in = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!isDirectoryClass(name)) {
						throw new InvalidClassException(name,
								"Unexpected class in directory file");
					}
					return super.resolveClass(desc);
				}
			};
			DBHelper1 helper = (DBHelper1) in.readObject();
			directoryList = helper
					.getList();
			in.close();
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Strips array brackets and the L...; wrapper from a serialized class name, then accepts
	 * java.lang, java.util and DBHelper1's own package. For example "[Ljava.util.HashMap;" becomes
	 * "java.util.HashMap" and passes; "[I" reduces to the single letter "I", a primitive array,
	 * and passes at once.
	 */
	private static boolean isDirectoryClass(String name) {
		while (name.startsWith("[")) {
			name = name.substring(1);
		}
		if (name.startsWith("L") && name.endsWith(";")) {
			name = name.substring(1, name.length() - 1);
		} else if (name.length() == 1) {
			return true;
		}
		String helperName = DBHelper1.class.getName();
		// Keeps the trailing dot, so a package whose name merely starts with the same text does
		// not match.
		String helperPackage = helperName.substring(0,
				helperName.lastIndexOf('.') + 1);
		return name.startsWith("java.lang.") || name.startsWith("java.util.")
				|| name.startsWith(helperPackage);
	}

	/**
	 * Runs on the UI thread after loading. A tap records an analytics event chosen by the category
	 * name, then passes that name and its cid to Yaopinfl_1Activity in a "data" bundle.
	 */
	final void showMedicineList() {
		try {
			listView = (ListView) findViewById(R.id.listView1);

			MyYaop_Adapter myadapter = new MyYaop_Adapter(this, medicines);
			listView.setAdapter(myadapter);

			listView.setDivider(null);

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long arg3) {
					Intent intent = new Intent();

					String mName = ((Xiyao) medicines.get(index)).getName();

					if (mName.equals("中药"))
						MobclickAgent.onEvent(YaopinfenleiActivity.this, "CheckMedicineDirectoryEvent_chinese_id");
					else
						MobclickAgent.onEvent(YaopinfenleiActivity.this, "CheckMedicineDirectoryEvent_western_id");
					
					String cid = ((Xiyao) medicines.get(index)).getCid()
							+ "";

					Bundle bundle = new Bundle();
					bundle.putString("MName", mName);
					bundle.putString("cid", cid);
					intent.putExtra("data", bundle);
					intent.setClass(YaopinfenleiActivity.this,
							Yaopinfl_1Activity.class);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(YaopinfenleiActivity.this, "网络故障！");
		}
	}

	/**
	 * Must run on the UI thread because it shows a dialog; the started thread calls run on this
	 * activity.
	 */
	private void startLoading() {

		progressDialog = new ProgressDialog(this);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");

		progressDialog.setIcon(R.drawable.xiang);

		progressDialog.setIndeterminate(true);

		progressDialog.show();
		new Thread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.h1221_yaopmulu);
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(this, "CheckMedicineDirectoryEvent_id");
		Button back = (Button) findViewById(R.id.imageButton_back);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				YaopinfenleiActivity.this.finish();

			}
		});
		
		Button gotoSearch = (Button) findViewById(R.id.search_btn);
		gotoSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YaopinfenleiActivity.this,
						Search_drug_Activity.class);

				startActivity(intent);
			}
		});

		Button help = (Button) findViewById(R.id.imageButton_help);
		help.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Size the info panel to fill the screen below the layout
				if (!heightSet) {
					int[] layoutCoordinates = new int[2];
					expandLayout.getLocationOnScreen(layoutCoordinates);
					
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					
					int screenHeight = metrics.heightPixels;
					// With a 1920-pixel-tall screen and the layout's top at y 400, the panel is
					// set to 1520 pixels.
					int newHeight = screenHeight - layoutCoordinates[1];

					expandView.setHeight(newHeight);
				}
				
				expandView.toggle();
				// The list is invalidated once, on the first toggle after it exists; later toggles
				// skip this through listInvalidated.
				if (!listInvalidated && listView != null) {
					listView.invalidate();
					listInvalidated = true;
				}
			}
		});

		// Loading starts only when a network is reported; otherwise just a message shows and the
		// list stays empty.
		if (!ConnectionUtil
				.isNetworkAvailable(YaopinfenleiActivity.this.getApplicationContext())) {
			ActionUtil.showMessage(YaopinfenleiActivity.this, "无可用网络!");
		} else {
			try {
				startLoading();
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showMessage(YaopinfenleiActivity.this, "网络故障");
			}
		}
		
		// Runs after startLoading, but the panel fields it sets are used only by click handlers,
		// which cannot fire before onCreate returns.
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		directoryList = null;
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

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			// Each source is tried only while the list is still null or empty: first the
			// application's cached catalog, then the serialized file.
			if (directoryList == null || directoryList.size() == 0) {
				directoryList = MyApplication.getInstance().getCatalogList();
			}
			if (directoryList == null || directoryList.size() == 0)
				loadDirectory("药品目录");

			// Each entry carries an XML fragment with pid, cid and name tags
			for (int i = 0; i < directoryList.size(); i++) {
				HashMap out = (HashMap) directoryList.get(i);
				String ml = (String) out.get("ML");

				// The +5 and +6 skip the opening tags "<pid>" and "<name>". For
				// "<pid>0</pid><cid>12</cid><name>中药</name>" pid is "0" and name "中药", so a Xiyao
				// with cid 12 and sort 0 is added. A missing tag or a non-numeric cid throws,
				// which stops the scan but keeps entries already added.
				String pid = ml.substring(ml.indexOf("<pid>") + 5,
						ml.indexOf("</pid>"));
				String name = ml.substring(ml.indexOf("<name>") + 6,
						ml.indexOf("</name>"));
				if (pid.equals("0") && (name.equals("中药") || name.equals("西药"))) {
					currentMedicine = new Xiyao();

					String cid = ml.substring(ml.indexOf("<cid>") + 5,
							ml.indexOf("</cid>"));

					currentMedicine.setCid(Integer.parseInt(cid));
					currentMedicine.setSort(Integer.parseInt(pid));
					currentMedicine.setName(name);
					medicines.add(currentMedicine);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent after the try, so the spinner is dismissed and the list shown even when loading
		// failed.
		handler.sendEmptyMessage(0);
	}

}
