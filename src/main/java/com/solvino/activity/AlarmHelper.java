/*
 * Schedules one-shot wake-up alarms that broadcast to CallAlarm, carrying the reminder text and
 * the trigger time as extras.
 */
package com.solvino.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmHelper 
{
	// 上下文环境
    private Context context;
    // 闹钟管理器
    private AlarmManager alarmManager;
    
    public AlarmHelper(Context context)
    {
        this.context = context;
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }
  
    /**
     * afterMinute is an absolute wall-clock time in milliseconds, not a delay in minutes, so a
     * trigger five minutes from now is System.currentTimeMillis() + 5 * 60 * 1000.
     */
    public void setAlarm(int timerID,String toDoTime,long afterMinute)
    {
    	//timerID就是用于区别不同的定时器，相同的定时器如果重复设置那么前一次设置的将会被取代
    	Intent intent = new Intent();    
    	//toDoTime用于指定定时器完成后要干什么的时候信息
    	intent.putExtra("content", toDoTime);   
    	//afterMinute为定时器触发的时间点（毫秒）
    	intent.putExtra("time", afterMinute);  
        intent.setClass(context,com.solvino.activity.CallAlarm.class);
        //到时通过广播通知CallAlarm
        PendingIntent pi = PendingIntent.getBroadcast(context,timerID,intent,PendingIntent.FLAG_UPDATE_CURRENT); 
        alarmManager.set(AlarmManager.RTC_WAKEUP, afterMinute, pi);
    }  
}
