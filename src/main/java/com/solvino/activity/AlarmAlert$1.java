package com.solvino.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class AlarmAlert$1 implements android.view.View.OnClickListener
{

	final AlarmAlert alert;

	public void onClick(View arg0)
	{
		Intent intent = new Intent(alert, CallAlarm.class);
		// Cancels only an alarm whose PendingIntent matches this one: CallAlarm as the target and
		// request code 0. Extras play no part in the match.
		PendingIntent sender = PendingIntent.getBroadcast(alert, 0, intent, 0);
		AlarmManager am = (AlarmManager)alert.getSystemService("alarm");
		am.cancel(sender);
		Toast.makeText(alert, "\u63D0\u9192\u5DF2\u7ECF\u53D6\u6D88\uFF01", 0).show();
		alert.finish();
	}

	AlarmAlert$1(AlarmAlert alert)
	{
		this.alert = alert;
	}
}
