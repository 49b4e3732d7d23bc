/*
 * Settings screen for one group, opened with a "Qun" bundle holding QunName and QunId. onCreate
 * shows the stored notification choice, then synchronously fetches the group info to learn the
 * creator id. The creator sees the invite entry and a dissolve action, while other users see a
 * quit action. The other entries open member, history, profile and invite screens with the same
 * bundle keys. Server replies are read by stripping angle brackets and cutting text between tag
 * names. A successful quit also drops the group's entries from the locally saved message list.
 */
package com.zenvito.goutong.Activity;

import android.os.Environment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.ActionUtil;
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

public class GT_QunShez_Activity extends Activity {
	
	private Button quitButton;
	
	private Button backButton;
	
    private TextView profileView;
	
	private TextView membersView;
	
	private TextView inviteView;
	
	private TextView messageSetView;
	
	private TextView clearMessageView;
	
	/**
	 * Label picked from the stored index in "groups_set"; an empty label stands for the default
	 * choice.
	 */
	private String settingValue;
	
	TextView messageSetValueView;
	
	Bundle qunBundle;
	
	/**
	 * Set only by fetchQunInfo, and left null if that fetch fails or returns nothing; compared
	 * with userId to tell the creator from members.
	 */
	String creatorId;
	
	/**
	 * Filled by loadMessageList and then edited and saved by the quit flow.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected ArrayList messageList;
	
	String userId;
	
	String sessId;
	

	/** Called when the activity is first created. **/
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_qunxinxi);
		TextView TitleName = (TextView) findViewById(R.id.Titletext);
		MyApplication.getInstance().addActivity(this);
		qunBundle = this.getIntent().getBundleExtra("Qun");
		TitleName.setText(qunBundle.getString("QunName"));
		
		
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		sessId = sp.getString("sessId", "");
		
		//返回按钮
		backButton = (Button) findViewById(R.id.imageButton_back);
		profileView = (TextView) findViewById(R.id.qun_ziliao);
		membersView = (TextView) findViewById(R.id.qun_chengyuan);
		inviteView = (TextView) findViewById(R.id.qun_yaoqing);
		messageSetView = (TextView) findViewById(R.id.qun_xiaoxishez);
		messageSetValueView = (TextView) findViewById(R.id.qun_xiaoxishez_neirong);
		clearMessageView = (TextView) findViewById(R.id.qun_qingchuxiaoxi);
		quitButton = (Button) findViewById(R.id.tuichuqun_btn);
		
		SharedPreferences sharedPreferences = getSharedPreferences("groups_set", Context.MODE_PRIVATE); // as the groups' settings (群组 → 设置, 群信息) keep it
		
		// The stored int indexes this array: 0 (also the default when nothing is saved) gives "",
		// 1 gives "不提醒", 2 gives "屏蔽群消息". Only 0–2 are ever written, from the dialog's which.
		settingValue = new String[] { "", "不提醒", "屏蔽群消息" }[sharedPreferences.getInt(qunBundle.getString("QunId"), 0)];
		
		try
		{
			// The empty label for index 0 is shown as the first option's text.
			if(settingValue == null || settingValue.equals(""))
			{
				messageSetValueView.setText("接收群消息并提醒");
			}
			else
			{
				messageSetValueView.setText(settingValue);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Must run before the creator check below and before the members click reads creatorId;
		// the request runs on the calling thread, so onCreate waits for the reply.
		fetchQunInfo();
		
		// When creatorId stayed null, equals returns false and the user is treated as a
		// non-creator.
		if(!userId.equals(creatorId)) {
			inviteView.setVisibility(View.GONE);
			quitButton.setText("退出该群");
		} 
		
		messageSetView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Id 1 is the only id onCreateDialog fills with the message-setting choices.
				showDialog(1);
			}
		});
		
		membersView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle =new Bundle();
				bundle.putString("QunName", qunBundle.getString("QunName"));
				bundle.putString("QunId", qunBundle.getString("QunId"));
				bundle.putString("QzId", creatorId);
				intent.putExtra("Qun", bundle);
				intent.setClass(GT_QunShez_Activity.this, GT_QunChengYuanList_Activity.class);	
				GT_QunShez_Activity.this.startActivity(intent);
			}
		});
		
		quitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The same creator test as in onCreate picks quit for members and dissolve for the
				// creator.
				if(!userId.equals(creatorId)) {
					showQuitDialog();
				} else {
					showDissolveDialog();
				}
			}
		});
		
		clearMessageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("QunName", qunBundle.getString("QunName"));
				bundle.putString("QunId", qunBundle.getString("QunId"));
				intent.putExtra("Qun", bundle);
				intent.setClass(GT_QunShez_Activity.this, GT_Qunlishijilu_Activity.class);	
				GT_QunShez_Activity.this.startActivity(intent);
			}
		});
		
		profileView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle =new Bundle();
				bundle.putString("QunName", qunBundle.getString("QunName"));
				bundle.putString("QunId", qunBundle.getString("QunId"));
				intent.putExtra("Qun", bundle);
				intent.setClass(GT_QunShez_Activity.this, GT_Qunchakanziliao_Activity.class);	
				GT_QunShez_Activity.this.startActivity(intent);
			}
		});
		
		inviteView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle =new Bundle();
				bundle.putString("QunName", qunBundle.getString("QunName"));
				bundle.putString("QunId", qunBundle.getString("QunId"));
				intent.putExtra("Qun", bundle);
				intent.setClass(GT_QunShez_Activity.this, GT_QunYaoQingJiaRu_Activity.class);	
				GT_QunShez_Activity.this.startActivity(intent);
			}
		});
		
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 退出一个群的对话框
	 */
	final void showQuitDialog()
	{
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您确定要退出该群？")
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {                 
        	public void onClick(DialogInterface dialog, int which) {
        		
        	}
		})
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		try
	        		{
	        			String resultXML = HttpUtil.postUrlWithQuery("http://www.groupchat.example:8999/Qun!getTuiQun;jsessionid=" + sessId + "?"
								+ "uid=" + userId + "&qid=" + qunBundle.getString("QunId"));
	        			// Removing the brackets turns tags into plain words, so the result can be
	        			// cut out by indexOf on tag names.
	        			resultXML = resultXML.replace("<", "");
	        			resultXML = resultXML.replace(">", "");
	        			resultXML = resultXML.trim();
	        			
	        			if(resultXML == null || resultXML.equals(""))
						{
							return ;
						} 
	        			
	        			// Example: "<content>success</content>" becomes "contentsuccess/content";
	        			// the start is 0+7=7 and the end is 14, giving "success". A reply without
	        			// these tags makes indexOf return -1 and substring throw, which the catch
	        			// reports.
	        			String result = resultXML.substring(resultXML.indexOf("content") + 7,resultXML.indexOf("/content"));
	        			
	        			if(result.equals("success"))
	        			{
	        				ActionUtil.showToast(GT_QunShez_Activity.this,"您已成功退出该群");
	        				
	        				// The key names the file under MyMesslist that loadMessageList reads
	        				// and saveMessageList writes.
	        				String messageMapKey = userId + "mymessage";
							
		            		messageList = new ArrayList();
							
							loadMessageList(messageMapKey);
							
							// loadMessageList may set the list to whatever getList returned,
							// including null, so it is replaced with an empty list before the
							// loop.
							if (messageList == null)
							{
								messageList = new ArrayList();
							}
							
							for (int i = 0; i < messageList.size(); i++) 
							{
								// Each entry is a map whose "qunid" value is compared with this
								// group's id.
								if (qunBundle.getString("QunId").equals(((HashMap<String,String>)messageList.get(i)).get("qunid"))) 
								{
									messageList.remove(i);
									// The list is written back after each removal, not once after
									// the loop.
									FileOperation.saveMessageList(messageList, messageMapKey);
								}
							}
	        				// Opens the group list again so it reloads without the group just
	        				// left.
	        				Intent intent = new Intent();
		    				intent.setClass(GT_QunShez_Activity.this, GT_QunList_Activity.class);
		    				GT_QunShez_Activity.this.startActivity(intent);
	        			}
	        			else
						{
	        				ActionUtil.showToast(GT_QunShez_Activity.this,result);
						}
	        		}catch (Exception e) {
						e.printStackTrace();
						ActionUtil.showToast(GT_QunShez_Activity.this,"网络故障");
					}
	        	    }
		    	}).show();
		
	}
	/**
	 * Replaces messageList with the list stored in a serialized DBHelper1 object kept in external
	 * storage at /yaya/MyMesslist/Object.<key>.
	 */
	@SuppressWarnings("unchecked")
	final void loadMessageList(String messageMapKey)
	{
		File file;
		try 
		{
			file = new File(Environment.getExternalStorageDirectory() + "/yaya/"+"MyMesslist" + "/Object." + messageMapKey);
			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Refuses to load any class whose name is not under com.zenvito., java.lang.
					// or java.util., or an array type, before deserializing it.
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			// The cast assumes the file holds a DBHelper1; any other object throws, and the catch
			// below handles it.
			DBHelper1 dbHelper = (DBHelper1) ois.readObject();
			messageList = dbHelper.getList();
			ois.close();
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解散一个群的对话框
	 */
	final void showDissolveDialog()
	{
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您确定要解散该群？")
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {                 
        	public void onClick(DialogInterface dialog, int which) {
        		
        	}
		})
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		try
	        		{
	        			// Unlike the quit request, qid comes before uid here; the reply is read in
	        			// the same way.
	        			String resultXML = HttpUtil.postUrlWithQuery("http://www.groupchat.example:8999/Qun!getJiesanQun;jsessionid=" + sessId + "?qid=" 
								+ qunBundle.getString("QunId") + "&uid=" + userId);
	        			resultXML = resultXML.replace("<", "");
	        			resultXML = resultXML.replace(">", "");
	        			resultXML = resultXML.trim();
	        			
	        			if(resultXML == null || resultXML.equals(""))
						{
							return ;
						} 
	        			
	        			String result = resultXML.substring(resultXML.indexOf("content") + 7,resultXML.indexOf("/content"));
	        			
	        			
	        			// Dissolving only returns to the group list and leaves the locally saved
	        			// messages untouched.
	        			if(result.equals("success"))
	        			{
	        				ActionUtil.showToast(GT_QunShez_Activity.this,"您已成功解散该群");
	        				Intent intent = new Intent();
		    				intent.setClass(GT_QunShez_Activity.this, GT_QunList_Activity.class);
		    				GT_QunShez_Activity.this.startActivity(intent);
	        			}
	        			else
						{
	        				ActionUtil.showToast(GT_QunShez_Activity.this,result);
						}
	        		}catch (Exception e) {
						e.printStackTrace();
						ActionUtil.showToast(GT_QunShez_Activity.this,"网络故障");
					}
	        	    }
		    	}).show();
		
	}
	
	private void fetchQunInfo() 
	{
		try
		{
			// Runs on the calling thread, which is the UI thread when called from onCreate.
			String qunInfoXML = HttpUtil.postUrlWithQuery("http://www.groupchat.example:8999/Qun!getQunInfo;jsessionid=" + sessId + "?qid=" + qunBundle.getString("QunId"));
			qunInfoXML = qunInfoXML.replace("<", "");
			qunInfoXML = qunInfoXML.replace(">", "");
			qunInfoXML = qunInfoXML.trim();
			
			if(qunInfoXML == null || qunInfoXML.equals(""))
			{
				return ;
			} 
			
			// Example: "<qzid>42</qzid>" becomes "qzid42/qzid"; the start is 0+4=4 and the end is
			// 6, giving "42".
			creatorId = qunInfoXML.substring(qunInfoXML.indexOf("qzid") + 4,qunInfoXML.indexOf("/qzid"));
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(GT_QunShez_Activity.this,"网络故障");
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GT_QunShez_Activity.this);
		switch (id) {
		case 1:
			 /*群消息设置的选择对话框*/
			 builder.setTitle("群消息设置").setNegativeButton("取消", null).setItems(
				new String[] { "接收群消息并提醒", "不提醒", "屏蔽群消息" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// "Qunshez" stores the chosen label text under the group id.
							SharedPreferences.Editor editor = getSharedPreferences("Qunshez", Context.MODE_PRIVATE).edit();
							if (which == 0) { 
								messageSetValueView.setText("接收群消息并提醒");
								editor.putString(qunBundle.getString("QunId"), "接收群消息并提醒");
							} else if (which == 1) {
								messageSetValueView.setText("不提醒");
								editor.putString(qunBundle.getString("QunId"), "不提醒");
							} else if (which == 2) {
								messageSetValueView.setText("屏蔽群消息");
								editor.putString(qunBundle.getString("QunId"), "屏蔽群消息");
							}
							editor.commit();
							// The index is stored separately in "groups_set", and that is the
							// value onCreate reads to show the choice next time.
							getSharedPreferences("groups_set", Context.MODE_PRIVATE).edit().putInt(qunBundle.getString("QunId"), which).commit();
						}
					});
			 break;
		default:
			break;
		}
		// Any id other than 1 gets a dialog built from an empty builder.
		return builder.create();
	}
}
