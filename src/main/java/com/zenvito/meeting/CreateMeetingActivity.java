package com.zenvito.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * The first item of the meeting chat's menu (extras ishuizhen and meetingId). The menu is given
 * no items, so nothing reaches this screen; it shows its title and goes back.
 */
public class CreateMeetingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.soc_plain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		((TextView) findViewById(R.id.Titletext)).setText("创建会议");
		findViewById(R.id.imageButton_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
