/*
 * Shows a friend's profile hub and lets the user delete that friend. The friend's name, id and
 * group id arrive in the "data" bundle of the launching intent. The click handler forwards them to
 * the profile-detail, group-move and chat-history screens. Deleting asks for confirmation, then
 * posts the removal with the stored session and user id. On success it sets the application's
 * friends-changed flag, prunes this friend's point-to-point messages from the saved message list,
 * deletes the chat file and returns to the friends list. The group-move screen sends the new group
 * id back through onActivityResult, so a later move starts from the updated group.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.goutong.Activity.GT_haoyoulishijilu_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendPersonalDataActivity extends Activity{
	private String friendId ;
	private String friendName ;
	/**
	 * Current group of the friend. It starts from the launch bundle, is replaced by the id
	 * returned from the move screen, and is sent as "oldgid" when that screen is opened.
	 */
	private int oldGroupId ;
	/**
	 * The launch bundle is kept whole because the delete request, the delete guard and the
	 * chat-history hand-off read their keys from it directly rather than from the fields.
	 */
	Bundle extraBundle;
	
	/**
	 * initialize data
	 */
	private void loadData(){
		// Needs the launching intent to carry a "data" bundle, and needs the layout to be set
		// already, because the title view is looked up here.
		extraBundle = getIntent().getBundleExtra("data");
		TextView titleText = (TextView) findViewById(R.id.friend_persinal_data_title);
		friendName =  extraBundle.getString("xingming");
		titleText.setText(friendName);
		friendId = extraBundle.getString("fid");
		oldGroupId = extraBundle.getInt("oldgid");
	}
	
	/**
	 * display confirm dialog
	 */
	private void showDeleteConfirm(){
		try {
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("您确定要删除该好友？")
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Session and user ids come from the "info" preferences; missing values become
					// empty strings in the query.
					SharedPreferences prefer = getSharedPreferences("info", MODE_PRIVATE);
					String session_id = prefer.getString("sessId", "");
					String uid = prefer.getString("userId", "");
					// The group sent here is the launch-time id from the bundle, not oldGroupId.
					String url = "http://www.doctorhub.example:8999/Gp!getDeleGroupFriend;jsessionid="+session_id+"?uid="
							+uid+"&frid="+extraBundle.getString("fid")+"&gid="+extraBundle.getInt("oldgid");
					// Stripping the angle brackets turns the reply tags into plain markers, e.g.
					// "<content>success</content>" becomes "contentsuccess/content".
					String result = HttpUtil.postUrlWithQuery(url).replace("<", "").replace(">", "").trim();
					if(result != null && !result.equals("")){
						// Skips the 7 characters of "content" and stops at "/content", so the
						// example above yields "success". If either marker is absent, the indexes
						// make substring throw.
						String content = result.substring(result.indexOf("content")+7, result.indexOf("/content"));
						if(content.equals("success")){
							BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
							// Marks the application-level friends-changed flag so that code
							// reading the flag can see the deletion.
							app.setFriendsChanged(true);
							ActionUtil.showToast(FriendPersonalDataActivity.this, "删除成功");
							
							//delete this friend's chat records
							String key2 = uid+"mymessage";
							messages = new ArrayList<HashMap<String, Object>>();
							messages = FileOperation.loadMessageList(key2);
							if(messages == null){
								messages = new ArrayList<HashMap<String, Object>>();
							}
							// Removes entries whose type is the point-to-point marker and whose
							// sender is this friend. The i-- re-checks the index that shifted down
							// after a removal, so two adjacent matches at 3 and 4 are both
							// removed. The list is saved after each removal.
							for(int i=0; i<messages.size(); i++){
								if(((String) ((HashMap) messages.get(i)).get("mesgtype")).equals("点对点")&&extraBundle.getString("fid").equals(((HashMap) messages.get(i)).get("senderid"))){
									messages.remove(i);
									FileOperation.saveMessageList(messages, key2);
									i--;
								}
							}
							//delete this file
							String key3 = uid+"_"+extraBundle.getString("fid");
							FileOperation.deleteChatFile(key3);
							Intent intent=new Intent();
							intent.setClass(FriendPersonalDataActivity.this,FriendsListActivity.class);
							// CLEAR_TOP closes the activities above an existing friends list in
							// the task, so pressing back does not return to the deleted friend.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else {
							ActionUtil.showToast(FriendPersonalDataActivity.this, "删除失败");
						}
					}
				}
			}).show();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(FriendPersonalDataActivity.this, "网络故障！");
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return, which the move screen sends after a successful move, updates
		// the group. "oldId" carries the new group id and falls back to the current value.
		if(resultCode == RESULT_OK){
			oldGroupId = data.getIntExtra("oldId", oldGroupId);
		}
	}
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.friend_persinal_data_back:
			finish();
			break;
		case R.id.friend_persinal_data_data:
			// The detail screen reads the "name" and "docId" keys from its "data" bundle.
			Intent intent = new Intent(FriendPersonalDataActivity.this,
					FriendPersonalShowDataActivity.class);
			Bundle data = new Bundle();
			data.putString("name", friendName);
			data.putString("docId", friendId);
			intent.putExtra("data", data);
			startActivity(intent);
			break;
		case R.id.friend_persinal_data_grouping:
			intent = new Intent(this, FriendPersonalMoveGroupingActivity.class);
			data = new Bundle();
			data.putString("fid", friendId);
			data.putInt("oldgid", oldGroupId);
			intent.putExtra("data", data);
			// Request code 0 is the only one used, so onActivityResult does not check it.
			startActivityForResult(intent, 0);
			break;
		case R.id.friend_persinal_data_chat_log://聊天记录
			Intent	intent1 =new Intent();
	  		/* 在Bundle对象里存入数据. */
			Bundle   bundle = new   Bundle(); 
			
			// The chat-history screen gets the launch bundle's keys copied one by one, including
			// "MName", which this screen never reads itself.
			bundle.putString("MName", extraBundle.getString("MName"));
			bundle.putString("fid", extraBundle.getString("fid"));
			bundle.putString("xingming", extraBundle.getString("xingming"));
			bundle.putInt("oldgid", extraBundle.getInt("oldgid"));
			intent1.putExtra("data",bundle); 
			intent1.setClass(this, GT_haoyoulishijilu_Activity.class);
			startActivity(intent1);
			break;
			
		case R.id.friend_persinal_data_btn_delete:
			
			// The contact with this fixed name cannot be deleted; the check uses the name from the
			// launch bundle and returns before the dialog.
			if(extraBundle.getString("xingming").equals("YaYa小助手")){
				ActionUtil.showToast(this, "YaYa小助手不能删除！");
				return;
			}
			
			showDeleteConfirm();
			break;

		default:
			break;
		}
	}
	/**
	 * Raw list of message maps used by the delete listener; it is assigned only during a deletion.
	 */
	ArrayList messages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before loadData, which looks up the title view.
		setContentView(R.layout.activity_friend_personal_data);
		MyApplication.f().a(this);
		loadData();
	}
}
