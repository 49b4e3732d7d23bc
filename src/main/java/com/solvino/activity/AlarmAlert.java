/*
 * Shows a meeting reminder. onCreate reads the current meeting id from the "tixing" preferences
 * and looks up that meeting's name under the key id + "meetingname". It posts a status-bar
 * notification, fills the dialog-style layout with the name, then stores "n" under the meeting id.
 * The cancel button cancels the pending broadcast to CallAlarm that matches its intent and closes
 * the screen.
 */
package com.solvino.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.meeting.Meetings_listview_Activity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class AlarmAlert extends Activity {
	SharedPreferences.Editor editor;
	String meetingId;
	String meetingName;

	/**
	 * Posts under the fixed id 11, so a later reminder replaces the earlier one instead of
	 * stacking, and tapping it opens the meeting list.
	 */
	private void showNotification(String tickerText, String message) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notify = new Notification(R.drawable.icon, "会议通知",
				System.currentTimeMillis());
		notify.defaults |= Notification.DEFAULT_SOUND;
		Uri uri = Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
		notify.sound = uri;
		/* 点击通知后会到此 */
		Intent intent = new Intent(this, Meetings_listview_Activity.class);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		notify.setLatestEventInfo(this, tickerText, message, pi);
		nm.notify(11, notify);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tixing);
		// Registers this screen in the application-wide activity list held by MyApplication.
		MyApplication.getInstance().addActivity(this);
		SharedPreferences sp = getSharedPreferences("tixing",
				Context.MODE_PRIVATE);
		meetingId = sp.getString("meetingId", "");
		meetingName = sp.getString(meetingId + "meetingname", "");
		// Names of 13 or more characters keep their first 13 and gain "..", so a 20-character name
		// shows as 15 characters.
		if (meetingName != null && meetingName.length() >= 13)
			meetingName = meetingName.substring(0, 13) + "..";
		showNotification("会议", meetingName);
		Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
		TextView text = (TextView) findViewById(R.id.dialog_content);
		text.setText(meetingName);
		SharedPreferences shared = getSharedPreferences("tixing",
				Context.MODE_PRIVATE);
		editor = shared.edit();
		// Stores "n" under the bare meeting id; appending the empty string only turns the id into
		// the key.
		editor.putString(meetingId + "", "n");
		editor.commit();
		cancel.setOnClickListener(new CancelAlarmClickListener(this));
	}

	static class CancelAlarmClickListener implements android.view.View.OnClickListener
	{

		final AlarmAlert alert;

		public void onClick(View arg0)
		{
			// This cancel only matches an alarm whose PendingIntent was made with request code 0
			// and an equal CallAlarm intent; extras play no part in the match.
			Intent intent = new Intent(alert, CallAlarm.class);
			PendingIntent sender = PendingIntent.getBroadcast(alert, 0, intent, 0);
			AlarmManager am = (AlarmManager)alert.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
			Toast.makeText(alert, "\u63D0\u9192\u5DF2\u7ECF\u53D6\u6D88\uFF01", Toast.LENGTH_SHORT).show();
			alert.finish();
		}

		CancelAlarmClickListener(AlarmAlert alert)
		{
			this.alert = alert;
		}
	}
}
