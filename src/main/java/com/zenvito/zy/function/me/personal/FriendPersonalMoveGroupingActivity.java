/*
 * Moves one friend to a different group. onCreate reads the friend id, the current group id and
 * the stored session and user ids, then a worker thread fetches and parses the group list while a
 * spinner shows. Worker threads do not touch views; they post codes to the handler, which
 * dismisses the spinner and acts on the code. Code 0 binds the list and its click handler, 1
 * reports a network error and closes, 2 sets the friends-changed flag and returns the new group id
 * as "oldId" with RESULT_OK, and 3 shows the server's message and closes. Clicking the friend's
 * current group only shows a notice; any other group starts the move request.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.adapter.FriendMoveGroupingAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class FriendPersonalMoveGroupingActivity extends Activity{
	String  friendId ;
	/**
	 * The group the friend is in at launch. It is sent as "oldgid" in the move request and is
	 * given to the adapter along with the group list.
	 */
	int oldGroupId ;
	ListView groupList ;
	ProgressDialog progressDialog;
	/**
	 * Holds GT_fenz_Bean entries whose list positions match the positions passed to the click
	 * handler.
	 */
	ArrayList groups = new ArrayList();
	FriendMoveGroupingAdapter adapter;
	String  userId ;
	String  sessId ;
	/**
	 * The handler is created when the activity is constructed on the main thread, so its messages
	 * run on the UI thread.
	 */
	Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The load and the move share one spinner field; whichever is showing is dismissed
			// first for every code.
			if (progressDialog != null && progressDialog.isShowing()){ 
				progressDialog.dismiss(); 
			}
			switch(msg.what){ 
			case 0://load data successfully
				adapter = new FriendMoveGroupingAdapter(FriendPersonalMoveGroupingActivity.this, groups, oldGroupId);
				groupList.setAdapter(adapter);
				groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicking the group the friend already belongs to makes no request.
						if(oldGroupId == ((GT_fenz_Bean)groups.get(position)).getGroupId()){
							ActionUtil.showToast(FriendPersonalMoveGroupingActivity.this, "好友已存在该组中！");
						}else {
							// The check images are found by view ids equal to the adapter's
							// selected position and to the clicked position, and a null lookup
							// just skips that step. The old mark is hidden before the new one is
							// shown.
							int selectedId = adapter.getSelectedPosition();
							ImageView selectImage = (ImageView ) groupList.findViewById(selectedId);
							if(selectImage != null)
							selectImage.setVisibility(View.GONE);
							selectImage = (ImageView) groupList.findViewById(position);
							if(selectImage != null)
							selectImage.setVisibility(View.VISIBLE);
							moveToGroup(((GT_fenz_Bean)groups.get(position)).getGroupId());
						}
					}
				});

				break;
			case 1://network or parse error
				Toast.makeText(FriendPersonalMoveGroupingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				finish();
			
				break;
			case 2:
				ActionUtil.showToast(FriendPersonalMoveGroupingActivity.this, "移动成功");
				BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
				app.setFriendsChanged(true);
				Intent intent = new Intent();
				// The new group id goes back under "oldId", which the profile screen stores as the
				// friend's current group.
				intent.putExtra("oldId", msg.arg1);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 3:
				String content = (String) msg.obj;
				ActionUtil.showToast(FriendPersonalMoveGroupingActivity.this, content);
				finish();
			}
			
		}
	};
	/**
	 * load arguments
	 */
	private void loadArguments(){
		Bundle data = getIntent().getBundleExtra("data");
		friendId = data.getString("fid");
		oldGroupId = data.getInt("oldgid");
		SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
		userId = preferences.getString("userId", "");
		sessId = preferences.getString("sessId", "");
		groupList = (ListView ) findViewById(R.id.friend_move_grouping_listview);
	}
	/**
	 * Posts the move with the old and new group ids on a worker thread. The reply's status chooses
	 * code 2 or 3, and any exception, including missing tags, yields code 1.
	 */
	final void moveToGroup(final int newGroupId){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在上传信息...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String path = "http://www.doctorhub.example:8999/Gp!getChangeGroup;jsessionid=";
					String url = path+sessId+"?yhid="+userId+"&frid="+friendId+"&oldgid="+oldGroupId+"&newgid="+newGroupId;
					
					String result = HttpUtil.postUrlWithQuery(url).replace("<", "").replace(">", "").trim();
					// get the String datas
					String status = result.substring(result.indexOf("status") + 6, result.indexOf("/status"));
					String content = result.substring(result.indexOf("content") + 7, result.indexOf("/content"));
					// Only status "0" counts as success; any other status shows the server's
					// content text and closes the screen.
					if (status.equals("0")) {
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = newGroupId;
						handler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = content;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	private void loadGroups(){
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
				try {
					String path = "http://www.doctorhub.example:8999/Gp!getAllGroupList;jsessionid=";
					String url = path+sessId+"?yhid="+userId;
					// parseGroups is given the URL and performs the fetch itself. The list is
					// assigned before code 0 is posted, so the handler binds the parsed groups.
					groups = GT_Fenz_XML.parseGroups(FriendPersonalMoveGroupingActivity.this, url);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	/**
	 * Only the back button is handled here.
	 */
	public void onClick(View view){
		switch(view.getId()){
		case R.id.friend_move_grouping_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_move_grouping);
		MyApplication.f().a(this);
		// loadArguments must run first, because loadGroups builds its URL from the ids read there
		// and the handler uses the list view found there.
		loadArguments();
		loadGroups();
	}
}
