/*
 * Shows a friend's detail screen built entirely from the "data" bundle: the caller's name, photo
 * and introduction values fill three text views, and "MName" becomes the title. A menu button
 * shows and hides a panel whose entries open group selection, the chat history, or a delete
 * confirmation. Deleting sends the same server request as the profile screen and opens the main
 * screen on success, without touching any locally stored messages.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.MainActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class Friend_ziliao_Activity extends Activity {
	Bundle dataBundle;
	private TextView historyView;
	private TextView groupView;
	private TextView deleteView;
	private ImageView headImage;
	private RelativeLayout headLayout;
	RelativeLayout menuLayout;
	/**
	 * Toggle state for the menu button: 0 means the next press shows menuLayout, 1 means it hides
	 * it.
	 */
	int menuVisible = 0;

	/**
	 * Confirms, then on OK posts the user id and session id from the "info" preferences with the
	 * friend id and group "oldgid". The reply is stripped of angle brackets and trimmed, and only
	 * the exact text "success" between the content markers counts as deleted.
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
					String params = "http://server.example:8999/Gp!getDeleGroupFriend;jsessionid="+sp.getString("sessId", "")+"?uid="+ id + "&frid=" + dataBundle.getString("fid")+"&gid="+dataBundle.getInt("oldgid");
					String respstr = HttpUtil.postUrlWithQuery(params);
					respstr = respstr.replace("<", "");
					respstr = respstr.replace(">", "");
					respstr = respstr.trim();
					if (respstr != null && !respstr.equals("")) {
						int startIndex = respstr.indexOf("content") + "content".length();
						int endIndex = respstr.indexOf("/content");
						// Also requires "content" to occur: if it is absent, indexOf gives -1 and
						// startIndex would be 6, so this check stops a substring from being taken
						// from that offset.
						String resultString = (respstr.indexOf("content") >= 0 && endIndex >= startIndex) ? respstr.substring(startIndex, endIndex) : "";
						if (resultString.equals("success")) {
							ActionUtil.showMessage(Friend_ziliao_Activity.this, "删除成功");
							Intent intent = new Intent();
							intent.setClass(Friend_ziliao_Activity.this, MainActivity.class);
							startActivity(intent);
						} else {
							ActionUtil.showMessage(Friend_ziliao_Activity.this, "删除失败");
						}
					}
				}
			}).show();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Friend_ziliao_Activity.this, "网络故障！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_gerenziliao);
		TextView title = (TextView) findViewById(R.id.Titletext);
		MyApplication
				.f().a(this);
		// Read before the listeners and text setters below, all of which pull from it.
		dataBundle = getIntent().getBundleExtra("data");
		headImage = (ImageView) findViewById(R.id.imageView2);
		headLayout = (RelativeLayout) findViewById(R.id.imageView1);
		menuLayout = (RelativeLayout) findViewById(R.id.menu);
		groupView = (TextView) findViewById(R.id.textView8);
		groupView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("fid", dataBundle.getString("fid"));
				bundle.putInt("oldgid",dataBundle.getInt("oldgid"));
				intent.putExtra("data", bundle);
				intent.setClass(Friend_ziliao_Activity.this, GT_Xuanzezu_Activity.class);
				startActivity(intent);
			}
		});
		historyView = (TextView) findViewById(R.id.textView9);
		historyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// "MName1" is sent on to the history screen under the key "MName".
				bundle.putString("MName", dataBundle.getString("MName1"));
				bundle.putString("fid", dataBundle.getString("fid"));
				bundle.putString("xingming", dataBundle.getString("xingming"));
				bundle.putInt("oldgid",dataBundle.getInt("oldgid"));
				intent.putExtra("data", bundle);
				intent.setClass(Friend_ziliao_Activity.this, GT_haoyoulishijilu_Activity.class);
				startActivity(intent);
			}

		});
		deleteView = (TextView) findViewById(R.id.textView10);
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataBundle.getString("xingming").equals("YaYa小助手")) {
					ActionUtil.showMessage(Friend_ziliao_Activity.this, "YaYa小助手不能删除！");
				} else {
					showDeleteDialog();
				}
			}
		});
		Button ib = (Button) findViewById(R.id.imageButton_back);
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press flips the flag and the panel together, so two presses return to the
				// starting state.
				if (menuVisible == 0) {
					menuVisible = 1;
					menuLayout.setVisibility(View.VISIBLE);
				} else {
					menuVisible = 0;
					menuLayout.setVisibility(View.GONE);
				}
			}
		});
		// The title shows "MName", which the profile screen fills with the friend's "xingming".
		title.setText(dataBundle.getString("MName"));
		TextView name = (TextView) findViewById(R.id.textView4);
		TextView dpname = (TextView) findViewById(R.id.textView5);
		TextView hcname = (TextView) findViewById(R.id.textView6);
		// "dpname" holds the introduction and "hcname" the photo value, as the caller put them;
		// each is shown as plain text.
		name.setText(dataBundle.getString("name"));
		dpname.setText(dataBundle.getString("dpname"));
		hcname.setText(dataBundle.getString("hcname"));
		String path = "http://server.example:8999/Docinfo!getShowDocImage?did=" + dataBundle.getString("fid");
		headLayout.setBackgroundResource(R.drawable.gt_gerenziliao_head);
	}
}
