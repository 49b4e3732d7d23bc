/*
 * Shows one group's detail page in list form. The group name and id arrive in the "Qun" bundle,
 * the user id and session id come from the "info" preferences, and this group's notification
 * choice is read from "groups_set". The requests for group info, for dissolving and for quitting
 * each run on their own thread and post their trimmed, bracket-stripped reply to dataHandler,
 * which picks the branch by msg.what: 0 for info, 1 for failure, 2 for dissolve and 3 for quit.
 * The owner id parsed from the info reply decides whether the bottom button dissolves or quits the
 * group, and whether the invite row is shown. Notification choices come back through
 * settingHandler, which updates the label, the preference and remindState.
 */
package com.zenvito.zy.function.me.groups;

import android.os.Environment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.goutong.Activity.GT_QunChengYuanList_Activity;
import com.zenvito.goutong.Activity.GT_QunYaoQingJiaRu_Activity;
import com.zenvito.goutong.Activity.GT_Qunchakanziliao_Activity;
import com.zenvito.goutong.Activity.GT_Qunlishijilu_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.ywfl.FileOperation;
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

/**
 * 群资料——列表模式
 */

public class GroupsDataListActivity extends Activity {
	TextView messageSetText;//信息设置
	RelativeLayout inviteLayout;//邀请地址
	TextView dismissButton;//解散按钮
	ProgressDialog progressDialog;//进度条对话框
	
	/**
	 * Used only in the quit flow: it is filled by loadLocalGroups, then filtered and written back.
	 */
	ArrayList localGroups;
	String groupId;//群id
	private String groupName;//群名称
	/**
	 * Starts empty and is set only when the info reply contains both qzid markers; until then the
	 * owner checks in dataHandler and onClick compare userId against the empty string.
	 */
	String ownerId = "";//群主id
	String userId;
	String sessionId;
	
	SharedPreferences groupSettings;
	
	/**
	 * Mirrors the stored value for groupId and is handed to the settings dialog; settingHandler
	 * overwrites it with each choice.
	 */
	private int remindState;//提醒状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_data);  
		MyApplication.f().a(this);
		
		// initViews must run first, because loadGroupInfo builds its request from the groupId and
		// sessionId that initViews sets.
		initViews();
		loadGroupInfo();
	}
	//初始化控件
	private void initViews(){
		Intent intent = getIntent();
		// getBundleExtra gives null when no "Qun" bundle was put, so the next line needs the
		// caller to supply it; GroupsListActivity and this class's onClick both build it with
		// QunName and QunId.
		Bundle bundle = intent.getBundleExtra("Qun");   //拿到群从上一个页面传递过来数据
		groupName = bundle.getString("QunName");//群名称     //定义变量将从上一个页面传递过来数据放上去
		groupId = bundle.getString("QunId");//群id
		((TextView)findViewById(R.id.groups_data_title)).setText(groupName);//设置标题
		
		messageSetText = (TextView)findViewById(R.id.groups_data_message_set_text);
		
		SharedPreferences preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		userId = preferences.getString("userId", "");  //从配置文件里面读出用户的id和sessionid
		sessionId = preferences.getString("sessId", "");
		
		inviteLayout = (RelativeLayout)findViewById(R.id.groups_data_invite);//邀请地址
		dismissButton = (TextView)findViewById(R.id.groups_data_btn_dismiss);//解散按钮
		groupSettings = getSharedPreferences("groups_set", Context.MODE_PRIVATE); //群消息设置
		// A group with no stored entry reads as 0.
		remindState = groupSettings.getInt(groupId, 0);//0为提醒，1为接收消息但不提醒,2为屏蔽
		if(remindState == 1){
			messageSetText.setText(getString(R.string.groups_set_btn_no_remind));//读取值，设置数据
		}else if(remindState == 2){
			messageSetText.setText(getString(R.string.groups_set_btn_block));
		}else{
			messageSetText.setText(getString(R.string.groups_set_btn_remind));
		}
	}
	// 读取本地持久化类
		final void loadLocalGroups(String userid) {

			// Reads the serialized DBHelper1 backup for the given key into localGroups; on any
			// failure (missing file, rejected class, wrong type, out of memory) the error is
			// printed and localGroups keeps the value it had before the call.
			FileInputStream groupsInput = null;
			ObjectInputStream objectInput = null;
			try {
				// The file name is "Object." followed by the key, so the quit flow, which passes
				// userId+"mymessage", reads Object.42mymessage for user 42.
				File groupsFile = new File(Environment.getExternalStorageDirectory() + "/yaya/MyMesslist/"+"Object."+userid);  //加载本地备份的消息
				groupsInput = new FileInputStream(groupsFile);
				objectInput = new ObjectInputStream(
						groupsInput) {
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
				// A stream whose root object is not a DBHelper1 fails here with
				// ClassCastException, which is also caught below.
				DBHelper1 helper = (DBHelper1) objectInput.readObject();
				localGroups = helper.getList();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				// Each close has its own try, so an exception while closing the object stream
				// still lets the file stream be released.
				try { if (objectInput != null) objectInput.close(); } catch (Exception e) { e.printStackTrace(); }
				try { if (groupsInput != null) groupsInput.close(); } catch (Exception e) { e.printStackTrace(); }
			}
		}

	//获取群详细资料
	private void loadGroupInfo(){
		// Shows a spinner, then fetches the group info off the UI thread; dataHandler dismisses
		// the spinner whatever the outcome.
		progressDialog = new ProgressDialog(this);//设置进度框
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		// A new Message is built for each request and sent once from the worker thread.
		final Message msg = new Message();
		new Thread(new Runnable() {
			public void run() {
				String strUrl = "http://www.server.example:8999/Qun!getQunInfo;jsessionid="+sessionId+"?qid="+groupId;
				try {
					String result = HttpUtil.postUrlWithQuery(strUrl);
					// Angle brackets are stripped so the tags become plain markers: <qzid>7</qzid>
					// turns into qzid7/qzid, the form the substring parsing in dataHandler
					// expects.
					result = result.replace("<", "");
					result = result.replace(">", "");
					result = result.trim();
					msg.what = 0;
					msg.obj = result;
					dataHandler.sendMessage(msg);
				} catch (Exception e) { 
					e.printStackTrace();
					// Any exception, including a null reply failing on replace, maps to code 1 and
					// the network-failure toast.
					dataHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	//群资料列表Handle
	Handler dataHandler = new Handler(){
		// Created in a field initializer, so it is bound to the thread that builds the activity,
		// the main thread. It first dismisses whichever spinner progressDialog currently points
		// to.
		public void handleMessage(android.os.Message msg) {
			if(progressDialog!=null && progressDialog.isShowing()){ 
				progressDialog.dismiss();
			}
			switch(msg.what){
			case 0:
				String result = (String)msg.obj;
				// Worked example: for qzid7/qzid, indexOf("qzid") is 0, so the start is 4, and
				// indexOf("/qzid") is 5, giving "7". If either marker is missing, the start is 3
				// or more against an end of -1, the test fails and ownerId is left unchanged.
				if(result!=null && !result.equals("") && result.indexOf("qzid")+4 <= result.indexOf("/qzid")){
					ownerId = result.substring(result.indexOf("qzid")+4, result.indexOf("/qzid"));
				}
				// The owner gets the dissolve label and the invite row; everyone else gets the
				// quit label with the invite row hidden.
				if(userId.equals(ownerId)){
					dismissButton.setText(getString(R.string.groups_dismiss));
					dismissButton.setVisibility(View.VISIBLE);
					inviteLayout.setVisibility(View.VISIBLE);
				}else{
					dismissButton.setText(getString(R.string.groups_quit));
					dismissButton.setVisibility(View.VISIBLE);
					inviteLayout.setVisibility(View.GONE);
				}
				break;
			case 1:
				ActionUtil.showMessage(GroupsDataListActivity.this, "网络故障");//群资料连接不上
				break;
			case 2:
				//解散群时返回
				String dismissResult = (String)msg.obj;
				if(dismissResult!=null && !"".equals(dismissResult)){
					// Takes the text between the content and /content markers when both are
					// present: for contentsuccess/content the start is 0+7=7 and the end is 14,
					// giving "success". Otherwise the whole reply is shown as the message.
					String negotiate = dismissResult.indexOf("content")+7 <= dismissResult.indexOf("/content") ? dismissResult.substring(dismissResult.indexOf("content")+7, dismissResult.indexOf("/content")) : dismissResult;
					if(negotiate.equals("success")){
						ActionUtil.showMessage(GroupsDataListActivity.this, "您已成功解散该群");
						// FLAG_ACTIVITY_CLEAR_TOP returns to an existing GroupsListActivity in the
						// task and finishes the screens above it, this one included; the list then
						// reloads in its onResume.
						Intent intent = new Intent(GroupsDataListActivity.this,GroupsListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(intent);
					}else{
						ActionUtil.showMessage(GroupsDataListActivity.this, negotiate);
					}
				}
				break;
			case 3:
				//退群时返回
				String quitResult = (String)msg.obj;
				if(quitResult!=null && !"".equals(quitResult)){
					String negotiate = quitResult.indexOf("content")+7 <= quitResult.indexOf("/content") ? quitResult.substring(quitResult.indexOf("content")+7, quitResult.indexOf("/content")) : quitResult;
					if(negotiate.equals("success")){
						ActionUtil.showMessage(GroupsDataListActivity.this, "您已成功退出该群");
						
						String userid = userId+"mymessage";//"用户id（和我相关的）"
						//更新本地存储数据
							localGroups = new ArrayList();
							loadLocalGroups(userid);//从硬件上获得文件数据 放到localGroups 中
							if (localGroups == null) {
								localGroups = new ArrayList();
							}
							// Each entry is a HashMap whose "qunid" value is compared with
							// groupId, and the file is saved again after each match.
							for(int j = 0;j < localGroups.size();j++){
								if(groupId.equals(((HashMap) localGroups.get(j)).get("qunid"))){  //从列表移除群聊
									localGroups.remove(j);
									FileOperation.saveMessageList(localGroups, userid);
								}
						}
						Intent intent = new Intent(GroupsDataListActivity.this,GroupsListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else{
						ActionUtil.showMessage(GroupsDataListActivity.this, negotiate);
					}
				}
				break;
			}
		};
	};
	
	//处理提醒消息
	private Handler settingHandler = new Handler(){
		public void handleMessage(Message msg) {
			// msg.arg1 carries the chosen state and msg.what selects the case. Each case stores
			// and shows only the two states other than its own number, so a choice equal to
			// msg.what leaves the label and preference untouched; remindState still takes arg1 at
			// the end.
			int chosenState = msg.arg1;
			switch (msg.what) {

			case 0:
				
				if (chosenState == 1) {
					
					messageSetText.setText(getString(R.string.groups_set_btn_no_remind));
					//群设置
					Editor editor = groupSettings.edit();
					// Both the remove and the put go through the same editor, and commit writes
					// synchronously before the handler returns.
					editor.remove(groupId);
					editor.putInt(groupId, 1);
					editor.commit();
				} else if (chosenState == 2) {
					messageSetText.setText(getString(R.string.groups_set_btn_block));
					Editor editor = groupSettings.edit();
					editor.remove(groupId);
					editor.putInt(groupId, 2);
					editor.commit();
				}
				break;
			case 1:
				if (chosenState == 0) {
					messageSetText.setText(getString(R.string.groups_set_btn_remind));
					Editor editor = groupSettings.edit();
					editor.remove(groupId);
					editor.putInt(groupId, 0);
					editor.commit();
				} else if (chosenState == 2) {
					messageSetText.setText(getString(R.string.groups_set_btn_block));
					Editor editor = groupSettings.edit();
					editor.remove(groupId);
					editor.putInt(groupId, 2);
					editor.commit();
				}
				break;
			case 2:
				if (chosenState == 1) {
					messageSetText.setText(getString(R.string.groups_set_btn_no_remind));
					Editor editor = groupSettings.edit();
					editor.remove(groupId);
					editor.putInt(groupId, 1);
					editor.commit();
				} else if (chosenState == 0) {
					messageSetText.setText(getString(R.string.groups_set_btn_remind));
					Editor editor = groupSettings.edit();
					editor.remove(groupId);
					editor.putInt(groupId, 0);
					editor.commit();
				}
				break;
			}
			remindState = chosenState;
			
		};
		
	};

	//解散群
	private void showDismissDialog(){
		// Cancel does nothing; confirm shows a submit spinner and sends the dissolve request with
		// the group and user ids, answering dataHandler with code 2 or 1.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要解散该群？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Assigned to the shared field so that dataHandler dismisses this spinner rather
				// than the loading one.
				progressDialog = new ProgressDialog(GroupsDataListActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setTitle("提示");
				progressDialog.setMessage("正在提交...");
				progressDialog.setIcon(R.drawable.xiang);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
				
				final Message msg = new Message();
				new Thread(new Runnable() {
					public void run() {
						String strUrl = "http://www.server.example:8999/Qun!getJiesanQun;jsessionid="+sessionId+"?qid="+groupId+"&uid="+userId;
						try {
							String result = HttpUtil.postUrlWithQuery(strUrl);
							result = result.replace("<", "");
							result = result.replace(">", "");
							result = result.trim();
							msg.what = 2;
							msg.obj = result;
							dataHandler.sendMessage(msg);
						} catch (Exception e) { 
							e.printStackTrace();
							dataHandler.sendEmptyMessage(1);
						}
					}
				}).start();
			}
		}).show();
	}
	
	//退出群
	private void showQuitDialog(){
		// Follows the same flow as the dissolve dialog but with the quit request and reply code 3,
		// whose success branch also prunes the local message backup.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要退出该群？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progressDialog = new ProgressDialog(GroupsDataListActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setTitle("提示");
				progressDialog.setMessage("正在提交...");
				progressDialog.setIcon(R.drawable.xiang);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
				
				final Message msg = new Message();
				new Thread(new Runnable() {
					public void run() {
						String strUrl = "http://www.server.example:8999/Qun!getTuiQun;jsessionid="+sessionId+"?uid="+userId+"&qid="+groupId;
						try {
							String result = HttpUtil.postUrlWithQuery(strUrl);
							result = result.replace("<", "");
							result = result.replace(">", "");
							result = result.trim();
							msg.what = 3;
							msg.obj = result;
							dataHandler.sendMessage(msg);
						} catch (Exception e) { 
							e.printStackTrace();
							dataHandler.sendEmptyMessage(1);
						}
					}
				}).start();
			}
		}).show();
	}
	
	
	/**
	 * Dispatches by view id. The detail, member, invite and history pages all receive the "Qun"
	 * bundle keys this screen itself reads; only the member list also gets the owner id as QzId.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.groups_data_back:
			finish();
			break;
		case R.id.groups_data_data:
			Intent dataIntent = new Intent();//拿到群从上一个页面传递过来数据
            Bundle dataBundle = new Bundle();
            dataBundle.putString("QunName", groupName);
            dataBundle.putString("QunId", groupId);
            
            dataIntent.putExtra("Qun", dataBundle);
			
			dataIntent.setClass(this, GT_Qunchakanziliao_Activity.class);//群信息
			startActivity(dataIntent);
			break;
		case R.id.groups_data_members:
			Intent memberIntent = new Intent();//拿到群从上一个页面传递过来数据
            Bundle memberBundle = new Bundle();
            memberBundle.putString("QunName", groupName);
            memberBundle.putString("QunId", groupId);
            memberBundle.putString("QzId", ownerId);
            memberIntent.putExtra("Qun", memberBundle);
            
            memberIntent.setClass(this, GT_QunChengYuanList_Activity.class);//查看群成员列表
            startActivity(memberIntent);
			break;
		case R.id.groups_data_invite:
			Intent inviteIntent = new Intent();//拿到群从上一个页面传递过来数据
            Bundle inviteBundle = new Bundle();
            inviteBundle.putString("QunName", groupName);
            inviteBundle.putString("QunId", groupId);
            
            inviteIntent.putExtra("Qun", inviteBundle);
            inviteIntent.setClass(this, GT_QunYaoQingJiaRu_Activity.class);//群邀请
            startActivity(inviteIntent);
			break;
		case R.id.groups_data_message_set:
			// remindState and settingHandler are handed to the dialog; settingHandler reads the
			// chosen state from arg1.
			ZenvitoDialogShow.showGroupSettingDialog(this, remindState, 0, settingHandler);
			break;
		case R.id.groups_data_record:
			Intent recordIntent = new Intent();//拿到群从上一个页面传递过来数据
            Bundle recordBundle = new Bundle();
            recordBundle.putString("QunName", groupName);
            recordBundle.putString("QunId", groupId);
            
            recordIntent.putExtra("Qun", recordBundle);
            recordIntent.setClass(this, GT_Qunlishijilu_Activity.class);//群历史记录
            startActivity(recordIntent);
			break;
		case R.id.groups_data_btn_dismiss:
			// Before the info reply has set ownerId, this check sees the empty string, so a user
			// with a non-empty id gets the quit dialog.
			if(userId.equals(ownerId)){
				showDismissDialog();
			}else{
				showQuitDialog();
			}
			break;
		}
	}

}
