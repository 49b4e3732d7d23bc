/*
 * onCreate reads the group from the intent's "Qun" bundle and the user from the info preferences,
 * wires the composer and its panels, shows the stored history through refreshList and starts the
 * thread built by GT_Qunlishijilu_Activity$14. The history is a list of HashMaps that
 * FileOperation files under the user id followed by the group id. refreshList turns those records
 * into MessageModel rows and reorders localMessages with them, so one position indexes both.
 * sendMessage blocks until its post and save are done; fetchMessages files new messages into this
 * or other groups' histories and rebuilds the messages-list summary.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.goutong.utils.MessageModel;
import com.zenvito.goutong.xml.MyMessage_XML;
import com.zenvito.news.XListView;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.ExpressionUtil;
import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊天记录: a group's chat history as the group chat keeps it (FileOperation group chatting,
 * "userId + groupId"), oldest first, with a composer (text, emoticons, voice), resend or delete of a
 * message that failed, clearing, and a thread that keeps fetching the group's new messages. Its
 * listeners are the GT_Qunlishijilu_Activity$n classes.
 */
public class GT_Qunlishijilu_Activity extends Activity implements View.OnClickListener {
	/**
	 * Each is 0 for hidden or 1 for shown; onClick toggles one and zeroes the other, so at most
	 * one panel is open.
	 */
	int faceState;
	int moreState;
	Button faceButton;
	Button moreButton;
	View facePanel;
	View morePanel;
	/**
	 * Ids of 92 emoticons, f000 to f091, filled by loadFaces; a slot stays 0 when its drawable is
	 * missing.
	 */
	int[] faceImages = new int[92];
	EditText inputEdit;
	Button recordButton;
	View recordingView;
	/**
	 * Both are yyyy-MM-dd HH:mm:ss strings; onRecordStopped turns their difference into duration,
	 * in seconds.
	 */
	String recordStartTime;
	String recordEndTime;
	int duration;

	long refreshDelay = 0;
	/**
	 * 0 while the screen is open and 1 once onDestroy runs; fetchMessages takes no messages after
	 * that.
	 */
	int exitFlag = 0;
	Handler handler;

	/**
	 * The user id; with a group id appended it is the key of that group's stored history, e.g.
	 * user "12" and group "7" give "127".
	 */
	String historyPath;
	String groupId;
	String groupName;
	String sessionId;
	String userId;

	/** The stored records of the group (HashMaps), in the order of messageList. */
	ArrayList localMessages = new ArrayList();
	/** The rows shown: type is the content type, state Y (sent) or N (failed), time the date. */
	List<MessageModel> messageList = new ArrayList<MessageModel>();
	/** The messages of the last fetch. */
	ArrayList receivedMessages = new ArrayList();
	String content;
	String contentType;
	/**
	 * The message that the 发送失败 dialog acts on, kept with content and contentType across
	 * recreation by onSaveInstanceState.
	 */
	int selectedPosition;
	BaseAdapter adapter;
	XListView listView;

	GT_Qunlishijilu_Activity$SoundPlayer soundPlayer;
	GT_Qunlishijilu_Activity$SoundRecorder soundRecorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chatting_layout);
		MyApplication.f().a(this);
		Bundle qun = getIntent().getBundleExtra("Qun");
		groupId = qun.getString("QunId");
		groupName = qun.getString("QunName");
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		sessionId = sp.getString("sessId", "");
		historyPath = userId;

		((TextView) findViewById(R.id.Titletext)).setText(groupName);
		Button clearButton = (Button) findViewById(R.id.imageButton_help);
		clearButton.setText("清空");
		clearButton.setOnClickListener(new GT_Qunlishijilu_Activity$2(this));
		findViewById(R.id.imageButton_back).setOnClickListener(new GT_Qunlishijilu_Activity$3(this));
		findViewById(R.id.btn_wenjian).setVisibility(View.GONE);
		inputEdit = (EditText) findViewById(R.id.et_shuru);
		inputEdit.setOnClickListener(new GT_Qunlishijilu_Activity$12(this));
		faceButton = (Button) findViewById(R.id.btn_biaoqing);
		moreButton = (Button) findViewById(R.id.btn_jia);
		facePanel = findViewById(R.id.Rel_biaoqing);
		morePanel = findViewById(R.id.Rel_gongneng);
		facePanel.setVisibility(View.GONE);
		morePanel.setVisibility(View.GONE);
		faceButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		findViewById(R.id.btn_luyin).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.btn_shuohua);
		recordButton.setVisibility(View.GONE);
		recordButton.setOnTouchListener(new GT_Qunlishijilu_Activity$9(this));
		recordingView = findViewById(R.id.imageluyin);
		recordingView.setVisibility(View.GONE);
		loadFaces();

		soundPlayer = new GT_Qunlishijilu_Activity$SoundPlayer(this);
		soundRecorder = new GT_Qunlishijilu_Activity$SoundRecorder(this);
		listView = (XListView) findViewById(R.id.listView1);
		adapter = new RowAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GT_Qunlishijilu_Activity$6(this));
		handler = new GT_Qunlishijilu_Activity$4(this);
		refreshList();
		if (savedInstanceState != null) { // made anew (the phone turned) with 发送失败 open: it acts on the message tapped
			selectedPosition = savedInstanceState.getInt("selectedPosition");
			content = savedInstanceState.getString("content");
			contentType = savedInstanceState.getString("contentType");
		}
		startRefreshThread();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedPosition", selectedPosition);
		outState.putString("content", content);
		outState.putString("contentType", contentType);
	}

	@Override
	protected void onDestroy() {
		// Set first, so a fetch that runs after the screen is left takes nothing.
		exitFlag = 1;
		// Either may be null when nothing was recorded or played, so only one that exists is
		// released.
		if (soundRecorder.recorder != null)
			soundRecorder.recorder.release();
		if (soundPlayer.player != null)
			soundPlayer.player.release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_biaoqing) {
			// Toggles between 0 and 1: a first tap shows the faces and hides the more panel, and a
			// second tap hides the faces again.
			faceState = faceState == 0 ? 1 : 0;
			moreState = 0;
			facePanel.setVisibility(faceState == 1 ? View.VISIBLE : View.GONE);
			morePanel.setVisibility(View.GONE);
		} else if (id == R.id.btn_jia) {
			moreState = moreState == 0 ? 1 : 0;
			faceState = 0;
			morePanel.setVisibility(moreState == 1 ? View.VISIBLE : View.GONE);
			facePanel.setVisibility(View.GONE);
		} else if (id == R.id.btn_luyin) {
			// typing is true while the text box shows; the tap swaps it for the hold-to-talk
			// button, and the next tap swaps back.
			boolean typing = recordButton.getVisibility() != View.VISIBLE;
			recordButton.setVisibility(typing ? View.VISIBLE : View.GONE);
			inputEdit.setVisibility(typing ? View.GONE : View.VISIBLE);
		} else if (id == R.id.btn_send) {
			String text = inputEdit.getText().toString();
			// Only whitespace-only input is refused; other text is sent as typed, surrounding
			// spaces included.
			if (text.trim().length() == 0) { // as the group chat refuses it
				ActionUtil.showToast(this, "不能发送空内容");
			} else {
				// sendMessage returns only once the record is stored, so the refreshList after it
				// already shows the new message.
				sendMessage(text, "text/plain");
				inputEdit.setText("");
				refreshList();
			}
		}
	}

	/** The emoticons f000... of the face panel. */
	private void loadFaces() {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < faceImages.length; i++) {
			try {
				// Looks the drawable up by its name: i = 7 gives field "f007". A missing field is
				// logged, and the grid still gets an item for its 0 id.
				faceImages[i] = R.drawable.class.getDeclaredField(String.format("f%03d", i)).getInt(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", faceImages[i]);
			items.add(item);
		}
		GridView grid = (GridView) findViewById(R.id.gridView1);
		grid.setAdapter(new SimpleAdapter(this, items, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 }));
		grid.setOnItemClickListener(new GT_Qunlishijilu_Activity$13(this));
	}

	/** Reads the stored history again and shows it, oldest first. */
	final void refreshList() {
		ArrayList stored = FileOperation.loadGroupChatting(historyPath + groupId);
		// Keyed by object identity, so each model finds its own record even if two models would
		// compare equal; this lets the records follow the models' sorted order.
		IdentityHashMap<MessageModel, Object> records = new IdentityHashMap<MessageModel, Object>();
		List<MessageModel> models = new ArrayList<MessageModel>();
		// A null history is treated as empty, which gives no rows.
		for (Object o : stored == null ? new ArrayList() : stored) {
			HashMap record = (HashMap) o;
			MessageModel model = new MessageModel();
			model.setType((String) record.get("Type"));
			model.setSign((String) record.get("Sign"));
			model.setMessage((String) record.get("Message"));
			model.setTime((String) record.get("Date"));
			model.setName((String) record.get("name"));
			model.setSenderId((String) record.get("Senderid"));
			model.setMessageId((String) record.get("messageid"));
			records.put(model, record);
			models.add(model);
		}
		Collections.sort(models, new GT_Qunlishijilu_Activity$5(this));
		// Rebuilt after the sort so that localMessages.get(i) is always the record behind
		// messageList.get(i).
		localMessages = new ArrayList();
		for (MessageModel model : models) {
			localMessages.add(records.get(model));
		}
		messageList = models;
		adapter.notifyDataSetChanged();
		// Selecting the size, one past the last index, scrolls to the bottom, where the newest
		// message is.
		listView.setSelection(messageList.size());
	}

	final void startRefreshThread() {
		new GT_Qunlishijilu_Activity$14(this).start();
	}

	/**
	 * Adds the new group messages (Gt!getNewestQunMesg) to their groups' stored histories, and to the
	 * messages list (消息) as the group chat does.
	 */
	final void fetchMessages() {
		// once left (exitFlag) it takes none: its last refresh would take them from the screens still open
		ArrayList fetched = exitFlag != 0 ? null : MyMessage_XML.parseMessages(this,
				"http://chat.example:8999/Gt!getNewestQunMesg;jsessionid=" + sessionId + "?uid=" + userId);
		// Reset before the null check, so after a failed or skipped fetch it is empty rather than
		// holding the previous batch.
		receivedMessages = new ArrayList();
		if (fetched == null) {
			return;
		}
		ArrayList stored = FileOperation.loadGroupChatting(historyPath + groupId);
		// A copy of the messages list; the changes made to it count only once it is saved and
		// handed on below.
		ArrayList summary = new ArrayList(FileOperation.getMessageList(userId + "mymessage"));
		for (Object o : fetched) {
			Mymessage_Bean message = (Mymessage_Bean) o;
			// Only group messages are handled; others are skipped here but still make fetched
			// non-empty for the save below.
			if ("群消息".equals(message.getNickname())) {
				listAmongMessages(summary, message);
				HashMap record = new HashMap();
				record.put("name", message.getToAccount());
				record.put("Message", message.getContent());
				if ("image/jpeg".equals(message.getType())) { // filed as the group chat files a picture: under img/qun/, by its name
					// The content is base64 picture data. Its bytes are saved as the group id
					// (getAvatar) followed by the time and ".jpg", and the record keeps that name
					// without ".jpg" as its Message.
					Conn.saveImage(Conn.decodeBase64(message.getContent()), message.getAvatar() + message.getTime() + ".jpg", "qun/");
					record.put("Message", message.getAvatar() + message.getTime());
				}
				record.put("Date", message.getTime());
				record.put("Senderid", message.getFromAccount());
				record.put("Type", message.getType());
				record.put("Time", message.getExtra());
				record.put("Sign", "Y");
				record.put("messageid", "" + message.getStatus());
				if (!groupId.equals(message.getAvatar())) { // another group's: filed in its own history, as the group chat files it
					ArrayList other = FileOperation.loadGroupChatting(historyPath + message.getAvatar());
					other.add(record);
					FileOperation.saveGroupChatting(other, historyPath + message.getAvatar());
					continue;
				}
				// Only messages for the open group reach its stored history and receivedMessages.
				stored.add(record);
				receivedMessages.add(record);
			}
		}
		// The history is rewritten only when this group got something.
		if (receivedMessages.size() > 0) {
			FileOperation.saveGroupChatting(stored, historyPath + groupId);
		}
		// The summary is saved and handed to MyApplication.f().b whenever anything was fetched,
		// even if only non-group messages came and it is unchanged.
		if (fetched.size() > 0) {
			FileOperation.saveMessageList(summary, userId + "mymessage");
			MyApplication.f().b(summary);
		}
	}

	/** The group's row of the messages list takes the message: one more unread, none for this group's own. */
	final void listAmongMessages(ArrayList summary, Mymessage_Bean message) {
		// Stays 0 when the group has no row yet, so its first message gives a count of 1.
		int unread = 0;
		// Runs backwards so that remove(i) shifts no row still to be visited. Every row of this
		// group is removed, and unread ends with the count of the row nearest the top, the last
		// one visited.
		for (int i = summary.size() - 1; i >= 0; i--) {
			HashMap row = (HashMap) summary.get(i);
			if ("群消息".equals(row.get("mesgtype")) && message.getAvatar().equals(row.get("qunid"))) {
				// A count that is not a number throws NumberFormatException here.
				unread = Integer.parseInt((String) row.get("count"));
				summary.remove(i);
			}
		}
		HashMap row = new HashMap();
		row.put("msgtitle", message.getThumb());
		row.put("qunname", message.getGroupId());
		row.put("messageid", "" + message.getStatus());
		row.put("senderid", message.getFromAccount());
		row.put("sendername", message.getToAccount());
		row.put("type", message.getType());
		row.put("senddate", message.getTime());
		row.put("time", message.getExtra());
		// If the group's row had "2" and the group is another one, the new row gets "3"; for the
		// open group it is always "0".
		row.put("count", "" + (groupId.equals(message.getAvatar()) ? 0 : unread + 1));
		row.put("qunid", message.getAvatar());
		row.put("mesgtype", "群消息");
		// Text is kept as the row's preview; pictures and voice get an empty preview.
		row.put("mesread", "image/jpeg".equals(message.getType()) || "audio/x-mei-aac".equals(message.getType()) ? "" : message.getContent());
		// Added at the end, so the group's row moves to the bottom of the list.
		summary.add(row);
	}

	/** Sends to the group (Qun!getSendQunMesg) and stores the message, marked N if it failed. */
	final void sendMessage(final String text, final String type) {
		final HashMap record = new HashMap();
		record.put("name", getSharedPreferences("info", MODE_PRIVATE).getString("loginName", "")); // as the group chat files its own
		record.put("Message", text);
		record.put("Date", currentTime());
		record.put("Senderid", userId);
		record.put("Type", type);
		record.put("Time", "" + duration);
		// "0" until the server returns an id for the message.
		record.put("messageid", "0");
		Thread sender = new Thread() {
			@Override
			public void run() {
				String sign = "N";
				try {
					String reply = HttpUtil.postMesRead("http://chat.example:8999/Qun!getSendQunMesg;jsessionid="
							+ sessionId + "?uid=" + userId + "&qid=" + groupId + "&type=" + type + "&time=" + duration, text);
					// Success is recognised only by the substring <status>0</status>. The id is
					// the text between the tags, 11 being the length of "<messageId>":
					// "<messageId>345</messageId>" gives "345".
					if (reply != null && reply.indexOf("<status>0</status>") >= 0) {
						sign = "Y";
						record.put("messageid", reply.substring(reply.indexOf("<messageId>") + 11, reply.indexOf("</messageId>")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// "N" covers every failure: no reply, another status, or an exception. The record
				// is stored anyway, so the 发送失败 dialog can resend or delete it.
				record.put("Sign", sign);
				// The history is reloaded just before appending, so records filed by a fetch since
				// the screen loaded are kept.
				ArrayList stored = FileOperation.loadGroupChatting(historyPath + groupId);
				stored.add(record);
				FileOperation.saveGroupChatting(stored, historyPath + groupId);
			}
		};
		sender.start();
		try {
			// join makes the send synchronous: the calling thread waits for the network call and
			// the save.
			sender.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	final String currentTime() {
		// The same pattern that onRecordStopped parses, so times made here can be read back.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The seconds of the voice message just recorded. */
	final void onRecordStopped() {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The difference in milliseconds divided by 1000, e.g. 10:00:05 to 10:00:12 gives 7000
			// / 1000 = 7.
			duration = (int) ((format.parse(recordEndTime).getTime() - format.parse(recordStartTime).getTime()) / 1000);
		} catch (Exception e) {
			// Missing or unparsable times give 0 seconds.
			duration = 0;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets this dialog; item 0 is 重新发送 and item 1 is 删除, and the choice goes
		// to GT_Qunlishijilu_Activity$8.
		return new AlertDialog.Builder(this).setTitle("发送失败")
				.setItems(new String[] { "重新发送", "删除" }, new GT_Qunlishijilu_Activity$8(this)).create();
	}

	/** One row a message: sender and date, then the text, or what kind of content it holds. */
	class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			MessageModel model = messageList.get(position);
			String text = model.getContent();
			// Pictures and voice show a label instead of their stored content, which is a file
			// name or a path.
			if ("image/jpeg".equals(model.getType())) {
				text = "[图片]";
			} else if ("audio/x-mei-aac".equals(model.getType())) {
				text = "[语音]";
			}
			// "N" is the Sign that a failed send stores.
			if ("N".equals(model.getState())) {
				text = text + "  (发送失败)";
			}
			((TextView) view.findViewById(android.R.id.text1)).setText(model.getName() + "  " + model.getTime());
			((TextView) view.findViewById(android.R.id.text2)).setText(ExpressionUtil.getExpressionString(GT_Qunlishijilu_Activity.this, text, "f[0-9][0-9][0-9]")); // faces as the group chat shows them
			return view;
		}
	}
}
