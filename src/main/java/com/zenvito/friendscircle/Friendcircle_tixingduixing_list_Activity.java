package com.zenvito.friendscircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.xml.GT_FriendList_XML;
import com.zenvito.testpic.PublishedActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lint check suppressed here is raised by the anonymous inner Handler declared below.
 */
@SuppressLint("HandlerLeak")
public class Friendcircle_tixingduixing_list_Activity extends Activity {
	ArrayList friends = new ArrayList();
	ArrayList selectedFriends = new ArrayList();
	ListView listView;
	CheckboxAdapter adapter;
	private ArrayList cachedFriends = new ArrayList();
	public TextView titleText;
	private Button helpButton;
	private Button backButton;
	String userId;
	String sessId;

	View.OnClickListener publishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (adapter == null) // the list is not loaded yet
				return;
			// A row counts as ticked when its position has any entry in checkedStates; the Boolean
			// value itself is not read. Positions index friends, which is the same list the
			// adapter was built on.
			HashMap states = adapter.checkedStates;
			for (int i = 0; i < adapter.getCount(); i++) {
				if (states.get(i) != null) {
					selectedFriends.add((GT_FriendList_Bean) friends.get(i));
				}
			}

			MyApplication.f().e(selectedFriends);
			Intent intent = new Intent(Friendcircle_tixingduixing_list_Activity.this,PublishedActivity.class);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Back goes to the publish screen without handing over a selection.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(
					Friendcircle_tixingduixing_list_Activity.this,
					PublishedActivity.class);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Runs on the worker thread. If the list from MyApplication is empty it is fetched from the
	 * server, and a failed fetch is swallowed, leaving it empty. Friends chosen earlier are
	 * matched by docId and re-marked selected, the others unmarked, and the assistant account is removed.
	 */
	final void loadFriends() {
		cachedFriends = MyApplication.f().s();
		friends = new ArrayList();
		friends = MyApplication.f().t();

		try {
			if (friends.size() == 0) {
				friends = GT_FriendList_XML
						.parseFriends(
								this,
								"http://server.example:8999/Gp!getFriendListOfGroup;jsessionid="
										+ sessId + "?yhid=" + userId);
			}
		} catch (Exception e) {
		}

		for (int i = 0; i < friends.size(); i++) {
			// the cached friends are shared between openings: only those chosen for this post stay ticked
			((GT_FriendList_Bean) friends.get(i)).setSelected(false);
			for (int k = 0; k < cachedFriends.size(); k++) {
				if (((GT_FriendList_Bean) friends.get(i)).getDocId() == ((GT_FriendList_Bean) cachedFriends
						.get(k)).getDocId()) {
					((GT_FriendList_Bean) friends.get(i)).setSelected(true);
				}
			}

			// the assistant account is not offered for selection
			if (((GT_FriendList_Bean) friends.get(i)).getNickname().equals(
					"YaYa小助手")) {
				// Step back one so that the element shifted into slot i is still examined.
				friends.remove(i);
				i--;
			}
		}
	}

	/**
	 * Created during construction on the main thread, so the adapter is attached on the UI thread
	 * once the worker has finished loading.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bindAdapter();
		}
	};

	final void bindAdapter() {
		try {
			adapter = new CheckboxAdapter(this, friends);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network and parsing stay off the main thread; the list view is only touched after
	 * refreshHandler gets the message.
	 */
	public void loadFriendsInBackground() {

		new Thread() {
			@Override
			public void run() {
				try {
					loadFriends();
					refreshHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_yaoqingqunchengyuan);
		titleText = (TextView) findViewById(R.id.Titletext);
		helpButton = (Button) findViewById(R.id.imageButton_help);
		backButton = (Button) findViewById(R.id.imageButton_back);
		MyApplication.f().a(this);
		// Shows the ticked count against the limit of 10, starting at 0.
		titleText.setText("选择(" + "0" + "/" + "10" + ")");

		helpButton.setOnClickListener(publishClickListener);
		backButton.setOnClickListener(backClickListener);

		listView = ((ListView) findViewById(R.id.list));
		// Read before loading starts, because loadFriends builds the request URL from them.
		SharedPreferences sp1 = getSharedPreferences("info", Context.MODE_PRIVATE);
		userId = sp1.getString("userId", "");
		sessId = sp1.getString("sessId", "");
		loadFriendsInBackground();
	}

	/**
	 * checkedStates maps row position to Boolean, and the presence of a key means ticked. friends
	 * is the activity's own list instance.
	 */
	public class CheckboxAdapter extends BaseAdapter {
		Context context;
		ArrayList friends;
		private ViewHead viewHead;
		public HashMap checkedStates = new HashMap();

		public CheckboxAdapter(Context activityContext, ArrayList friendList) {
			context = activityContext;
			friends = friendList;
			// Friends chosen before are ticked from the start, so 完成 keeps those whose rows are never drawn.
			for (int i = 0; i < friends.size(); i++) {
				if (((GT_FriendList_Bean) friends.get(i)).isSelected())
					checkedStates.put(i, true);
			}
			this.viewHead = new ViewHead();
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return this.friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call. The single shared viewHead only refers to the
			// row being built now.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item, null);
			viewHead.avatarView = (ImageView) convertView
					.findViewById(R.id.friend_image);

			String docId = ""+((GT_FriendList_Bean) friends.get(position)).getDocId();
			Bitmap bitmap = MyApplication.f().b(docId);
			if (bitmap == null) {
				this.viewHead.avatarView.setImageResource(R.drawable.friend_head_zhaopin);
			} else {
				this.viewHead.avatarView.setImageBitmap(bitmap);
			}

			viewHead.nameView = (TextView) convertView
					.findViewById(R.id.friend_username);
			viewHead.nameView
					.setText(((GT_FriendList_Bean) friends.get(position))
							.getNickname());

			viewHead.signatureView = (TextView) convertView
					.findViewById(R.id.textView1);
			viewHead.signatureView
					.setText(((GT_FriendList_Bean) friends.get(position))
							.getLocation());

			viewHead.checkBox = (CheckBox) convertView
					.findViewById(R.id.selected);

			// Beans marked selected stay in checkedStates, where the constructor put them.
			if (((GT_FriendList_Bean) friends.get(position)).isSelected())
				this.checkedStates.put(position, true);

			// Because the listener is set before setChecked below, that call also runs it for rows
			// that start ticked.
			viewHead.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean isChecked) {
							// at most 10 friends can be selected
							if (isChecked) {
								// An 11th tick is not recorded. The redraw from
								// notifyDataSetChanged then sets the box back from checkedStates.
								if (checkedStates.size() < 10) {
									checkedStates.put(position, isChecked);
									((GT_FriendList_Bean) friends.get(position))
											.setSelected(true);
								}
							} else {
								checkedStates.remove(position);
								((GT_FriendList_Bean) friends.get(position))
										.setSelected(false);
							}

							notifyDataSetChanged();
							titleText.setText("选择("
									+ checkedStates.size() + "/" + "10" + ")");
						}
					});

			// While there are at most 10 entries, the box mirrors whether its position is in
			// checkedStates.
			if (this.checkedStates.size() < 11) {
				this.viewHead.checkBox.setChecked(this.checkedStates
						.get(position) != null);
			} else {
				try {
					this.viewHead.checkBox.setChecked(!((Boolean) this.checkedStates
							.get(position)).booleanValue());
				} catch (Exception e) {
				}
			}

			return convertView;
		}

		public class ViewHead {
			public CheckBox checkBox;
			public ImageView avatarView;
			public TextView nameView;
			public TextView signatureView;

			public ViewHead() {
			}
		}

	}

}
