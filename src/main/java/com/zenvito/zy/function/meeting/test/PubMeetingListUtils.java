/*
 * Shows one user's meetings, searched by "pubusername", page by page in an XListView. A background
 * thread fetches through DataService.searchMeetings into loadedMeetings and then posts a code to
 * handler. handler runs on the thread that built this object: it merges the results into the shown
 * list, sorts it, updates the adapter and calls onLoadFinished to clear loading and record the
 * refresh time. setupListView has to be called first, since it wires the listener and loads page
 * 1; onLoadMore then requests pages from 2 upward.
 */
package com.zenvito.zy.function.meeting.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenvito.meeting.Meeting_brief_Activity;
import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
import com.zenvito.zy.function.forum.test.ConnectionUtil;
import com.zenvito.zy.function.forum.test.DataService;
import com.zenvito.zy.function.forum.test.TestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PubMeetingListUtils implements IXListViewListener{

	Activity activity;
	XListView listView;
	Adapter_MeetingList adapter;
 
	String username;
	/**
	 * The list the adapter shows; only the handler changes it, and item clicks index it at
	 * position - 1.
	 */
	List meetings = new ArrayList();
	List fetchedMeetings=new ArrayList();
	/**
	 * Handoff between the worker and the handler: the worker clears and refills it before it sends
	 * code 0 or 1.
	 */
	List loadedMeetings=new ArrayList();
 
	boolean loading=false;
 /**
  * Codes: 0 replaces the list with page 1, 1 appends a page, 2 is a fetch error, 3 is an empty
  * page, 10 is no network; each code ends in onLoadFinished.
  */
 Handler handler=new Handler(){

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
		if(meetings!=null&&meetings.size()>0)
			meetings.clear();
		meetings.addAll(loadedMeetings);
		TestUtils.sortMeetingsByStatus(meetings);
		for (int i = 0; i < meetings.size(); i++) {
			Log.d("test",((MeetingList_Bean)meetings.get(i)).getIntroduction());
		}
		// Each first-page load builds a new adapter over the same meetings list.
		adapter=new Adapter_MeetingList(activity,meetings,listView);
		listView.setAdapter(adapter);
		
		onLoadFinished();
		break;
		case 1:
		if(loadedMeetings.size()>0){
			meetings.addAll(loadedMeetings);
			TestUtils.sortMeetingsByStatus(meetings);
			if(adapter==null){
				adapter=new Adapter_MeetingList(activity,meetings,listView);
				listView.setAdapter(adapter);
			}else
				adapter.notifyDataSetChanged();
			// page advances only after a non-empty page is appended, so after an empty or failed
			// fetch the next load-more asks for the same page again.
			page++;
		}
		else{
			 Toast.makeText(activity, "没有更多的会议！", Toast.LENGTH_LONG).show();
		}	
		
		onLoadFinished();
			break;
		case 2: 
		Toast.makeText(activity,"网络异常", Toast.LENGTH_SHORT).show();
		onLoadFinished();
			break;
		case 3:
			Toast.makeText(activity,"没有更多的会议！", Toast.LENGTH_LONG).show();//没有查找到任何
			onLoadFinished();
			break;
		case 10://无网络
			Toast.makeText(activity, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
			onLoadFinished();
			break;
		}
	}
	 
 };
  /**
   * Next page for load-more; it starts at 2 because loadMeetings fetches page 1.
   */
  int page=2;
	public PubMeetingListUtils(Activity activity, XListView listView,  String username) {
		super();
		this.activity = activity;
		this.listView = listView;
		 
		this.username = username;
	}
	
	final void onLoadFinished(){	
		loading=false;
		listView.stopRefresh();
		listView.stopLoadMore();
		
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		String time=sdf.format(new Date()).substring(0, sdf.format(new Date()).length());
		SharedPreferences sh = activity.getSharedPreferences("refresh_pubmet",
				Activity.MODE_PRIVATE);
		
		// The label gets the time stored by the previous load before this load's time is saved, so
		// it shows the last finished load and shows empty on first use.
		listView.setRefreshTime(sh.getString("time", ""));
		//记住时间
		SharedPreferences.Editor editor=sh.edit();
		editor.putString("time", time);
		editor.commit();

	}

	/**
	 * Pull refresh is disabled in setupListView.
	 */
	@Override
	public void onRefresh() {
		
	
	}

	@Override
	public void onLoadMore() {
	
		// Blocks a second load-more while one is running, and every branch of the worker clears
		// it. loadMeetings() sets it without checking it, and onLoadFinished() clears it.
		if(!loading){	
			loading=true;
		new Thread(){
			@Override
			public void run() {
				if(!ConnectionUtil.isNetworkAvailable(activity)){
					handler.sendEmptyMessage(10);
					loading=false;
				}else{
					try{	
			fetchedMeetings = DataService.searchMeetings(activity,"pubusername",username,page);
			if (fetchedMeetings == null|| fetchedMeetings.size()==0) {		
				handler.sendEmptyMessage(3);
				
				loading=false;
		}else {
			if(loadedMeetings!=null&&loadedMeetings.size()>0)
				loadedMeetings.clear();
			loadedMeetings.addAll(fetchedMeetings);
				handler.sendEmptyMessage(1);
				 loading=false;
			}
		
		}catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
			loading=false;
		}}
			}}.start();
		}
	}

	public void setupListView() {

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		// 设置监听器
		listView.setXListViewListener(this);

		loadMeetings();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				if (position != 0) {// 位置0为列表头，数据从1开始
					try {
						int meetingId = ((MeetingList_Bean) meetings
								.get(position - 1)).getMeetingId();
						// The chosen meeting's id travels to Meeting_brief_Activity as the
						// "meetingId" int extra.
						Intent i = new Intent();
						i.putExtra("meetingId", meetingId);
						i.setClass(activity, Meeting_brief_Activity.class);
						activity.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("test", "com.zenvito.zy.function.meeting.test.PubMeetingListUtils:onitemclick");
					}
				}
			}
		});

	}

//第一加载
	public void loadMeetings() {
		loading=true;
		new Thread() {// 不能阻塞主线程，
			public void run() {
				if(!ConnectionUtil.isNetworkAvailable(activity)){
					//无网络返回
					handler.sendEmptyMessage(10);
				}else{
				try {
				// If this returns null, addAll throws, and the catch reports it as code 2; an
				// empty page still goes out as code 0, unlike load-more, which sends 3.
				fetchedMeetings =DataService.searchMeetings(activity, "pubusername", username,1);
				if(loadedMeetings!=null&&loadedMeetings.size()>0)
					loadedMeetings.clear();
				loadedMeetings.addAll(fetchedMeetings);
				handler.sendEmptyMessage(0);
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
				}
			};
		}.start();
	
		
	}

}
