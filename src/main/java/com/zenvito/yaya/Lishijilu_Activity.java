/*
 * Shows the browsing history saved in a serialized file on external storage and reopens the chosen
 * entry. onCreate sets up the custom title and back button, then initViews loads the file through
 * loadHistory into historyList, falls back to an empty list, and hands that list to setupListView,
 * which binds the adapter and click handler. Each history entry is a string that packs a title, a
 * category label and an id. The click handler splits that string and starts the matching detail
 * screen with a Bundle under the extra "data". The clear button passes an empty list to the file
 * writer and hides the list.
 */
package com.zenvito.yaya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;

import com.zenvito.Lincgx.Lingchuangfenxiang2Activity;
import com.zenvito.Lincgx.Lingchuangzhinan2Activity;
import com.zenvito.databean.DBHelper1;
import com.zenvito.jyz.Jianyanzhi1_1Activity;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.ywfl.Yaopinfl_1Activity;
import com.zenvito.zhuanyjy.Yishijianyi2Activity;
import com.zenvito.zy.function.datacenter.PharmacistSuggest2Activity;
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
import java.util.Map;

/**
 * 该类负责显示，历史浏览记录。
 */
public class Lishijilu_Activity extends Activity {
	/** 历史记录列表 */
	private lisjilu_Adapter adapter;
	/**
	 * Raw list read from the history file. It stays null if loading fails until initViews replaces
	 * it with an empty list, and setupListView builds the adapter over it.
	 */
	protected ArrayList historyList;
	ListView listView;

	/** 每个Item 的点击事件。可以使用一个Bundle来传递一些历史记录点击之后要使用的一些具体的信息 */
	final void setupListView() {
		// A new adapter is built on each call, so the clear button can call this method again to
		// rebind the list.
		this.adapter = new lisjilu_Adapter(this, this.historyList);
		this.listView.setAdapter(this.adapter);
		this.listView.setDivider(null);
		this.listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 获得选定的项目的所有的信息。
						Map map = (Map) Lishijilu_Activity.this.listView
								.getItemAtPosition(position);
						// Each item is a Map whose "name" entry packs a record: the title is
						// everything before the first '#', the category runs from just after the
						// first 't' in the whole string up to the first '@', and the id is
						// everything after that '@'. For example "阿司匹林#t药品分类列表@12" gives title
						// "阿司匹林", category "药品分类列表" and id "12". A category that matches none of
						// the branches below opens nothing.
						String data = (String) map.get("name");
						System.out.println(data.substring(
								data.indexOf("t") + 1, data.indexOf("@")));
						// The category is compared as exact text against six labels, one for each
						// target screen.
						if ((data.substring(data.indexOf("t") + 1, data
								.indexOf("@")))
								.equals("药品分类列表")) {
							// 跳转到药品分类页面。
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							System.out.println(data.substring(0,
									data.indexOf("#")));
							// The drug-category screen gets both the title and the id as strings,
							// under "MName" and "cid". The other branches convert the id to an
							// int.
							String cidText = data.substring(data.indexOf("@") + 1);
							System.out.println(cidText);
							bundle.putString("MName",
									data.substring(0, data.indexOf("#")));
							// 传入cid.
							bundle.putString("cid", cidText);
							intent.putExtra("data", bundle);

							intent.setClass(Lishijilu_Activity.this,
									Yaopinfl_1Activity.class);
							Lishijilu_Activity.this.startActivity(intent);
						} else if (data.substring(data.indexOf("t") + 1,
								data.indexOf("@")).equals(
								"检验值列表")) {
							// 跳转到检验值分类列表的页面。
							Intent intent = new Intent();
							String cidText = data.substring(data.indexOf("@") + 1);
							// Here the id must be integer text, since Integer.parseInt throws
							// NumberFormatException otherwise. It is passed as an int under "cid".
							int cid = Integer.parseInt(cidText);
							Bundle bundle = new Bundle();
							bundle.putString("MName",
									data.substring(0, data.indexOf("#")));
							bundle.putInt("cid", cid);
							intent.putExtra("data", bundle);
							intent.setClass(Lishijilu_Activity.this,
									Jianyanzhi1_1Activity.class);
							Lishijilu_Activity.this.startActivity(intent);
						} else if (data.substring(data.indexOf("t") + 1,
								data.indexOf("@"))
								.equals("临床指南列表")) {
							// 跳转到临床指南列表页面
							Intent intent = new Intent();
							String c = data.substring(data.indexOf("@") + 1);
							int p = Integer.parseInt(c);
							Bundle bundle = new Bundle();
							bundle.putString("MName",
									data.substring(0, data.indexOf("#")));
							// The guideline, sharing, physician and pharmacist branches all pass
							// the id as an int under "pid" rather than "cid".
							bundle.putInt("pid", p);
							intent.putExtra("data", bundle);
							intent.setClass(Lishijilu_Activity.this,
									Lingchuangzhinan2Activity.class);
							Lishijilu_Activity.this.startActivity(intent);
						} else if (data.substring(data.indexOf("t") + 1,
								data.indexOf("@"))
								.equals("临床分享列表")) {
							// 跳转到临床分享列表的页面.
							Intent intent = new Intent();
							String c = data.substring(data.indexOf("@") + 1);
							int p = Integer.parseInt(c);
							Bundle bundle = new Bundle();
							bundle.putString("MName",
									data.substring(0, data.indexOf("#")));
							bundle.putInt("pid", p);
							intent.putExtra("data", bundle);
							intent.setClass(Lishijilu_Activity.this,
									Lingchuangfenxiang2Activity.class);
							Lishijilu_Activity.this.startActivity(intent);
						} else if (data.substring(data.indexOf("t") + 1,
								data.indexOf("@")).equals(
								"医师建议列表")) {
							// 跳转到医师建议列表界面.
							Intent intent = new Intent();
							String c = data.substring(data.indexOf("@") + 1);
							int p = Integer.parseInt(c);
							Bundle bundle = new Bundle();
							bundle.putString("MName",
									data.substring(0, data.indexOf("#")));
							bundle.putInt("pid", p);
							intent.putExtra("data", bundle);
							intent.setClass(Lishijilu_Activity.this,
									Yishijianyi2Activity.class);
							Lishijilu_Activity.this.startActivity(intent);
						} else if (data.substring(data.indexOf("t") + 1,
								data.indexOf("@")).equals("药师建议列表")) {
							//跳转到药师建议文档界面
							Intent intent = new Intent();
							String c = data.substring(data.indexOf("@") + 1);
							int p = Integer.parseInt(c);
							Bundle bundle = new Bundle();
							bundle.putString("MName",
									data.substring(0, data.indexOf("#")));
							bundle.putInt("pid", p);
							intent.putExtra("data", bundle);
							intent.setClass(Lishijilu_Activity.this,
									PharmacistSuggest2Activity.class);
							Lishijilu_Activity.this.startActivity(intent);
						}
					}
				});
	}

	/** 读取本地文件，获得这些历史记录。 */
	@SuppressLint("SdCardPath")
	@SuppressWarnings("unchecked")
	private void loadHistory() {
		// Declared outside the try so the finally block can close it when an exception skipped the
		// closes inside the try.
		FileInputStream fileinputs = null;
		try {
			// The history file sits directly under the external storage root. A missing or
			// unreadable file ends in the catch block and leaves historyList as it was.
			File f = new File(Environment.getExternalStorageDirectory() + "/Object.datayaya");
			fileinputs = new FileInputStream(f);
			// resolveClass is overridden so that only classes whose names start with com.zenvito.,
			// java.lang., java.util. or '[' (array types) are resolved. Any other class in the
			// stream raises InvalidClassException, which the catch below absorbs.
			ObjectInputStream oos = new ObjectInputStream(fileinputs) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			// The stream's root object must be a DBHelper1. A different type throws
			// ClassCastException, which is also caught below, and historyList keeps its previous
			// value.
			historyList = ((DBHelper1) oos.readObject()).getList();
			oos.close();
			fileinputs.close();
		} catch (Exception e) {
			// Every failure is only printed, so the screen still opens, with an empty history.
			e.printStackTrace();
		} finally {
			if (fileinputs != null) {
				try {
					fileinputs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 绑定一些控件等。 */
	public void initViews() {
		// The list view must be found before setupListView runs, because that method attaches the
		// adapter to it.
		listView = (ListView) findViewById(R.id.listView1);
		// 读取历史记录里面的内容。
		this.loadHistory();
		// loadHistory leaves the list null when the file could not be read, so an empty list is
		// put in place before the adapter is built.
		if (null == historyList) {
			historyList = new ArrayList();
		}
		setupListView();
		final Button qingkong = (Button) this.findViewById(R.id.qingkong);
		// Swaps the clear button's background on press and release. Returning false leaves the
		// event unconsumed, so the click listener below still runs.
		qingkong.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.h1229_qinkong_down);
				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.h130106_aqyy_qk_up);
				}
				return false;
			}
		});
		
		// Passes an empty list to FileOperation.saveDataYaya, then rebuilds the adapter and hides
		// the list view.
		qingkong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TODO 删除历史记录应该，对本地文件，和ArrayList的内容都需要删除。
				FileOperation.saveDataYaya(new ArrayList());
				setupListView();
				listView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// called after it, for the title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.h1221_lishijilu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title3);
		// 设置标题
		TextView tv = (TextView) this.findViewById(R.id.Titletext);
		tv.setText("历史记录");
		// Registers this activity with the application object and records an analytics event each
		// time the screen is created.
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(Lishijilu_Activity.this, "CheckHistoryRecordEvent_id");
		Button tb = (Button) findViewById(R.id.imageButton_back);
		tb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Lishijilu_Activity.this.finish();
			}
		});
		// initViews runs last, after the content view exists, because it looks up the list and the
		// clear button in that layout.
		initViews();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the analytics resume call in onResume, so the agent sees both ends of each
		// visit.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
