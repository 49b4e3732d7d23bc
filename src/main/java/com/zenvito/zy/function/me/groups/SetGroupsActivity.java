/*
 * Shows the user's groups split into three lists by a notification setting stored for each group,
 * and lets the user move a group between those lists. loadGroups fetches the groups on a worker
 * thread. It sorts each group into defaultGroups, receiveRemindGroups or blockedGroups by the int
 * stored under its group id in the "groups_set" preferences, using 0 when absent, and then posts
 * to loadHandler, which binds the lists. A row tap opens a setting dialog that answers through
 * updateHandler. That handler moves the bean to its new list, writes the new setting back, and
 * calls refreshVisibility to rebuild all three adapters.
 */
package com.zenvito.zy.function.me.groups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.adapter.GroupsSetAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SetGroupsActivity extends Activity {
	
	String userId;
	String sessionId;
	ListView receiveRemindList;
	ListView receiveNoRemindList;
	ListView blockList;
	/**
	 * Maps the group id as a string to 0, 1 or 2; updateHandler writes it and loadGroups reads it,
	 * so settings persist between visits.
	 */
	SharedPreferences groupSettings;
	ProgressDialog progressDialog;
	List allGroups = new ArrayList();
	/**
	 * These three lists stay null until a load returns at least one group; they back both the
	 * adapters and the moves done by updateHandler.
	 */
	List defaultGroups;
	List receiveRemindGroups;
	List blockedGroups;
	private TextView receiveRemindHint;
	private TextView receiveNoRemindHint;
	private TextView blockHint;
	
	/**
	 * Message codes: 0 = lists ready, 1 = no network, 2 = request failed. The empty-result code 3
	 * reaches default, so only the spinner is dismissed and the lists get no adapter.
	 */
	Handler loadHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			switch (msg.what) {
			
			case 0:
				
				GroupsSetAdapter groupsSetAdapter = new GroupsSetAdapter(SetGroupsActivity.this,
						defaultGroups);
				
				receiveRemindList.setAdapter(groupsSetAdapter);
				
				receiveRemindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The second argument names the list the row came from; it returns as
						// msg.what in updateHandler together with the position.
						ZenvitoDialogShow.showGroupSettingDialog(SetGroupsActivity.this, 0, position,
								updateHandler);
					}
				});
				
				GroupsSetAdapter groupsSetAdapter1 = new GroupsSetAdapter(SetGroupsActivity.this,
						receiveRemindGroups);
				
				receiveNoRemindList.setAdapter(groupsSetAdapter1);
				
				receiveNoRemindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ZenvitoDialogShow.showGroupSettingDialog(SetGroupsActivity.this, 1, position,
								updateHandler);
					}
				});
				
				GroupsSetAdapter groupsSetAdapter2 = new GroupsSetAdapter(SetGroupsActivity.this,
						blockedGroups);
				
				blockList.setAdapter(groupsSetAdapter2);
				
				blockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ZenvitoDialogShow.showGroupSettingDialog(SetGroupsActivity.this, 2, position,
								updateHandler);
					}
				});
				
				// Besides sizing the lists and swapping in hints for empty ones, this replaces the
				// adapters; the click listeners set above stay attached.
				refreshVisibility();
				break;
				
			case 1:
				Toast.makeText(SetGroupsActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				break;
				
			case 2:
				ActionUtil.showMessage(SetGroupsActivity.this, "网络故障！");
				break;
				
			default:
				break;
			}
		}
	};
	
	// what = list the group is in now, arg1 = target setting, arg2 = position in that list
	Handler updateHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// Example: what 0, arg1 2, arg2 3 removes the fourth entry of defaultGroups, appends
			// it to blockedGroups and stores 2 under its id. A target equal to the source list
			// matches no branch, so nothing changes.
			switch (msg.what) {
			
			case 0:
				
				int status = msg.arg1;
				int position = msg.arg2;
				
				if (status == 1) {
					// remove(position) lines up with the tapped row because refreshVisibility
					// built that list's adapter from this same list.
					GT_fenz_Bean bean = (GT_fenz_Bean) defaultGroups.remove(position);
					
					receiveRemindGroups.add(bean);
					
					SharedPreferences.Editor editor = groupSettings.edit();
					editor.remove(bean.getGroupId() + "");
					editor.putInt(bean.getGroupId() + "", 1);
					// commit writes synchronously, so the next loadGroups already sees the new
					// setting.
					editor.commit();
					
					refreshVisibility();
				} else if (status == 2) {
					GT_fenz_Bean bean = (GT_fenz_Bean) defaultGroups.remove(position);
					
					blockedGroups.add(bean);
					
					SharedPreferences.Editor editor = groupSettings.edit();
					editor.remove(bean.getGroupId() + "");
					editor.putInt(bean.getGroupId() + "", 2);
					editor.commit();
					
					refreshVisibility();
				}
				
				break;
				
			case 1:
				
				int status1 = msg.arg1;
				int position1 = msg.arg2;
				
				if (status1 == 0) {
					GT_fenz_Bean bean = (GT_fenz_Bean) receiveRemindGroups.remove(position1);
					
					defaultGroups.add(bean);
					
					SharedPreferences.Editor editor = groupSettings.edit();
					editor.remove(bean.getGroupId() + "");
					editor.putInt(bean.getGroupId() + "", 0);
					editor.commit();
					
					refreshVisibility();
				} else if (status1 == 2) {
					GT_fenz_Bean bean = (GT_fenz_Bean) receiveRemindGroups.remove(position1);
					
					blockedGroups.add(bean);
					
					SharedPreferences.Editor editor = groupSettings.edit();
					editor.remove(bean.getGroupId() + "");
					editor.putInt(bean.getGroupId() + "", 2);
					editor.commit();
					
					refreshVisibility();
				}
				
				break;
				
			case 2:
				
				int status2 = msg.arg1;
				int position2 = msg.arg2;
				
				if (status2 == 1) {
					GT_fenz_Bean bean = (GT_fenz_Bean) blockedGroups.remove(position2);
					
					receiveRemindGroups.add(bean);
					
					SharedPreferences.Editor editor = groupSettings.edit();
					editor.remove(bean.getGroupId() + "");
					editor.putInt(bean.getGroupId() + "", 1);
					editor.commit();
					
					refreshVisibility();
				} else if (status2 == 0) {
					GT_fenz_Bean bean = (GT_fenz_Bean) blockedGroups.remove(position2);
					
					defaultGroups.add(bean);
					
					SharedPreferences.Editor editor = groupSettings.edit();
					editor.remove(bean.getGroupId() + "");
					editor.putInt(bean.getGroupId() + "", 0);
					editor.commit();
					
					refreshVisibility();
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	
	private void initViews() {
		SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
		
		userId = pref.getString("userId", "");
		sessionId = pref.getString("sessId", "");
		groupSettings = getSharedPreferences("groups_set", MODE_PRIVATE);
		
		receiveRemindHint = (TextView) findViewById(R.id.groups_set_hint_receive_remind);
		receiveNoRemindHint = (TextView) findViewById(R.id.groups_set_hint_receive_no_remind);
		blockHint = (TextView) findViewById(R.id.groups_set_hint_block);
		receiveRemindList = (ListView) findViewById(R.id.groups_set_listview_receive_remind);
		receiveNoRemindList = (ListView) findViewById(R.id.groups_set_listview_receive_no_remind);
		blockList = (ListView) findViewById(R.id.groups_set_listview_block);
	}
	
	// Sizes the list so that all items show without scrolling
	private void fitListHeight(ListView listView) {
		Adapter listAdapter = listView.getAdapter();
		
		// Only the first row is measured, and its height is used for every row; getView(0) needs
		// at least one item, and refreshVisibility calls this only for non-empty lists.
		View listItem = listAdapter.getView(0, null, listView);
		listItem.measure(0, 0);
		
		// Example: 3 rows of 60 px with a 1 px divider give 180 + 1 × 2 = 182 px.
		int totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount();
		int dividerHeight = listView.getDividerHeight();
		int parHeight = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
		
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = parHeight;
		
		listView.setLayoutParams(layoutParams);
	}
	
	private void loadGroups() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (ConnectionUtil.isNetworkAvailable(SetGroupsActivity.this)) {
					try {
						String requestUrl = "http://api.example:8999/Qun!getUserQunList;jsessionid="
								+ sessionId + "?uid="
								+ userId;
						
						// Parsing and the split into three lists both happen on this worker
						// thread, so loadHandler only has to bind the results.
						allGroups = GT_Fenz_XML.parseGroups(SetGroupsActivity.this, requestUrl);
						
						if (allGroups.size() != 0) {
							defaultGroups = new ArrayList();
							receiveRemindGroups = new ArrayList();
							blockedGroups = new ArrayList();
							
							for (int i = 0; i < allGroups.size(); i++) {
								GT_fenz_Bean bean = (GT_fenz_Bean) allGroups.get(i);
								
								// Any stored value other than 1 or 2, or no stored value, puts the
								// group in defaultGroups.
								int status = groupSettings.getInt(bean.getGroupId() + "", 0);
								
								if (status == 1) {
									receiveRemindGroups.add(bean);
								} else if (status == 2) {
									blockedGroups.add(bean);
								} else {
									defaultGroups.add(bean);
								}
							}
							
							loadHandler.sendEmptyMessage(0);
						} else
							loadHandler.sendEmptyMessage(3);
					} catch (Exception e) {
						e.printStackTrace();
						loadHandler.sendEmptyMessage(2);
					}
				} else
					loadHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Each call builds fresh adapters from the current lists, so a moved group appears in its new
	 * list at once.
	 */
	final void refreshVisibility() {
		receiveRemindList.setAdapter(new GroupsSetAdapter(this, defaultGroups));
		receiveNoRemindList.setAdapter(new GroupsSetAdapter(this, receiveRemindGroups));
		blockList.setAdapter(new GroupsSetAdapter(this, blockedGroups));
		
		// An empty list is hidden and its hint is shown in its place; the same rule repeats for
		// the other two lists.
		if (defaultGroups.size() == 0) {
			receiveRemindList.setVisibility(View.GONE);
			receiveRemindHint.setVisibility(View.VISIBLE);
		} else {
			receiveRemindList.setVisibility(View.VISIBLE);
			fitListHeight(receiveRemindList);
			receiveRemindHint.setVisibility(View.GONE);
		}
		
		if (receiveRemindGroups.size() == 0) {
			receiveNoRemindList.setVisibility(View.GONE);
			receiveNoRemindHint.setVisibility(View.VISIBLE);
		} else {
			receiveNoRemindList.setVisibility(View.VISIBLE);
			fitListHeight(receiveNoRemindList);
			receiveNoRemindHint.setVisibility(View.GONE);
		}
		
		if (blockedGroups.size() == 0) {
			blockList.setVisibility(View.GONE);
			blockHint.setVisibility(View.VISIBLE);
		} else {
			blockList.setVisibility(View.VISIBLE);
			fitListHeight(blockList);
			blockHint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the back view is handled, and it closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groups_set_back:
			
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_set);
		
		MyApplication.getInstance().addActivity(this);
		
		initViews();
		
		// Loading starts after initViews because the worker reads groupSettings and the session
		// fields that initViews sets.
		loadGroups();
	}
}
