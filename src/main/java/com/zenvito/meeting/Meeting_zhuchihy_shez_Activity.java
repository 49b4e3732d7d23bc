/*
 * Shows the host settings for one meeting and lets the host switch the group's discussion mode on
 * the server or open the member list. The meeting name, id, group id and mode come from the "data"
 * bundle, and the session and user ids come from the "info" preferences. The field model mirrors
 * the server state, where 0 means discussion is on and 1 means it is off. It changes only after
 * the server reports success.
 */
package com.zenvito.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class Meeting_zhuchihy_shez_Activity extends Activity {

	private Button discussionButton;
	private TextView memberListView;
	private Bundle dataBundle;
	/**
	 * These are copied from the launching bundle and the preferences in onCreate, and the toggle
	 * and member-list clicks read them later.
	 */
	String meetingName,sessionId,userId,meetingGroupId;
	int  model,meetingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.meeting_zhuchihuiyi_shez);
		MyApplication.getInstance().addActivity(this);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title3);

		TextView title = (TextView) findViewById(R.id.Titletext);
		 discussionButton = (Button) findViewById(R.id.button1);
		memberListView = (TextView) findViewById(R.id.textView3);
		Button backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		dataBundle = this.getIntent().getBundleExtra("data");
		
		meetingId = dataBundle.getInt("meetingId");
		meetingGroupId = dataBundle.getString("meetgroupId");
		meetingName = dataBundle.getString("meetingname");
		model = dataBundle.getInt("model");
		title.setText(meetingName);
		// The starting button image follows the mode the caller passed, so it depends on the
		// caller sending the group's current model.
		if (model == 0) {
			discussionButton.setBackgroundResource(R.drawable.on);

		} else {
			discussionButton.setBackgroundResource(R.drawable.off);
		}
		SharedPreferences pre = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId = pre.getString("userId", "");
		sessionId = pre.getString("sessId", "");

		discussionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleDiscussion();

			}

		});
		// The member list screen receives the same three identifiers under the same keys this
		// activity reads.
		memberListView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("meetingId", meetingId);
				bundle.putString("meetingname",meetingName);
				bundle.putString("meetgroupId", meetingGroupId);
				intent.putExtra("data", bundle);
				intent.setClass(Meeting_zhuchihy_shez_Activity.this,
						Meeting_ChengYuanList_Activity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests the opposite mode, then parses the reply by removing angle brackets and cutting
	 * between tag names. For example, "<status>0</status>" becomes "status0/status", and
	 * indexOf("status")+6 up to "/status" yields "0". The content value is cut the same way using
	 * its 7-letter name.
	 */
	final void toggleDiscussion() {// 会议讨论的开关
		int model_ = model == 0 ? 1 : 0;
		String url = "http://www.meeting-server.example:8999/mt!getUpdateGroupModel;jsessionid="
				+ sessionId + "?groupid=" + meetingGroupId + "&model="
				+ model_;

		String str = HttpUtil.postUrlWithQuery(url).replace("<", "").replace(">", "").trim();

		String status = str.substring(str.indexOf("status") + 6,
				str.indexOf("/status"));
		String content = str.substring(str.indexOf("content") + 7,
				str.indexOf("/content"));
		// The first else belongs to the inner model check and the second to the status check. On
		// status "0" the button and model flip to match the request; on any other status the
		// server's content text is shown and model stays unchanged.
		if(status.equals("0"))
		if(model==0)
		{
			ActionUtil.showMessage(this, "已关闭讨论");
			discussionButton.setBackgroundResource(R.drawable.off);
			model=1;
		}
		else
		{
			ActionUtil.showMessage(this, "已打开讨论");
			discussionButton.setBackgroundResource(R.drawable.on);
			model=0;
		}
		else ActionUtil.showMessage(this,content);
	}
}
