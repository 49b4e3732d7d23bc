package com.zenvito.zy.function.datacenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.home.Ysjy_detail_Activity;
import com.zenvito.yaya.BlfyActivity;
import com.zenvito.zy.data.MedSimpleInfo_Bean;
import com.zenvito.zy.data.ParseXml;
import com.zenvito.zy.data.Pharmacist_Suggest;
import com.zenvito.zy.function.adapter.Med_Simple_Bean_adapter;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The data centre's search (extra bundle "data", int "type"): 2 searches the drug catalogue by
 * name and opens a drug's leaflet, 3 searches the pharmacists' advice by title and opens it.
 */
public class SearchDataActivity extends Activity {
	int type;
	EditText keywordEdit;
	ListView resultList;
	List results;
	/** The number of the last search sent: the reply of an earlier one, come later, is not shown. */
	int searches;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != searches || isFinishing()) { // an earlier search's reply, or the screen left before it came
				return;
			}
			results = (List) msg.obj;
			if (results == null || results.size() == 0) {
				resultList.setAdapter(null);
				Toast.makeText(SearchDataActivity.this, results == null ? "网络故障！" : "查找不到数据", Toast.LENGTH_SHORT).show(); // null: no reply came
			} else if (type == 2) {
				resultList.setAdapter(new Med_Simple_Bean_adapter(SearchDataActivity.this, results));
			} else {
				List<String> titles = new ArrayList<String>();
				for (Object suggestion : results) {
					titles.add(((Pharmacist_Suggest) suggestion).getTitle());
				}
				resultList.setAdapter(new ArrayAdapter<String>(SearchDataActivity.this,
						android.R.layout.simple_list_item_1, titles));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_search);
		type = getIntent().getBundleExtra("data").getInt("type");
		((TextView) findViewById(R.id.add_or_search_title)).setText(type == 2 ? "搜索药品" : "搜索药师建议");
		keywordEdit = (EditText) findViewById(R.id.add_or_search_edit);
		resultList = (ListView) findViewById(R.id.add_or_search_listview);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(results.get(position));
			}
		});
		if (savedInstanceState != null && savedInstanceState.getString("searched") != null) {
			search(savedInstanceState.getString("searched"));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_or_search_back:
			finish();
			break;
		case R.id.add_or_search_clear:
			keywordEdit.setText("");
			break;
		case R.id.add_or_search_confirm:
			final String keyword = keywordEdit.getText().toString().trim();
			if (keyword.length() == 0) {
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
				break;
			}
			search(keyword);
			break;
		}
	}

	/** The words of the last search sent: searched again on the screen made anew (the phone turned), its rows not kept. */
	String searched;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("searched", searched);
	}

	final void search(final String keyword) {
		searched = keyword;
		final int search = ++searches;
		new Thread() {
			@Override
			public void run() {
				List found = null;
				try {
					found = type == 2 ? ParseXml.parseMedList(ParseXml.buildMedSearchUrl(keyword, 1)) : ParseXml.parseDrugEduList(keyword, 1);
					// the server sends the drugs ten a page: the pages after a full one are asked for too
					for (int page = 2; type == 2 && found != null && found.size() == (page - 1) * 10; page++) {
						List more = ParseXml.parseMedList(ParseXml.buildMedSearchUrl(keyword, page));
						if (more != null) {
							found.addAll(more);
						}
					}
				} catch (IllegalArgumentException e) { // no reply to read (the server out of reach or failing): the parsers take no stream
					e.printStackTrace();
				}
				handler.obtainMessage(search, found).sendToTarget();
			}
		}.start();
	}

	final void open(Object result) {
		if (type == 2) {
			MedSimpleInfo_Bean medicine = (MedSimpleInfo_Bean) result;
			// The leaflet screen reads the drug from the preferences "aqyy", as the catalogue leaves it: the name with its package, as the row shows it.
			String pname = medicine.getPackageName();
			String name = pname == null || "0".equals(pname) || pname.trim().length() == 0 ? medicine.getName() : medicine.getName() + "(" + pname + ")";
			getSharedPreferences("aqyy", MODE_PRIVATE).edit().putString("aqyy_name", name)
					.putString("aqyy_mid", "MId=" + medicine.getId()).commit();
			startActivity(new Intent(this, BlfyActivity.class));
		} else {
			Pharmacist_Suggest suggestion = (Pharmacist_Suggest) result;
			Bundle b = new Bundle();
			b.putString("Type", "药师建议");
			b.putString("Contenturl", suggestion.getContentUrl());
			b.putString("Subject", suggestion.getTitle());
			startActivity(new Intent(this, Ysjy_detail_Activity.class).putExtra("data", b));
		}
	}
}
