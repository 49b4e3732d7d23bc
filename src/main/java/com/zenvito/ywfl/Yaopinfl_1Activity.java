/*
 * Lists the sub-categories under a chosen catalog category or, when it has none, the medicines in
 * it fetched from a remote service. The caller passes a "data" bundle with MName and cid; onCreate
 * shows the name as the title and, if a network is reported, startLoading runs run() on a new
 * thread behind a spinner. run collects child categories into medicines or fills searchResults,
 * then the handler dismisses the spinner and calls showMedicines on the UI thread. Tapping a
 * sub-category reopens this same activity one level deeper; tapping a medicine saves it to
 * preferences and opens BlfyActivity.
 */
package com.zenvito.ywfl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.MyAdapter;
import com.zenvito.xml.MyYaop_Adapter;
import com.zenvito.xml.TMedicine;
import com.zenvito.xml.XMLTest4;
import com.zenvito.xml.Xiyao;
import com.zenvito.yaya.BlfyActivity;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Yaopinfl_1Activity extends Activity implements Runnable {

	/**
	 * Scratch reference for the entry being built in run.
	 */
	private Xiyao currentItem;
	/**
	 * Child categories of the selected cid in catalog order; empty means the category has no
	 * children.
	 */
	ArrayList medicines = new ArrayList();
	ProgressDialog progressDialog;
	/**
	 * Set by run only when medicines is empty, and read only in that case by showSearchResults.
	 */
	ArrayList searchResults;

	protected ArrayList directoryList = new ArrayList();

	/**
	 * Created on the UI thread with the activity, so the loading thread's message is handled
	 * there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			try {
				showMedicines();
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showMessage(Yaopinfl_1Activity.this, "网络故障！");
			}
		}

	};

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

	/**
	 * Chooses between the two lists, falling through to showSearchResults when there are no child
	 * categories. A tapped child starts a new Yaopinfl_1Activity with the child's name and cid, so
	 * each level stacks a new screen that back finishes.
	 */
	public void showMedicines() {

		try {
			if (medicines.size() == 0) {

				showSearchResults();
			} else {
				ListView listView = (ListView) findViewById(R.id.listView1);

				MyYaop_Adapter myadapter = new MyYaop_Adapter(this, medicines);
				listView.setAdapter(myadapter);

				listView.setDivider(null);

				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long arg3) {
						Intent intent = new Intent();
						String mName = null;

						mName = ((Xiyao) medicines.get(index)).getName();

						String cid = ((Xiyao) medicines.get(index)).getCid()
								+ "";

						Bundle bundle = new Bundle();
						bundle.putString("MName", mName);
						bundle.putString("cid", cid);
						intent.putExtra("data", bundle);
						intent.setClass(Yaopinfl_1Activity.this,
								Yaopinfl_1Activity.class);
						startActivity(intent);

					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Yaopinfl_1Activity.this, "网络故障！");
		}

	}

	/**
	 * An empty result shows a notice dialog whose button only closes it.
	 */
	public void showSearchResults() {
		try {
			if (searchResults.size() == 0) {

				Builder dialog = new AlertDialog.Builder(this);

				dialog.setIcon(R.drawable.xiang);
				dialog.setTitle("提示");
				dialog.setMessage("我们正在努力收集，请您持续关注");

				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				dialog.show();

			} else {
				MyAdapter adapter = new MyAdapter(this, searchResults);
				ListView listView = (ListView) findViewById(R.id.listView1);
				listView.setAdapter(adapter);

				listView.setDivider(null);

				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long arg3) {
						android.util.Log.d("Mname",
								((TMedicine) searchResults.get(index))
										.getName());
						String mID = "MId="
								+ ((TMedicine) searchResults.get(index))
										.getId();
						// A Pname of "0" or a single space is treated as absent; otherwise it is
						// appended in parentheses, so name "A" with Pname "B" gives "A(B)".
						String mName = "";
						if (((TMedicine) searchResults.get(index)).getPname()
								.equals("0")
								|| ((TMedicine) searchResults.get(index))
										.getPname().equals(" ")) {

							mName = ((TMedicine) searchResults.get(index))
									.getName();
						} else
							mName = ((TMedicine) searchResults.get(index))
									.getName()
									+ "("
									+ ((TMedicine) searchResults.get(index))
											.getPname() + ")";
						Log.d("MId", "MId="
								+ ((TMedicine) searchResults.get(index))
										.getId());

						// The choice reaches BlfyActivity through the "aqyy" preferences rather
						// than the intent: aqyy_name holds the display name and aqyy_mid holds
						// "MId=" followed by the id. commit writes synchronously before the
						// activity starts.
						SharedPreferences sp = getSharedPreferences(
								"aqyy", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("aqyy_name", mName);
						editor.putString("aqyy_mid", mID);
						editor.commit();
						Intent i = new Intent(Yaopinfl_1Activity.this,
								BlfyActivity.class);
						startActivity(i);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Yaopinfl_1Activity.this, "网络故障！");
		}

	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.h1221_yaopmulu);
		MyApplication.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		Button ib2 = (Button) findViewById(R.id.imageButton_help);
		Button ib3 = (Button) findViewById(R.id.search_btn);
		ib2.setVisibility(View.GONE);
		ib3.setVisibility(View.GONE);
		// Requires the "data" bundle; run reads its cid again.
		Bundle bundle = intent.getBundleExtra("data");
		System.out.println(bundle.getString("MName"));
		TextView mName = (TextView) findViewById(R.id.textView2);
		mName.setText(bundle.getString("MName"));
		Button btnBack = (Button) findViewById(R.id.imageButton_back);
		btnBack.setBackgroundResource(R.drawable.btn_totop_bg);
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Yaopinfl_1Activity.this.finish();

			}
		});

		// Without a network only a toast is shown and nothing loads.
		if (!ConnectionUtil
				.isNetworkAvailable(Yaopinfl_1Activity.this
						.getApplicationContext())) {
			Toast.makeText(Yaopinfl_1Activity.this, "无可用网络!", Toast.LENGTH_SHORT)
					.show();
		} else
			startLoading();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			Intent intent = this.getIntent();
			Bundle bundle = intent.getBundleExtra("data");

			// Always uses the application's cached catalog; unlike the top-level screen there is
			// no file fallback.
			directoryList = MyApplication.getInstance().getCatalogList();

			// Collect the sub-categories whose parent id is the selected category
			for (int i = 0; i < directoryList.size(); i++) {
				HashMap out = (HashMap) directoryList.get(i);
				String ml = (String) out.get("ML");
				// Uses the same tag slicing as the top-level screen, with +5 skipping "<pid>". An
				// entry is a child when its pid text equals the passed cid string exactly, so cid
				// "12" matches "<pid>12</pid>".
				String pid = ml.substring(ml.indexOf("<pid>") + 5,
						ml.indexOf("</pid>"));

				if (pid.equals(bundle.getString("cid"))) {
					currentItem = new Xiyao();

					String cid = ml.substring(ml.indexOf("<cid>") + 5,
							ml.indexOf("</cid>"));
					String name = ml.substring(ml.indexOf("<name>") + 6,
							ml.indexOf("</name>"));

					currentItem.setCid(Integer.parseInt(cid));
					currentItem.setSort(Integer.parseInt(pid));
					currentItem.setName(name);

					medicines.add(currentItem);
				}
			}

			// No sub-categories: fetch the medicines of this category instead
			if (medicines.size() == 0) {
				// The empty list is assigned first, so if parseXml throws, searchResults stays
				// empty and the no-data dialog shows.
				searchResults = new ArrayList();

				searchResults = XMLTest4
						.parseXml(
								Yaopinfl_1Activity.this,
								"http://drugdata.example:8999/UseMed!FindMedListEx?cid="
										+ bundle.getString("cid"), "");
				System.out
						.println("http://drugdata.example:8999/UseMed!FindMedListEx?cid="
								+ bundle.getString("cid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent whether or not loading succeeded, so the spinner always closes.
		handler.sendEmptyMessage(0);
	}

}
