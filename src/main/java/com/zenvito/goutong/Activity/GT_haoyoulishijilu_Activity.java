/*
 * Shows the stored chat history with one friend and lets the user send text, emoji and picture
 * messages to a chat server. onCreate wires the views through initViews, reads the login name and
 * id from preferences, then calls loadMessages, which rebuilds the list from the chat list stored
 * under userId_fid. sendMessage posts to the server and appends a tagged record to the object file
 * named by the MName extra. Pictures are decoded and sent on a worker thread in run. loadReceipts
 * fetches incoming messages, raises notifications and appends them the same way. Background work
 * ends by posting to messageHandler, so the list is rebuilt on the main thread.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.chufang.utils.FileUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.goutong.Bean.GT_Receipt_Bean;
import com.zenvito.goutong.utils.MessageAdapter;
import com.zenvito.goutong.utils.MessageModel;
import com.zenvito.goutong.utils.MyFileManager;
import com.zenvito.goutong.utils.Util;
import com.zenvito.goutong.xml.GT_Receipt_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
import com.zenvito.yaya.MainActivity;
import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the click listener for the buttons wired in initViews, as the XListView pull listener,
 * and as the Runnable behind the picture upload thread that startUpload starts.
 */
public class GT_haoyoulishijilu_Activity extends Activity implements
		OnClickListener, IXListViewListener, Runnable {
	/**
	 * Extras passed in under the key "data"; fid, xingming and MName are read from it, so
	 * initViews must set it before any other method uses it.
	 */
	Bundle dataBundle;
	EditText inputEdit;
	RelativeLayout emojiLayout;
	GifImageView loadingGif;
	Button emojiButton, plusButton, speakButton, sendButton;
	private Button voiceButton, pictureButton, cameraButton, fileButton,
			clearButton;
	private TextView titleText;
	/**
	 * messageRecords holds what loadHistory read plus new entries, each a HashMap whose single key
	 * "name" maps to a tagged string; historyRecords holds the entries from
	 * FileOperation.loadChatList, keyed Date, name, Message and so on.
	 */
	protected ArrayList messageRecords, historyRecords;
	String tempName, tempText;
	private String userName, userId, friendId;
	private Button backButton;
	private XListView listView;
	private MessageModel currentMessage;
	MessageAdapter messageAdapter;
	private File pictureFile;
	/**
	 * GT_Receipt_Bean items from the last loadReceipts call; messageList holds the MessageModel
	 * items the adapter shows.
	 */
	ArrayList receiptList = new ArrayList();
	List messageList = new ArrayList();
	private GridView emojiGrid;
	RelativeLayout functionLayout;
	/**
	 * Drawable ids of the 92 emoji images, filled by loadEmojis; a lookup that fails leaves 0 at
	 * that index.
	 */
	int emojiIds[] = new int[92];
	LinearLayout mainLayout;
	/**
	 * Press and release times of speakButton in getCurrentTime's format; sendMessage turns them
	 * into the length of a voice message.
	 */
	String startTime = null, endTime = null;
	int loadState, pos, backPressed = 0;
	private static Uri photoUri = null;
	/**
	 * Panel flags: 0 means closed and -1 open; opening the emoji, plus or voice panel resets the
	 * others to 0.
	 */
	int emojiPanelOpen = 0, plusPanelOpen = 0;
	/**
	 * sourceType is 0 when the picture came from the gallery (pictureFile) and -1 when it came
	 * from the camera; run uses it to choose the file to read.
	 */
	private int voicePanelOpen = 0, sourceType = 0;

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper;
	 * worker threads post an empty message here to have loadMessages touch the views safely.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message message) {
			loadMessages();
		}
	};

	/**
	 * Returns the whole seconds by which dateStr is later than endTime, truncating any fraction.
	 * If dateStr is 90.5 s later, between is 90500 ms and 90 is returned. Equal or earlier times
	 * give -1, and so does any parse failure, including a null argument, because the exception is
	 * caught and miaos keeps its start value.
	 */
	public static int secondsBetween(String dateStr, String endTime) {
		int miaos = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		try {
			java.util.Date begin = sdf.parse(dateStr);
			java.util.Date end = sdf.parse(endTime);
			long between = (begin.getTime() - end.getTime());
			if (between > 0) {
				long miao1 = 1000;
				miaos = (int) (between / miao1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("this  is =  ", "dateStr = " + dateStr + "endTime = " + endTime
				+ " miaos = " + miaos);
		return miaos;
	}

	private void loadHistory(String fileName) {
		FileInputStream fis;
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/yaya/Object." + fileName);
			fis = new FileInputStream(file);
			ObjectInputStream ois;
			// resolveClass is overridden so that every class named in the stream is checked by
			// isRecordClass before it is loaded; a rejected name ends the read with
			// InvalidClassException, which the catch below logs.
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!isRecordClass(desc.getName())) {
						throw new InvalidClassException(desc.getName());
					}
					return super.resolveClass(desc);
				}
			};
			// On any failure messageRecords keeps its earlier value; sendMessage sets it to a new
			// empty list first, so a missing file leaves a history of just the new record.
			messageRecords = ((DBHelper1) ois.readObject()).getRecords();
			ois.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
	}

	/**
	 * Strips any leading '[' array markers. For arrays, a one-character remainder is a primitive
	 * element type such as "[I" and is accepted, and an "L...;" descriptor is unwrapped.
	 * "[[Ljava.util.HashMap;" becomes "java.util.HashMap" and passes. Any name outside DBHelper1,
	 * java.lang and java.util is refused.
	 */
	private static boolean isRecordClass(String name) {
		String n = name;
		boolean array = false;
		while (n.startsWith("[")) {
			n = n.substring(1);
			array = true;
		}
		if (array) {
			if (n.length() == 1) {
				return true;
			}
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			}
		}
		return n.equals(DBHelper1.class.getName()) || n.startsWith("java.lang.")
				|| n.startsWith("java.util.");
	}

	/**
	 * Sends one message and records it locally whatever the outcome. Empty content only shows a
	 * toast; text over 2000 characters is refused before any request. Otherwise it posts to the
	 * server, and sign Y or N in the saved record tells whether the server's status was "0". Any
	 * exception, including a reply without status tags, takes the catch path and records the
	 * message with sign N.
	 */
	final void sendMessage(String content, String contentType) {
		int timeLong = 0;
		String msg = "";
		try {
			if (content.equals("")) {
				ActionUtil.showToast(this, "输入内容不能为空");
			} else {
				if (contentType.equals("audio/x-mei-aac")) {
					// The release time goes first, so a press followed by a later release gives a
					// positive length. A missing start time gives -1 from secondsBetween, which is
					// clamped to 0.
					timeLong = secondsBetween(endTime, startTime);
					if (timeLong < 0)
						timeLong = 0;
				} else if (contentType.equals("text/plain")) {
					if (content.length() > 2000) {
						ActionUtil.showToast(this, "您输入内容字数超过限制");
						return;
					}
				}
				msg = HttpUtil.postMesRead("http://chat.example:8999/Gt!"
						+ "getSendMes?sender=" + userId
						+ "&receiver="
						+ dataBundle.getString("fid") + "&type="
						+ contentType + "&time=" + timeLong, content);
				// The offset 8 is the length of "<status>", so the substring is the text between
				// the opening and closing tags. If either tag is absent, indexOf gives -1 and
				// substring throws, which lands in the catch below.
				String success = msg.substring(msg.indexOf("<status>") + 8,
						msg.indexOf("</status>"));
				if (success.equals("0")) {
					// The file is reloaded before each append so that the new record is added
					// after the stored history rather than after a stale list; an empty MName
					// skips both the append and the save.
					messageRecords = new ArrayList();
					loadHistory(dataBundle.getString("MName"));
					HashMap hm = new HashMap();
					if (!dataBundle.getString("MName").equals("")) {
						hm.clear();
						hm.put(
								"name",
								"<time>" + Util.getTimeString() + "</time><name>"
										+ userName + "</name><neirong>"
										+ content + "</neirong><type>"
										+ contentType + "</type><timelong>"
										+ timeLong
										+ "</timelong><sign>Y</sign><filename>"
										+ ""
										+ "</filename><filesize>"
										+ ""
										+ "</filesize><fileid>"
										+ ""
										+ "</fileid><filepath>"
										+ ""
										+ "</filepath>");
						messageRecords.add(hm);
						FileOperation.saveRecords(messageRecords, dataBundle
								.getString("MName"));
					}
				} else {
					messageRecords = new ArrayList();
					loadHistory(dataBundle.getString("MName"));
					HashMap hm = new HashMap();
					if (!dataBundle.getString("MName").equals("")) {
						hm.clear();
						hm.put(
								"name",
								"<time>" + Util.getTimeString() + "</time><name>"
										+ userName + "</name><neirong>"
										+ content + "</neirong><type>"
										+ contentType + "</type><timelong>"
										+ timeLong
										+ "</timelong><sign>N</sign><filename>"
										+ ""
										+ "</filename><filesize>"
										+ ""
										+ "</filesize><fileid>"
										+ ""
										+ "</fileid><filepath>"
										+ ""
										+ "</filepath>");
						messageRecords.add(hm);
						FileOperation.saveRecords(messageRecords, dataBundle
								.getString("MName"));
					}
				}
			}
		} catch (Exception e) {
			// Unlike the branches above, this path calls saveRecords even when MName is empty; the
			// record itself is only added when MName is non-empty.
			e.printStackTrace();
			messageRecords = new ArrayList();
			loadHistory(dataBundle.getString("MName"));
			HashMap hm = new HashMap();
			if (!dataBundle.getString("MName").equals("")) {
				hm.clear();
				hm.put(
						"name",
						"<time>" + Util.getTimeString() + "</time><name>" + userName
								+ "</name><neirong>" + content
								+ "</neirong><type>" + contentType
								+ "</type><timelong>" + timeLong
								+ "</timelong><sign>N</sign><filename>" + ""
								+ "</filename><filesize>" + ""
								+ "</filesize><fileid>" + ""
								+ "</fileid><filepath>" + "" + "</filepath>");
				messageRecords.add(hm);
			}
			FileOperation
					.saveRecords(messageRecords, dataBundle.getString("MName"));
		}

	}

	/**
	 * Holds the MediaPlayer that onDestroy releases.
	 */
	private static class SoundPlayer {

		MediaPlayer player;

		public SoundPlayer() {
			player = new MediaPlayer();
		}
	}

	/**
	 * recording is set to true before the recorder is configured, so it stays true even if
	 * configuration throws.
	 */
	private static class SoundRecorder {

		MediaRecorder recorder;
		boolean recording;

		public SoundRecorder() {
			recording = true;
			try {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			} catch (Exception ex) {
				// recording stays unavailable
			}
		}
	}

	/**
	 * Posts a notification with the default sound plus a sound URI taken from the internal audio
	 * store; tapping it opens MainActivity.
	 */
	private void showNotification(String title, String tickerText) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		@SuppressWarnings("deprecation")
		Notification notification = new Notification(R.drawable.icon, "YaYa信息",
				System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.sound = Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), 0);

		notification.setLatestEventInfo(this, title, tickerText, contentIntent);
		// Every call uses id 11, so each new notification replaces the one still showing rather
		// than adding another.
		nm.notify(11, notification);
	}

	/**
	 * Reads the "data" extras first, since the title and later calls depend on them, then finds
	 * each view and attaches listeners. The function and emoji panels, the speak button and the
	 * send button all start hidden.
	 */
	private void initViews() {
		dataBundle = this.getIntent().getBundleExtra("data");
		emojiGrid = (GridView) findViewById(R.id.gridView1);
		loadingGif = (GifImageView) findViewById(R.id.imageluyin);
		loadingGif.setImageResource(R.drawable.a_03);
		clearButton = (Button) findViewById(R.id.imageButton_help);
		clearButton.setBackgroundResource(R.drawable.title_btn);
		clearButton.setText("清空");
		clearButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.Titletext);
		titleText.setText(dataBundle.getString("xingming"));
		listView = (XListView) findViewById(R.id.listView1);
		inputEdit = (EditText) findViewById(R.id.et_shuru);
		functionLayout = (RelativeLayout) findViewById(R.id.Rel_gongneng);
		functionLayout.setVisibility(View.GONE);
		emojiLayout = (RelativeLayout) findViewById(R.id.Rel_biaoqing);
		emojiLayout.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(this);
		emojiButton = (Button) findViewById(R.id.btn_biaoqing);
		emojiButton.setOnClickListener(this);
		plusButton = (Button) findViewById(R.id.btn_jia);
		plusButton.setOnClickListener(this);
		voiceButton = (Button) findViewById(R.id.btn_luyin);
		voiceButton.setOnClickListener(this);
		pictureButton = (Button) findViewById(R.id.btn_tupian);
		pictureButton.setOnClickListener(this);
		cameraButton = (Button) findViewById(R.id.btn_paizhao);
		cameraButton.setOnClickListener(this);
		fileButton = (Button) findViewById(R.id.btn_wenjian);
		fileButton.setOnClickListener(this);
		speakButton = (Button) findViewById(R.id.btn_shuohua);
		speakButton.setVisibility(View.GONE);
		speakButton.setOnClickListener(this);
		speakButton.setLongClickable(true);
		// Returning true consumes every touch, so the button's own click handling never runs for
		// these events.
		speakButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// press and release times give the length of a voice message
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startTime = getCurrentTime();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					endTime = getCurrentTime();
					break;
				}
				return true;
			}
		});
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setVisibility(View.GONE);
		sendButton.setOnClickListener(this);
		// Swaps the send and plus buttons on every edit: the send button shows only while the
		// field holds text.
		inputEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					sendButton.setVisibility(View.GONE);
					plusButton.setVisibility(View.VISIBLE);
				} else {
					sendButton.setVisibility(View.VISIBLE);
					plusButton.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// Focusing or tapping the input closes the emoji, function and voice panels and shows the
		// text field again. Both handlers do the same reset.
		inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				emojiPanelOpen = 0;
				emojiButton.setBackgroundResource(R.drawable.a_28);
				functionLayout.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);
				voicePanelOpen = 0;
				voiceButton.setBackgroundResource(R.drawable.a_30);
				speakButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
			}
		});
		inputEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				emojiPanelOpen = 0;
				emojiButton.setBackgroundResource(R.drawable.a_28);
				functionLayout.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);
				voicePanelOpen = 0;
				voiceButton.setBackgroundResource(R.drawable.a_30);
				speakButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	/**
	 * Builds the emoji grid by looking up drawable fields by name through reflection, then inserts
	 * a picked emoji as text with an image span. It runs each time the emoji panel is opened,
	 * rebuilding the adapter.
	 */
	private void loadEmojis() {
		List list = new ArrayList();
		// emoji drawable ids are read by name from the fields f000 .. f091
		for (int i = 0; i < 92; i++) {
			try {
				if (i < 10) {
					int id = Integer.parseInt(R.drawable.class
							.getDeclaredField("f00" + i).get(null).toString());
					emojiIds[i] = id;
				} else if (i < 100) {
					int id = Integer.parseInt(R.drawable.class
							.getDeclaredField("f0" + i).get(null).toString());
					emojiIds[i] = id;
				} else {
					int id = Integer.parseInt(R.drawable.class
							.getDeclaredField("f" + i).get(null).toString());
					emojiIds[i] = id;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Map map = new HashMap();
			map.put("image", emojiIds[i]);
			list.add(map);
		}
		SimpleAdapter sa = new SimpleAdapter(this, list,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView1 });
		emojiGrid.setAdapter(sa);
		emojiGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Position 7 gives the text "f007", drawn as emojiIds[7]; the text itself is what
				// gets sent.
				SpannableString emoji = new SpannableString(String.format(
						"f%03d", position));
				emoji.setSpan(new ImageSpan(GT_haoyoulishijilu_Activity.this,
						emojiIds[position]), 0, emoji.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				inputEdit.append(emoji);
			}
		});
	}


	/**
	 * Fetches incoming messages for userId, shows one notification for each, and appends each to
	 * the history file. getNickname is treated as the content type. Anything other than
	 * text/plain, image/jpeg or file is announced as a recording. An exception ends the loop, so
	 * receipts after the failing one are neither notified nor stored.
	 */
	final void loadReceipts() {
		try {
			receiptList = GT_Receipt_XML
					.loadReceipts(
							this,
							"http://chat.example:8999/"
									+ "Gt!getJsMes?receiver="
									+ userId);
			if (receiptList.size() > 0) {
				for (int i = 0; i < receiptList.size(); i++) {
					String contentType = ((GT_Receipt_Bean) receiptList.get(i))
							.getNickname();
					if (contentType.equals("text/plain")) {
						showNotification(
								((GT_Receipt_Bean) receiptList.get(i))
										.getSenderAccount(),
								((GT_Receipt_Bean) receiptList.get(i))
										.getContent());
					} else if (contentType.equals("image/jpeg")) {
						showNotification(
								((GT_Receipt_Bean) receiptList.get(i))
										.getSenderAccount(), "[图片]");
					} else if (contentType.equals("file")) {
						showNotification(
								((GT_Receipt_Bean) receiptList.get(i))
										.getSenderAccount(), "[文件]");
					} else {
						showNotification(
								((GT_Receipt_Bean) receiptList.get(i))
										.getSenderAccount(), "[录音]");
					}
					// The file is reread on every pass and saved right after the append, so each
					// receipt is written on top of what is already stored.
					loadHistory(dataBundle.getString("MName"));
					HashMap hm = new HashMap();
					if (!dataBundle.getString("MName").equals("")) {
						hm.clear();
						// The getters fill the tags in this order: getReceiverAccount into time,
						// getSenderAccount into name, getContent into neirong, getNickname into
						// type, getGroupName into timelong, getMessage into filename,
						// getMessageType into filesize and getMessageId into fileid. filepath is
						// the literal "n".
						hm.put(
								"name",
								"<time>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getReceiverAccount()
										+ "</time><name>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getSenderAccount()
										+ "</name><neirong>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getContent()
										+ "</neirong><type>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getNickname()
										+ "</type><timelong>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getGroupName()
										+ "</timelong><sign>Y</sign><filename>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getMessage()
										+ "</filename><filesize>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getMessageType()
										+ "</filesize><fileid>"
										+ ((GT_Receipt_Bean) receiptList.get(i))
												.getMessageId()
										+ "</fileid><filepath>"
										+ "n" + "</filepath>");
						messageRecords.add(hm);
					}

					FileOperation.saveRecords(messageRecords, dataBundle.getString("MName"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * run does file reading, decoding and a network call, so it is kept off the main thread.
	 */
	private void startUpload() {
		new Thread(this).start();
	}

	/**
	 * The pattern uses hh, a 12-hour field, and three spaces between date and time.
	 */
	final String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
		return df.format(new Date());
	}

	/**
	 * Ends both the pull-down refresh and the load-more indicators of the list.
	 */
	private void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Rebuilds the displayed list from the chat list stored under userId_fid, treating a missing
	 * list as empty. A record is outgoing when its name equals the login name, otherwise incoming.
	 * The list is sorted by date and given a new adapter. Any exception, such as a record with no
	 * name or date, stops the rebuild before the adapter is replaced.
	 */
	public void loadMessages() {
		try {
			messageList.clear();
			historyRecords = FileOperation.loadChatList(userId + "_"
							+ dataBundle.getString("fid"));
			if (historyRecords == null) {
				historyRecords = new ArrayList();
			}
			// The assigned new HashMap is discarded at once; each element of historyRecords must
			// be a HashMap, or the cast throws.
			for (int i = 0; i < historyRecords.size(); i++) {
				HashMap hm = new HashMap();
				hm = (HashMap) historyRecords.get(i);
				String date = (String) hm.get("Date");
				String name = (String) hm.get("name");
				String message = (String) hm.get("Message");
				String type = (String) hm.get("Type");
				String time = (String) hm.get("Time");
				String sign = (String) hm.get("Sign");
				String filename = (String) hm.get("Filename");
				String filesize = (String) hm.get("Filesize");
				String fileid = (String) hm.get("Fileid");
				String filepath = (String) hm.get("Filepath");
				if (name.equals(userName)) {
					currentMessage = new MessageModel();
					currentMessage.setIncoming(false);
					currentMessage.setMessage(message);
					currentMessage.setDate(date);
					currentMessage.setUserId(userId);
					// the same places as the chat fills them, where MessageAdapter reads them
					currentMessage.setType(userId);
					currentMessage.setTime(type);
					currentMessage.setSign(time);
					currentMessage.setFileName(sign);
					currentMessage.setFileSize(fileid);
					currentMessage.setFileId(filename);
					currentMessage.setFilePath(filesize);
					currentMessage.setName(filepath);
				} else {
					currentMessage = new MessageModel();
					currentMessage.setIncoming(true);
					currentMessage.setMessage(message);
					currentMessage.setDate(date);
					currentMessage.setUserId(friendId);
					currentMessage.setType(friendId);
					currentMessage.setTime(type);
					currentMessage.setSign(time);
					currentMessage.setFileName(sign);
					currentMessage.setFileSize(fileid);
					currentMessage.setFileId(filename);
					currentMessage.setFilePath(filesize);
					currentMessage.setName(filepath);
				}
				currentMessage.setMessageId((String) (hm.get("messageid")));
				messageList.add(currentMessage);
			}

			// Dates are compared as strings, so the order is chronological only while every date
			// shares one fixed-width, zero-padded format.
			Collections.sort(messageList,
					new Comparator<MessageModel>() {

						public int compare(MessageModel m1, MessageModel m2) {
							return m1.getDate().compareTo(m2.getDate());
						}

					});
			messageAdapter = new MessageAdapter(GT_haoyoulishijilu_Activity.this, messageList);
			listView.setAdapter(messageAdapter);
			// Scrolls to the last row, the newest message after the sort.
			listView.setSelection(listView.getAdapter().getCount() - 1);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(GT_haoyoulishijilu_Activity.this);
			listView.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches receipts on a new thread, then posts to messageHandler so that loadMessages runs on
	 * the main thread after the fetch ends.
	 */
	public void startRefreshThread() {
		new Thread() {
			@Override
			public void run() {
				loadReceipts();
				messageHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onRefresh() {
		stopListLoading();
	}

	Handler refreshHandler;

	/**
	 * Called in onCreate right after the SoundRecorder constructor has set recording to true, so
	 * there the first branch runs and the speak button reads "录音中".
	 */
	protected void updateRecordingState() {
		if (soundRecorder.recording) {
			soundRecorder.recording = true;
			speakButton.setText("录音中");
		} else {
			soundRecorder.recording = false;
		}
	}

	private SoundPlayer soundPlayer;
	SoundRecorder soundRecorder;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				try {
					Uri mImageCaptureUri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(mImageCaptureUri,
							filePathColumn, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String picturePath = cursor.getString(column_index);
					pictureFile = new File(picturePath);
					sourceType = 0;
					startUpload();
				} catch (Exception ex) {
					Log.e("Chatting_Activity", ex.toString());
				}
			} else if (requestCode == 1) {
				sourceType = -1;
				startUpload();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back button and the back key both set backPressed and finish.
		switch (v.getId()) {
		case R.id.imageButton_back:
			backPressed = 1;
			finish();
			break;
		case R.id.imageButton_help:
			// Clearing saves an empty list under the same userId_fid key that loadMessages reads,
			// then reloads, so the list shows empty at once.
			ArrayList empty = new ArrayList();
			FileOperation.saveChatList(empty, userId + "_"
					+ dataBundle.getString("fid"));
			ActionUtil.showToast(this, "历史记录已清空");
			loadMessages();
			break;
		case R.id.btn_biaoqing:
			if (emojiPanelOpen == 0) {
				hideKeyboard();
				emojiPanelOpen = -1;
				emojiButton.setBackgroundResource(R.drawable.a_15);
				emojiLayout.setVisibility(View.VISIBLE);
				functionLayout.setVisibility(View.GONE);
				plusPanelOpen = 0;
				plusButton.setBackgroundResource(R.drawable.a_17);
				loadEmojis();
			} else {
				emojiPanelOpen = 0;
				emojiButton.setBackgroundResource(R.drawable.a_28);
				emojiLayout.setVisibility(View.GONE);
				functionLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_jia:
			if (plusPanelOpen == 0) {
				hideKeyboard();
				plusPanelOpen = -1;
				plusButton.setBackgroundResource(R.drawable.a_29);
				functionLayout.setVisibility(View.VISIBLE);
				emojiLayout.setVisibility(View.GONE);
				emojiPanelOpen = 0;
				emojiButton.setBackgroundResource(R.drawable.a_28);
			} else {
				plusPanelOpen = 0;
				plusButton.setBackgroundResource(R.drawable.a_17);
				functionLayout.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_send:
			try {
				// The input is cleared and the list reloaded even when sendMessage refused the
				// text.
				sendMessage(inputEdit.getText().toString(), "text/plain");
			} catch (Exception e) {
				e.printStackTrace();
			}
			inputEdit.setText(null);
			loadMessages();
			break;
		case R.id.btn_luyin:
			if (voicePanelOpen == 0) {
				hideKeyboard();
				voicePanelOpen = -1;
				voiceButton.setBackgroundResource(R.drawable.a_48);
				speakButton.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);
				functionLayout.setVisibility(View.GONE);
				emojiPanelOpen = 0;
				plusPanelOpen = 0;
				plusButton.setBackgroundResource(R.drawable.a_17);
				emojiButton.setBackgroundResource(R.drawable.a_28);
			} else {
				voicePanelOpen = 0;
				voiceButton.setBackgroundResource(R.drawable.a_30);
				speakButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				emojiLayout.setVisibility(View.GONE);
				functionLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_tupian: {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.putExtra("return-data", true);
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 2);
		}
			break;
		case R.id.btn_wenjian:
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("fid", dataBundle.getString("fid"));
			b.putString("xingming", dataBundle.getString("xingming"));
			b.putString("MName", dataBundle.getString("MName"));
			intent.putExtra("data", b);
			intent.setClass(GT_haoyoulishijilu_Activity.this, MyFileManager.class);
			startActivity(intent);
			break;
		case R.id.btn_paizhao: {
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			// photoUri is static, so the capture target survives on the class rather than on this
			// instance.
			photoUri = Uri.fromFile(FileUtil.createFile("chuangsong"));
			i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(i, 1);
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chatting_layout);
		MyApplication.f().a(this);
		initViews();
		mainLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
		mainLayout.setVisibility(View.GONE);
		soundPlayer = new SoundPlayer();
		soundRecorder = new SoundRecorder();
		updateRecordingState();
		SharedPreferences sharedata = this.getSharedPreferences("info",
				Activity.MODE_PRIVATE);
		userName = sharedata.getString("loginName", "");
		userId = sharedata.getString("userId", "");
		friendId = dataBundle.getString("fid");
		titleText.setText(dataBundle.getString("xingming"));
		loadState = 0;
		loadMessages();
		refreshHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:
			final CharSequence[] items = { "重发", "删除消息" };
			builder.setTitle("选择").setItems(items,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
						}
					});
		}
		return builder.create();
	}

	@Override
	protected void onDestroy() {
		if (soundRecorder.recorder != null)
			soundRecorder.recorder.release();
		if (soundPlayer.player != null)
			soundPlayer.player.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = 1;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	// decodes the chosen or captured picture and sends it as image/jpeg
	@Override
	public void run() {
		FileInputStream fs;
		try {
			String fileName = "";
			// A gallery pick reads pictureFile; a camera capture reads the fixed path under
			// external storage.
			if (sourceType == 0) {
				fileName = pictureFile.getAbsolutePath();
			} else {

				fileName = Environment.getExternalStorageDirectory()
						+ "/woliao/head/" + "chuangsong.jpg";
			}
			fs = new FileInputStream(fileName);
			Options bitmapFactoryOptions = new Options();
			bitmapFactoryOptions.inTempStorage = new byte[100 * 1024];
			bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmapFactoryOptions.inPurgeable = true;
			// With a sample size of 4, each side is quartered, so a 4000×3000 photo decodes to
			// 1000×750. At RGB_565's 2 bytes per pixel that is about 1.5 MB. OOM while encoding or
			// sending is caught on its own so the thread still reaches the post below.
			bitmapFactoryOptions.inSampleSize = 4;
			bitmapFactoryOptions.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeStream(fs, null,
					bitmapFactoryOptions);

			try {
				String base64String = Conn.encodeBitmapToBase64(bitmap);
				sendMessage(base64String, "image/jpeg");
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posted whether or not the send succeeded, so the list is always reloaded on the main
		// thread after an upload attempt.
		messageHandler.sendEmptyMessage(0);
	}

	// the history holds no more than it shows: 查看更多 ends at once, as the pull-down (onRefresh) does
	public void onLoadMore() {
		stopListLoading();
	}
}
