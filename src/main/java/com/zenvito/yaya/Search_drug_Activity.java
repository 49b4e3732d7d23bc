/*
 * Searches medicines by keyword, page by page, and opens the chosen one. search starts a new query
 * at page 1, and load-more asks for the next page. Both go through showProgressAndSearch, which
 * fetches and parses the result list on a background thread and posts it to handler. handler
 * appends each page to displayedItems, the list the adapter shows, or reports that nothing, or
 * nothing more, was found. Tapping a row saves the medicine's display name and id to the "aqyy"
 * preferences and starts BlfyActivity.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvito.news.XListView;
import com.zenvito.xml.MyAdapter;
import com.zenvito.xml.TMedicine;
import com.zenvito.xml.XMLTest4;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Search_drug_Activity extends Activity {
	XListView listView;
	MyAdapter adapter;
	ProgressDialog progressDialog;
	EditText keywordInput;
	/**
	 * Holds the last page received, while displayedItems accumulates every page of the current
	 * search and backs the adapter.
	 */
	ArrayList results = new ArrayList();
	ArrayList displayedItems = new ArrayList();
	int pageNumber=1;
	/**
	 * Increased by each new search and sent with every request, so replies from an earlier search
	 * can be told apart from current ones.
	 */
	int requestId = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				// A reply tagged with an older id is dropped. For example, if search 1 is still
				// loading when search 2 starts, its reply arrives with arg1 equal to 1 while
				// requestId is 2.
				if (msg.arg1 != requestId) {
					break;
				}
				results = (ArrayList) msg.obj;
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();		
				}
				
				if(results == null || results.size() == 0){
					// An empty first page means there is no match, so the list is hidden. An empty
					// later page only means paging has run out.
					if(pageNumber == 1){	
						Toast.makeText(Search_drug_Activity.this, "没有找到相应结果", Toast.LENGTH_LONG).show();
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.GONE);
					}
					else
						Toast.makeText(Search_drug_Activity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
				}
				else{
					displayedItems.addAll(results);					
					adapter.notifyDataSetChanged();	
					listView.setVisibility(View.VISIBLE);
				}				
				break;
			}
		}
	};

	final void showProgressAndSearch() {		
		progressDialog = new ProgressDialog(Search_drug_Activity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// The id and page are captured now so the thread reports the values current when this
		// request was made, even if the user searches or pages again meanwhile.
		final int myId = requestId;
		final int page = pageNumber;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList list = XMLTest4
							.parseXml(Search_drug_Activity.this,
									"http://api.example:8999/UseMed!FindMedListMH?name="									
											+ URLEncoder.encode(keywordInput
													.getText().toString().trim(),"UTF-8")
											+ "&currentPage="
											+ page,
									"");
					// The reply goes through the handler because the adapter and views must be
					// touched on the main thread.
					handler.obtainMessage(0, myId, 0, list).sendToTarget();
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform must support, so this branch is not
					// expected to run. If it did, no reply would be posted.
					e.printStackTrace();
				}			

			}
		}).start();
	}

	public void search() {
		if (keywordInput.getText().toString().trim().equals("")) {
			Toast.makeText(Search_drug_Activity.this, "请输入需要搜索的内容", Toast.LENGTH_SHORT).show();
		} else {
			// A new search resets paging and clears earlier results before incrementing requestId.
			pageNumber = 1;
			displayedItems.clear();
			requestId++;
			showProgressAndSearch();
		}
	}
	
	public void initListView() {
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
				
			}
			
			@Override
			public void onLoadMore() {
				// Load-more keeps requestId unchanged, so its reply is accepted and appended to
				// the current results.
				listView.stopLoadMore();
				pageNumber++;
				showProgressAndSearch();
				
			}
		});
		// The adapter is bound to displayedItems itself, so handler only has to add to that list
		// and call notifyDataSetChanged.
		adapter = new MyAdapter(Search_drug_Activity.this, displayedItems);
		listView.setAdapter(adapter);
		listView.setDivider(null); 
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row 0 is the list's refresh header, so row p shows displayedItems[p - 1].
				if (position == 0) {					
				} else {					
					// The id is stored with a "MId=" prefix, so id 42 becomes "MId=42".
					String aqyy_mid="MId=" +( (TMedicine) displayedItems.get(position - 1)).getId();					
					String aqyy_name = new String();			
					// A product name of "0" or a single space counts as absent. Otherwise it is
					// appended in brackets, so name A with product name B becomes "A(B)".
					if(((TMedicine) displayedItems.get(position - 1)).getPname().equals("0")||((TMedicine) displayedItems.get(position - 1)).getPname().equals(" ")){
						aqyy_name=((TMedicine) displayedItems.get(position - 1)).getName();	
					}
					else {
						aqyy_name = ((TMedicine) displayedItems.get(position - 1)).getName()
								+ "(" + ((TMedicine) displayedItems.get(position - 1)).getPname()
								+ ")";
					}					
					SharedPreferences sp=getSharedPreferences("aqyy", Context.MODE_PRIVATE);		          
					SharedPreferences.Editor e=sp.edit();		          
					e.putString("aqyy_name", aqyy_name);
					e.putString("aqyy_mid", aqyy_mid);
					// commit writes the preferences synchronously, before BlfyActivity is started.
					e.commit();
						
				    Intent intent = new Intent(Search_drug_Activity.this,BlfyActivity.class);
				    startActivity(intent);					
				}
			}
		});
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示程序的标题栏
		this.setContentView(R.layout.h1224_aqyy_listview);
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(this, "SearchMedicine_id");
		SharedPreferences sp=getSharedPreferences("aqyy", Context.MODE_PRIVATE);		          
		SharedPreferences.Editor e=sp.edit();		          
		// Both keys are reset to a single space when the screen opens, so a choice from an earlier
		// visit is not left in place.
		e.putString("aqyy_name", " ");
		e.putString("aqyy_mid", " ");
		e.commit();

		initListView();

		Button quxiao = (Button) findViewById(R.id.quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();		
			}
		});		
		// Looked up after the listeners are set. search and the worker thread read it only after a
		// click, by which time it is assigned.
		keywordInput = (EditText) findViewById(R.id.et_1);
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
}
