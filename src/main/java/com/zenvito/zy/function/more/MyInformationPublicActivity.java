/*
 * Shows the signed-in user's public-account messages in a list that refreshes every five seconds
 * while the screen is in the foreground. onResume starts a Timer whose task reads the stored
 * message maps through loadMessages. The task keeps the entries whose "mesgtype" is "公众账号", turns
 * them into Mymessage_Bean objects, sorts them and posts them to the handler. The handler swaps
 * them into the shared messages list on the main thread. Tapping a row opens the chat screen for
 * that sender and writes a zero unread count back to the stored list, and onPause cancels the
 * timer.
 */
package com.zenvito.zy.function.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvito.Http.DateUtil;
import com.zenvito.gongzhongzh.TPublicUser_Chatting_Activity;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.function.adapter.MyInformationPublicAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyInformationPublicActivity extends Activity {

	ListView listView;
	/**
	 * Shared by the adapter and the click listener. The handler clears and refills this same list
	 * instead of replacing it, so the adapter keeps showing current rows and click positions match
	 * what is on screen.
	 */
	List messages = new ArrayList();
	MyInformationPublicAdapter adapter;
	String userId;

	/**
	 * Calls MyApplication.f().d() first. Only when that returns null does it read the list stored
	 * under messagekey with FileOperation and pass it to MyApplication.f().b. Any exception is
	 * printed and whatever was obtained so far, possibly null, is returned; both callers check for
	 * null.
	 */
	final ArrayList loadMessages(String messagekey) {
		ArrayList msglist = null;
		try {
			msglist = MyApplication.f().d();
			if (msglist == null) {
				msglist = FileOperation.loadMessageList(messagekey);
				MyApplication.f().b(msglist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msglist;
	}

	private Timer timer;

	/**
	 * Runs the task at once and then every 5000 ms on the Timer's own thread, so the task must not
	 * touch views and hands its result to the handler instead. Each call makes a new Timer, which
	 * is why onPause cancels and clears the previous one.
	 */
	private void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				final List newMessages = new ArrayList();
				// The storage key is the user id followed by "mymessage"; with no stored user id
				// it is just "mymessage".
				String messagekey = userId + "mymessage";
				List oldmessages = loadMessages(messagekey);
				if (oldmessages == null) {
					oldmessages = new ArrayList();
				}
				for (int i = 0; i < oldmessages.size(); i++) {
					if (((String) ((HashMap) oldmessages.get(i)).get("mesgtype")).equals("公众账号")) {
						// Map keys and bean fields do not line up by name. Status comes from
						// "messageid", unread from "count", fromAccount from "senderid" and
						// toAccount from "sendername"; the click listener relies on the last two.
						Mymessage_Bean message = new Mymessage_Bean();
						message.setThumb((String) ((HashMap) oldmessages.get(i)).get("msgtitle"));
						message.setGroupId((String) ((HashMap) oldmessages.get(i)).get("qunname"));
						message.setStatus(Integer.parseInt((String) ((HashMap) oldmessages.get(i)).get("messageid")));
						message.setFromAccount((String) ((HashMap) oldmessages.get(i)).get("senderid"));
						message.setToAccount((String) ((HashMap) oldmessages.get(i)).get("sendername"));
						message.setType((String) ((HashMap) oldmessages.get(i)).get("type"));
						message.setTime((String) ((HashMap) oldmessages.get(i)).get("senddate"));
						message.setContent((String) ((HashMap) oldmessages.get(i)).get("mesread"));
						message.setExtra((String) ((HashMap) oldmessages.get(i)).get("time"));
						message.setUnread(Integer.parseInt((String) ((HashMap) oldmessages.get(i)).get("count")));
						message.setAvatar((String) ((HashMap) oldmessages.get(i)).get("qunid"));
						message.setNickname((String) ((HashMap) oldmessages.get(i)).get("mesgtype"));

						newMessages.add(message);
					}
				}
				try {
					// A lower status sorts first, and when both statuses are 0 the later send time
					// comes first. For example, statuses 2 and 0 put the 0 first, and two status-0
					// items sent at 10:00 and 11:00 come out as 11:00, then 10:00. A failure while
					// sorting is printed and the list is still posted.
					Collections.sort(newMessages, new Comparator<Mymessage_Bean>() {
						@Override
						public int compare(Mymessage_Bean item, Mymessage_Bean item1) {
							int istatus = item.getStatus();
							int istatus1 = item1.getStatus();
							if (istatus == 0 && istatus1 == 0) {
								Date iTime = DateUtil.parseDate(item.getTime());		//传递进来的对象时间
								Date iTime1 = DateUtil.parseDate(item1.getTime());		//传递进来的对象时间
								return iTime1.compareTo(iTime);
							} else {
								return istatus > istatus1 ? 1 : (istatus < istatus1 ? -1 : 0);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sends the new list to the main thread as message 0.
				handler.obtainMessage(0, newMessages).sendToTarget();
			}
		}, 0, 5000);
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there and it may change the list view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					messages.clear();
					messages.addAll((List) msg.obj);
					// The adapter is built only on the first delivery, when listView is already
					// set. Later deliveries just notify it that the refilled list changed.
					if (adapter == null) {
						adapter = new MyInformationPublicAdapter(MyInformationPublicActivity.this, messages, listView);
						listView.setDivider(null);
						listView.setAdapter(adapter);
					} else {
						// 刷新适配器
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}

	};


	private void initViews() {
		// Falls back to an empty string when no user id is stored.
		userId = MyInformationPublicActivity.this.getSharedPreferences("info", MODE_PRIVATE).getString("userId", "");
		// 初始化滑动组件
		listView = (ListView) findViewById(R.id.my_information_public_listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// PubUserName comes from toAccount, which holds "sendername". PubUserId comes from
				// fromAccount, which holds "senderid" and must parse as an int.
				bundle.putString("PubUserName", ((Mymessage_Bean) messages.get(position)).getToAccount());
				bundle.putInt("PubUserId", Integer.parseInt(((Mymessage_Bean) messages.get(position)).getFromAccount()));
				intent.putExtra("data", bundle);
				intent.setClass(MyInformationPublicActivity.this, TPublicUser_Chatting_Activity.class);
				MyInformationPublicActivity.this.startActivity(intent);

				try {
					((Mymessage_Bean) messages.get(position)).setUnread(0);
					adapter.notifyDataSetChanged();
					// Sets "count" to "0" in every stored entry of that type from the same sender,
					// then saves the list and passes it to MyApplication.f().b. Without this, the
					// next timer tick rebuilds from the stored list and brings the old unread
					// count back within five seconds.
					String messagekey = userId + "mymessage";
					ArrayList oldmessages = loadMessages(messagekey);
					if (oldmessages != null) {
						for (int i = 0; i < oldmessages.size(); i++) {
							if (((String) ((HashMap) oldmessages.get(i)).get("mesgtype")).equals("公众账号") &&
									((String)((HashMap)oldmessages.get(i)).get("senderid")).equals(((Mymessage_Bean) messages.get(position)).getFromAccount())) {
								((HashMap)oldmessages.get(i)).put("count","0");
							}
						}
						FileOperation.saveMessageList(oldmessages, messagekey);
						MyApplication.f().b(oldmessages);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


	}

	/**
	 * Only the back view id is handled, and it closes the screen.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.my_information_public_back:
				finish();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation_public);

		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops polling while the screen is hidden. onResume starts a fresh timer, and by then
		// onCreate has set userId and listView for the first tick.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTimer();
	}


}
