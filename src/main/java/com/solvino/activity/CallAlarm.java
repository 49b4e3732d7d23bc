package com.solvino.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The target of the meeting reminders that Meeting_brief, Meeting_jiesao and AlarmHelper set with
 * AlarmManager: when one fires, the reminder's alert (AlarmAlert) comes up.
 */
public class CallAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alert = new Intent(context, AlarmAlert.class);
		alert.putExtras(intent);
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}
}
