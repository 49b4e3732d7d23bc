/*
 * Shows a friend's profile screen from the "data" bundle that the caller passes in. onCreate
 * fetches the friend's records before wiring the views, and uses the count to decide whether the
 * lock button shows. The profile click copies the first record into fields with fillFriendFields
 * and forwards them to Friend_ziliao_Activity. Deleting goes through showDeleteDialog: it posts to
 * the server and, on a "success" reply, removes the friend's stored messages and chat file, then
 * opens the main screen.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_Friendziliao_Bean;
import com.zenvito.goutong.xml.GT_Friendziliao_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.MainActivity;
import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Chakanziliao_Activity extends Activity {
	/**
	 * Extras received under the "data" key, read for "fid", "oldgid", "xingming" and "MName";
	 * onCreate sets it before any listener or the fetch uses it.
	 */
	Bundle dataBundle;
	String name;
	String hcName;
	String dpName;
	/**
	 * Friend records from the XML parser, of which only index 0 is read; it stays an empty list
	 * when the parse call throws, since it is replaced only when that call returns.
	 */
	ArrayList friendList;
	private Button deleteButton;
	/**
	 * Locally stored messages for the current user, each entry a HashMap whose "senderid" is
	 * matched against the friend id during deletion.
	 */
	protected ArrayList messages;
	private TextView clearHistoryView;
	private TextView historyView;

	/**
	 * Asks for confirmation, then on OK sends the stored userId and sessId with the friend id and
	 * group "oldgid" to the server. The reply has its angle brackets stripped and is trimmed
	 * before the result between the content markers is compared with "success".
	 */
	final void showDeleteDialog() {
		try {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要删除该好友？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences sp = getSharedPreferences("info", Context.MODE_PRIVATE);//取得私有的共有参数
					String id = sp.getString("userId", "");
					String sessId=sp.getString("sessId", "");
					String params = "http://server.example:8999/Gp!getDeleGroupFriend;jsessionid="+sessId+"?uid="+id+"&frid="+dataBundle.getString("fid")+"&gid="+dataBundle.getInt("oldgid");
					String respstr = HttpUtil.postUrlWithQuery(params);
					respstr = respstr.replace("<", "");
					respstr = respstr.replace(">", "");
					respstr = respstr.trim();
					if (respstr != null && !respstr.equals("")) {
						// Example: the reply <content>success</content> becomes
						// contentsuccess/content, so startIndex is 0+7=7, endIndex is 14, and
						// substring(7,14) gives "success".
						int startIndex = respstr.indexOf("content") + "content".length();
						int endIndex = respstr.indexOf("/content");
						// When "/content" is absent, endIndex is -1, which is below startIndex, so
						// the result is empty and the failure message is shown.
						String resultString = endIndex < startIndex ? "" : respstr.substring(startIndex, endIndex);
						if (resultString.equals("success")) {
							ActionUtil.showMessage(Chakanziliao_Activity.this, "删除成功");
							String path = id + "mymessage";
							messages = new ArrayList();
							messages = FileOperation.getMessageList(path);
							if (messages == null) {
								messages = new ArrayList();
							}
							// Removing shifts the later entries down one place, so i is
							// decremented to examine the same index again, and the list is written
							// back after each removal.
							for (int i = 0; i < messages.size(); i++) {
								if (dataBundle.getString("fid").equals(((HashMap) messages.get(i)).get("senderid"))) {
									messages.remove(i);
									i--;
									FileOperation.saveMessageList(messages, path);
								}
							}
							// The per-friend chat file is named userId_friendId, for example
							// "12_34".
							path = id + "_" + dataBundle.getString("fid");
							FileOperation.deleteChatFile(path);
							Intent intent = new Intent();
							intent.setClass(Chakanziliao_Activity.this, MainActivity.class);
							startActivity(intent);
						} else {
							ActionUtil.showMessage(Chakanziliao_Activity.this, "删除失败");
						}
					}
				}

			}).show();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Chakanziliao_Activity.this, "网络故障！");
		}
	}

	/**
	 * Builds the info URL from "fid" and parses the reply synchronously, so dataBundle must
	 * already be set.
	 */
	private void loadFriendInfo() {
		try {
			friendList = new ArrayList();
			String Url = "http://server.example:8999/Gt!getFriendInfo?frid=" + dataBundle.getString("fid");
			friendList = GT_Friendziliao_XML.parseDoctors(this, Url);
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Chakanziliao_Activity.this, "网络故障！");
		}
	}

	/**
	 * Copies the first record's name, photo and introduction, which the profile click forwards as
	 * "name", "hcname" and "dpname"; that click runs this only after it has checked that the list
	 * is not empty.
	 */
	final void fillFriendFields() {
		try {
			name = ((GT_Friendziliao_Bean) friendList.get(0)).getName();
			hcName = ((GT_Friendziliao_Bean) friendList.get(0)).getPhoto();
			dpName = ((GT_Friendziliao_Bean) friendList.get(0)).getIntroduction();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Chakanziliao_Activity.this, "网络故障！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_chakanziliao);
		TextView title = (TextView) findViewById(R.id.Titletext);
		MyApplication
				.f().a(this);
		TextView chakanziliao = (TextView) findViewById(R.id.chakanziliao);
		deleteButton = (Button) findViewById(R.id.button1);
		clearHistoryView= (TextView) findViewById(R.id.qinchulishijilu);
		historyView= (TextView) findViewById(R.id.TextView01);
		// Must be read before loadFriendInfo below, which takes "fid" from it.
		dataBundle = getIntent().getBundleExtra("data");
		Button ib_back = (Button) findViewById(R.id.imageButton_back);
		Button lock = (Button) findViewById(R.id.button_suo);
		// Opens group selection, passing the friend id and its current group.
		clearHistoryView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("fid", dataBundle.getString("fid"));
				bundle.putInt("oldgid", dataBundle.getInt("oldgid"));
				intent.putExtra("data", bundle);
				intent.setClass(Chakanziliao_Activity.this, GT_Xuanzezu_Activity.class);
				startActivity(intent);
			}
			
		});
		loadFriendInfo();
		try {
			// The lock button shows only when no record came back; a null list throws here and the
			// catch shows the network error.
			if (friendList.size() == 0) {
				lock.setVisibility(View.VISIBLE);
			} else {
				lock.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Chakanziliao_Activity.this, "网络故障！");
		}
		ib_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chakanziliao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// With no records, a click does nothing.
					if (friendList.size() == 0) {
					} else {
						fillFriendFields();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("fid", dataBundle.getString("fid"));
						// The outgoing "MName" carries the incoming "xingming", and the incoming
						// "MName" moves to "MName1"; Friend_ziliao_Activity uses "MName" as its
						// title and passes "MName1" to the history screen.
						bundle.putString("MName", dataBundle.getString("xingming"));
						bundle.putString("name", name);
						bundle.putString("hcname", hcName);
						bundle.putString("dpname", dpName);
						bundle.putString("MName1", dataBundle.getString("MName"));
						bundle.putString("xingming", dataBundle.getString("xingming"));
						bundle.putInt("oldgid",dataBundle.getInt("oldgid"));
						intent.putExtra("data", bundle);
						intent.setClass(Chakanziliao_Activity.this, Friend_ziliao_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title.setText(dataBundle.getString("xingming"));
		historyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("MName", dataBundle.getString("MName"));
				bundle.putString("fid", dataBundle.getString("fid"));
				bundle.putString("xingming", dataBundle.getString("xingming"));
				bundle.putInt("oldgid",dataBundle.getInt("oldgid"));
				intent.putExtra("data", bundle);
				intent.setClass(Chakanziliao_Activity.this, GT_haoyoulishijilu_Activity.class);
				startActivity(intent);
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The built-in helper contact, matched by its display name, is refused deletion
				// before any dialog opens.
				if (dataBundle.getString("xingming").equals("YaYa小助手")) {
					ActionUtil.showMessage(Chakanziliao_Activity.this, "YaYa小助手不能删除！");
				} else {
					showDeleteDialog();
				}
			}

		});
	}
}
