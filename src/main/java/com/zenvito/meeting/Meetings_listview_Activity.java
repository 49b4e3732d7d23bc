/*
 * Lists the meetings the user asked to be reminded of and filters them by name prefix.
 * loadMeetings shows a spinner and starts run on a worker thread, which fetches all meetings for
 * the stored session, keeps the reminded ones in xizhi_list and copies them into vlist. The
 * handler then dismisses the spinner on the main thread and calls showMeetings, which binds vlist
 * to the list view. xizhi_list holds the full reminded set, and vlist holds what is currently
 * displayed.
 */
package com.zenvito.meeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.meeting.xml.Meetingtx_Adapter;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.meeting.test.MeetingList_xml;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class Meetings_listview_Activity extends Activity implements Runnable {
	private Button backButton;
	EditText searchEdit;
	private ListView meetingListView;
	private Meetingtx_Adapter adapter;
	ProgressDialog pdialog;

	/**
	 * These are raw lists of MeetingList_Bean: list holds the whole server result, and xizhi_list
	 * holds the reminded subset that run fills.
	 */
	private ArrayList list = new ArrayList();
	ArrayList xizhi_list = new ArrayList();
	/**
	 * The handler is created as a field on the main thread, so handleMessage runs there. A what of
	 * 1 means loading failed, but the list is still shown, possibly empty.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pdialog.dismiss();
			if (msg.what == 1) {
				ActionUtil.showMessage(Meetings_listview_Activity.this, "网络故障！");
			}
			showMeetings();
		}
	};

	private void loadMeetings() {
		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setTitle("提示");
		pdialog.setMessage("正在加载数据...");
		pdialog.setIcon(R.drawable.xiang);
		pdialog.setIndeterminate(true);
		pdialog.show();
		new Thread(this).start();
	}
	/**
	 * Each search replaces this list, and the item click handler reads it. A clicked position
	 * therefore indexes the list that the current adapter was built on.
	 */
	ArrayList vlist = new ArrayList();

	/**
	 * Builds a new adapter on every call and rebinds the click handler. On a click, every field of
	 * the chosen meeting is copied into the "data" bundle for the brief screen, and meetingId is
	 * also put directly on the intent.
	 */
	final void showMeetings() {
		try{
			adapter = new Meetingtx_Adapter(this, vlist);
			meetingListView.setAdapter(adapter);
			meetingListView.setDivider(null);
			meetingListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					MeetingList_Bean meetbean = (MeetingList_Bean) vlist.get(position);
					bundle.putString("owner", meetbean.getOwner());
					bundle.putInt("meetingId", meetbean.getMeetingId());
					bundle.putString("meetingname", meetbean.getMeetingName());
					bundle.putString("startTime", meetbean.getStartTime());
					bundle.putString("endTime", meetbean.getEndTime());
					bundle.putString("province", meetbean.getProvince());
					bundle.putString("city", meetbean.getCity());
					bundle.putString("linkman", meetbean.getLinkman());
					bundle.putString("linktel", meetbean.getLinktel());
					bundle.putString("email", meetbean.getEmail());
					bundle.putString("address", meetbean.getAddress());
					bundle.putString("organizer", meetbean.getOrganizer());
					bundle.putString("state", meetbean.getState());
					bundle.putString("introduction", meetbean.getIntroduction());
					bundle.putString("havaEduCredits", meetbean.getHavaEduCredits());
					bundle.putString("eduCredits", meetbean.getEduCredits());
					bundle.putString("xsCredits", meetbean.getXsCredits());
					bundle.putString("eduType", meetbean.getEduType());
					bundle.putString("maxGiveNumber", meetbean.getMaxGiveNumber());
					bundle.putString("meetgroupId", meetbean.getMeetgroupId());
					bundle.putInt("count", meetbean.getCount());
					intent.putExtra("data", bundle);
					intent.putExtra("meetingId", meetbean.getMeetingId());
					intent.setClass(Meetings_listview_Activity.this,
							Meeting_brief_Activity.class);
					startActivity(intent);
				}

			});

		}catch(Exception e){e.printStackTrace();ActionUtil.showMessage(this, "网络故障！");}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.meeting_listview);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title3);
		MyApplication.getInstance().addActivity(this);
		//友盟统计
		MobclickAgent.onEvent(this, "AndroidAppMeeting");
		TextView title = (TextView) findViewById(R.id.Titletext);
		backButton = (Button) findViewById(R.id.imageButton_back);
		searchEdit = (EditText) findViewById(R.id.search);
		meetingListView = (ListView) findViewById(R.id.listView1);
		title.setText("会议提醒");
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Matches each name against the query as a prefix. Calling substring(0, l) on a
				// name shorter than the query throws, and the catch skips that meeting. An empty
				// query gives substring(0, 0) = "", which matches every meeting.
				String st = searchEdit.getText().toString();
				int l = st.length();
				
				vlist = new ArrayList();
				for (int i = 0; i < xizhi_list.size(); i++) {

					try {
						if (st.equals(((MeetingList_Bean) xizhi_list.get(i))
								.getMeetingName().substring(0, l))) {
							vlist.add((MeetingList_Bean) xizhi_list.get(i));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// When nothing matches, the full reminded list is restored after the message, so a
				// search leaves the list empty only if nothing was loaded.
				if (vlist.size() == 0) {
					ActionUtil
							.showMessage(Meetings_listview_Activity.this,
									"抱歉，没有找到任何结果，建议您把一些条件设为其他试试");
					vlist.addAll(xizhi_list);
				}
				showMeetings();
			}

		});
		// Without a network nothing is fetched and no spinner appears, so vlist stays empty.
		if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
			ActionUtil.showMessage(this, "无可用网络!");
		} else {
			loadMeetings();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
		}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
	/**
	 * Runs on the worker thread and fills xizhi_list and vlist before posting to the handler. If
	 * the fetch or the filtering throws, it posts 1 and returns without adding anything to vlist.
	 */
	public void run() {
		try {
			SharedPreferences spf = getSharedPreferences("info",
					Context.MODE_PRIVATE);
			spf.getString("userId", "");
			list = MeetingList_xml
					.parseMeetings(this, "http://www.meeting-server.example:8999/mt!getMeetingListByUser;jsessionid="
							+ spf.getString("sessId", ""));
			for(int i=0;i<list.size();i++){
				// A meeting is kept only when its state is "1" and the "tixing" preferences store
				// "y" under its id as a string, for example key "42" for meeting 42.
				if(((MeetingList_Bean) list.get(i)).getState().equals("1")&&getSharedPreferences("tixing",
								Context.MODE_PRIVATE).getString(((MeetingList_Bean) list.get(i)).getMeetingId()+"", "").equals("y")){
					xizhi_list.add((MeetingList_Bean) list.get(i));
				}
			}
			
			vlist.addAll(xizhi_list);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			return;
		}
		handler.sendEmptyMessage(0);
	}

}
