/*
 * Lists the groups of the signed-in user and opens a group's chat when a row is tapped. The user
 * id and session id are read once from the "info" preferences. loadGroups runs on every onResume,
 * so the list is fetched again each time the screen returns to the front, for example after a
 * group is dissolved or left. A worker thread checks connectivity, parses the server's group list
 * into the groups field and posts code 0, 1 or 2 to handler, which dismisses the spinner and
 * either sets a new adapter or shows an error.
 */
package com.zenvito.zy.function.me.groups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvito.goutong.Activity.GT_QunChatting_Activity;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.adapter.GroupsListAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 群
 */

public class GroupsListActivity extends Activity {
	ListView listView;
	String userId;
	String sessionId;
	
	private FrameLayout moreLayout;
	
	/**
	 * Replaced wholesale by the worker thread on success; item clicks index into it by list
	 * position and expect GT_fenz_Bean entries.
	 */
	List groups = new ArrayList();
	
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_list);
		MyApplication.f().a(
				this);
		
		initViews();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//加载群
		loadGroups();
	}
	
	//初始化控件
		private void initViews(){
			SharedPreferences preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
			userId = preferences.getString("userId", "");
					sessionId = preferences.getString("sessId","");

			listView = (ListView)findViewById(R.id.groups_list_listview);
			moreLayout = (FrameLayout)findViewById(R.id.groups_list_more_layout);
			// The chat screen gets the "Qun" bundle with QunName and QunId, the id turned into a
			// string by concatenation.
			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {
					GT_fenz_Bean bean = (GT_fenz_Bean)groups.get(position);
					Intent intent = new Intent(GroupsListActivity.this, GT_QunChatting_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("QunName", bean.getName());
					bundle.putString("QunId", bean.getId()+"");
					intent.putExtra("Qun", bundle);
					startActivity(intent);
				}
			});
			
		}
		
		//加载群列表
		private void loadGroups(){
			// A spinner still showing from an earlier resume is dismissed before a new one
			// replaces the field, so repeated resumes do not leave orphaned dialogs.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setIcon(R.drawable.xiang);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			
			new Thread(new Runnable() {
				public void run() {
					// No network gives code 1 without any request, a request or parse failure
					// gives code 2, and success gives code 0.
					if (ConnectionUtil
							.isNetworkAvailable(GroupsListActivity.this)) {
						try { 
							groups = GT_Fenz_XML.parseGroups(GroupsListActivity.this,"http://www.server.example:8999/Qun!getUserQunList;jsessionid="+sessionId+"?uid="+userId);
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
		
		//加载群列表Handle
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				switch (msg.what){
				case 0:
					// A new adapter over the current groups list is built on every successful
					// load.
					GroupsListAdapter adapter = new GroupsListAdapter(GroupsListActivity.this, groups);
					listView.setAdapter(adapter);
					break;
				case 1:
					Toast.makeText(GroupsListActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					ActionUtil.showMessage(GroupsListActivity.this, "网络故障！");
					break;
				}
			};
		};
		  
	public void onClick(View v){
		switch(v.getId()){
			case R.id.groups_list_back:  
				finish();
				break;
			case R.id.groups_list_more:  //更多
				// The more button toggles the menu panel; tapping the panel itself hides it.
				if(moreLayout.getVisibility() == View.VISIBLE){
					moreLayout.setVisibility(View.GONE);
				}else{
					moreLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.groups_list_more_layout:
				moreLayout.setVisibility(View.GONE);
				break;
			case R.id.groups_list_create:  //创建群
					startActivity(new Intent(this,CreateGroupsActivity.class));
				break;
			case R.id.groups_list_search: //查找群
					startActivity(new Intent(this,SearchGroupsActivity.class));
				break;
			case R.id.groups_list_set:  //群设置
				startActivity(new Intent(this,SetGroupsActivity.class));
				break;
		}
	}

}
