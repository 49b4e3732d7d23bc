/*
 * Lists the public accounts the user follows, grouped by pinyin initial in an expandable list with
 * a letter side bar. Each onResume reloads the list on a worker thread. The handler copies the
 * result into userMembers and rebuilds the grouped index with buildAssortIndex. It then creates or
 * refreshes the adapter and expands every group. Dragging on the letter bar jumps to that letter's
 * group and shows the letter in a popup, and tapping an entry opens the chat screen for that
 * account.
 */
package com.zenvito.zy.function.publicnumber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.gongzhongzh.Search_TPublicUserinfo_Activity;
import com.zenvito.gongzhongzh.TPublicUser_Chatting_Activity;
import com.zenvito.gongzhongzh.utils.TPublicUsermember_Bean;
import com.zenvito.gongzhongzh.utils.TPublicUsermember_XML;
import com.zenvito.zy.custom.pinyin.AssortView;
import com.zenvito.zy.custom.pinyin.LanguageComparator_CN;
import com.zenvito.zy.function.adapter.AssortPinyinList2;
import com.zenvito.zy.function.adapter.LanguageComparator_PublicNumberList;
import com.zenvito.zy.function.adapter.PublicNumberListAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublicNumberListActivity extends Activity {

	private AssortView assortView;

	ExpandableListView expandableListView;

	ProgressDialog progressDialog;
	
	String sessionId;
	
	/**
	 * Written by the load thread and read by the handler after message 0; when it is null, the
	 * current list is left unchanged.
	 */
	List fetchedUserList;
	
	/**
	 * The list object handed to the adapter; its contents are replaced in place, and the field
	 * itself is never reassigned.
	 */
	List userMembers = new ArrayList();
	
	PublicNumberListAdapter adapter;
	
	/**
	 * The grouped index shared with the adapter, cleared and rebuilt on every successful load.
	 */
	AssortPinyinList2 assortPinyinList = new AssortPinyinList2();

	/**
	 * This comparator orders the groups, and publicNumberComparator orders the entries inside each
	 * group.
	 */
	private LanguageComparator_CN chineseComparator = new LanguageComparator_CN();
	private LanguageComparator_PublicNumberList publicNumberComparator =  new LanguageComparator_PublicNumberList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_public_number_list);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 0:
				if (fetchedUserList != null) {
					userMembers.clear();
					userMembers.addAll(fetchedUserList);

					buildAssortIndex();
					// The adapter is created on the first load; later loads only notify it,
					// because userMembers and the index were rebuilt in place.
					if (adapter == null) {
						adapter = new PublicNumberListAdapter(
								PublicNumberListActivity.this, userMembers,
								expandableListView, assortPinyinList);
						
						expandableListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Expanding every group after each load keeps all entries visible and leaves
					// no group collapsed.
					int count = adapter.getGroupCount();
					for (int i = 0; i < count; i++) {
						expandableListView.expandGroup(i);
					}
				}

				break;
			case 1:
				Toast.makeText(PublicNumberListActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	final void buildAssortIndex() {
		assortPinyinList.getHashList().clear();
		// The unchecked cast assumes every element fetched is a TPublicUsermember_Bean.
		for(TPublicUsermember_Bean bean : (List<TPublicUsermember_Bean>) userMembers) {
			assortPinyinList.getHashList().add(bean);
		}
		// The groups are sorted first, then each group's entries are sorted in the loop below.
		assortPinyinList.getHashList().sort(chineseComparator);
		int count = assortPinyinList.getHashList().size();
		for (int i = 0;i<count;i++){
			Collections.sort(
					assortPinyinList.getHashList().getGroup(i), 
					publicNumberComparator);
		}
	}
	
	private void initViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.public_number_list_expandablelistview);
		assortView = (AssortView) findViewById(R.id.public_number_list_assort);
		assortView
				.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
					// Inflated once when the listener is created and reused by every popup it
					// shows.
					View anchorView = LayoutInflater.from(
							PublicNumberListActivity.this).inflate(
							R.layout.popwindow_alert_dialog_menu, null);
					TextView contentView = (TextView) anchorView
							.findViewById(R.id.popwindow_alert_dialog_menu_content);
					PopupWindow popup;

					@Override
					public void onTouchReleased() {
						// The popup exists only while the bar is being touched; releasing clears
						// it so the next touch creates a new one.
						if (popup != null) {
							popup.dismiss();
						}
						popup = null;
					}

					@Override
					public void onLetterSelected(String code) {
						if (adapter != null
								&& adapter.getPinyinList() != null
								&& adapter.getPinyinList().getHashList() != null) {
							// indexOf returns -1 when no group has this letter; the list then
							// stays where it is, but the popup still shows the letter.
							int position = adapter.getPinyinList()
									.getHashList().indexOf(code);
							if (position != -1) {
								expandableListView.setSelectedGroup(position);
							}
							if (popup != null) {
								contentView.setText(code);
							} else {
								// A 120 by 120 popup is centred on the window at the first letter
								// of a touch, and later letters only change its text.
								popup = new PopupWindow(anchorView, 120, 120,
										false);
								popup.showAtLocation(
										PublicNumberListActivity.this
												.getWindow().getDecorView(),
										Gravity.CENTER, 0, 0);
							}
							contentView.setText(code);
						}

					}
				});
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						TPublicUsermember_Bean bean = adapter
								.getMemberAt(groupPosition, childPosition);
						Intent intent = new Intent(PublicNumberListActivity.this,TPublicUser_Chatting_Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("PubUserName", bean.getUserName());
						bundle.putInt("PubUserId", bean.getUserId());
						intent.putExtra("data", bundle);
						startActivity(intent);
						// Returning false reports the click as unhandled to the
						// ExpandableListView.
						return false;
					}
				});
		
		SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE); 
		// A missing session gives the empty string, which loadPublicNumbers appends to its URL.
		sessionId = sharedPreferences.getString("sessId", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on each resume makes the list reflect follows and unfollows made on other
		// screens.
		loadPublicNumbers();
	}

	private void loadPublicNumbers() {
		// A dialog still showing from an earlier load is dismissed before the field is replaced.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载公众号...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					String urlString = "http://server.example:8999/pubuser!getPubUserListByUserGz;jsessionid="
						+ sessionId;
					
					fetchedUserList = TPublicUsermember_XML.fetchMembers(PublicNumberListActivity.this,urlString);
					// Message 0 is sent even when the fetch returns null, and the handler checks
					// for that.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_number_list_back:
			finish();
			break;
		case R.id.public_number_list_add:
			Intent intent = new Intent();
			intent.setClass(this, Search_TPublicUserinfo_Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
