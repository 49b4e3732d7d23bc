/*
 * Runs a meeting group chat screen. It loads message records from a local database or from the
 * server, turns them into list rows, and sends text with emoji tags, recorded audio and photos to
 * the server. Loading and sending run on worker threads that add to the shared messageBeans list
 * and messageIdMap, then post codes to uiHandler: code 2 rebuilds messageModels and refreshes the
 * XListView, and code 7 only ends the pull animations. Each send attempt is also appended to a
 * per-meeting object file on external storage, marked Y or N by the server result. Photo picking
 * and camera capture go through onActivityResult, which hands the image to run() on a new thread.
 */
package com.zenvito.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.database.MeetingMsgDAO;
import com.zenvito.databean.DBHelper1;
import com.zenvito.goutong.Bean.GT_Receipt_Bean;
import com.zenvito.goutong.utils.MeetingMessageAdapter;
import com.zenvito.goutong.utils.MessageModel;
import com.zenvito.goutong.utils.Util;
import com.zenvito.goutong.xml.GT_Receipt_XML;
import com.zenvito.goutong.xml.MeetingMsg_XML;
import com.zenvito.newgongneng.MyScrollLayout;
import com.zenvito.newgongneng.OnViewChangeListener;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.tools;
import com.zenvito.news.XListView;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.custom.CustomEditText;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("unused")
public class Meeting_zhuchihuiyi_Activity extends Activity implements View.OnClickListener, OnViewChangeListener, XListView.IXListViewListener, Runnable {

	/**
	 * Set by the camera button to a fixed file under woliao/head. run() reads that same path back
	 * when imageSource is -1.
	 */
	static Uri photoUri = null;
	Button voiceButton;
	CustomEditText inputText;
	private Button pictureButton;
	Button speakButton, emojiButton, addButton, sendButton;
	RelativeLayout emojiLayout, functionLayout;
	private RelativeLayout titleLanLayout;
	private GridView emojiGrid1, emojiGrid2, emojiGrid3, emojiGrid4, emojiGrid5, emojiGrid6, emojiGrid7;
	/**
	 * Holds one indicator per page of scrollLayout. The current page's indicator is disabled and
	 * every other one is enabled.
	 */
	private ImageView[] pageIndicators;
	private int pageCount;
	private int currentPage;
	/**
	 * meetingId comes from the intent bundle and keys database records. groupId goes into the
	 * send, page and sync requests.
	 */
	int meetingId;
	String meetingName, groupId;
	/**
	 * Gates sending in startSendThread. The value 3, or a blank value, makes the cansendmessage
	 * preference decide.
	 */
	private String meetingState;

	/**
	 * Read from the info preferences in onCreate and appended as jsessionid to every server
	 * address.
	 */
	private String sessionId;
	private LinearLayout bottomLayout;
	/**
	 * The gallery image resolved in onActivityResult. run() reads it when imageSource is 0.
	 */
	private File photoFile;
	private MyScrollLayout scrollLayout;

	/**
	 * Each entry is a map whose name value is a tagged string of time, sender, content, sender id,
	 * type, duration and a Y/N sign. sendMessage reloads the list from the meeting's object file,
	 * appends one entry and saves it back.
	 */
	protected ArrayList pendingMessages;
	/**
	 * Raw message records in arrival order: database rows, fetched pages and newly sent messages.
	 * refreshMessageList renders them, and several worker threads append to the list.
	 */
	ArrayList<GT_Receipt_Bean> messageBeans;
	String lastText, pendingText;
	int messageCount;
	private ArrayList draftList;
	/**
	 * Main-thread handler assigned at the end of onCreate. It handles 2 (rebuild the list and stop
	 * animations), 7 (stop animations) and 17 (toast msg.obj).
	 */
	Handler uiHandler;
	private Bundle intentData;
	/**
	 * With 0, the database is read first and the server is asked only when the database holds
	 * nothing. Any other value goes to the server directly.
	 */
	int loadMode;
	GifImageView loadingGif;
	MeetingMessageAdapter messageAdapter;
	XListView messageListView;
	Meeting_zhuchihuiyi_Activity.SoundRecorder soundRecorder;
	private Meeting_zhuchihuiyi_Activity.SoundPlayer soundPlayer;
	private Button cameraButton;
	private Button helpButton;
	private Button backButton;
	int finishFlag = 0;
	private String loginName;
	private String userId;
	/**
	 * The last page returned by GT_Receipt_XML, after image payloads have been written to files
	 * and blanked.
	 */
	private ArrayList<GT_Receipt_Bean> fetchedMessages = new ArrayList();
	private MessageModel currentMessage;
	/**
	 * The rows the adapter shows. refreshMessageList clears and rebuilds this list from
	 * messageBeans on every refresh, sorted by numeric id.
	 */
	List messageModels = new ArrayList();
	/**
	 * The emoji arrays are read only for their lengths: 35 per page for the first six pages and 33
	 * for the seventh, 243 in all. These lengths fix each grid's range of global emoji indexes.
	 */
	int[] emojiIds1 = new int[35];
	int[] emojiIds2 = new int[35];
	int[] emojiIds3 = new int[35];
	int[] emojiIds4 = new int[35];
	int[] emojiIds5 = new int[35];
	int[] emojiIds6 = new int[35];
	private int[] emojiIds7 = new int[33];
	String TAG = "com.zenvito.meeting.Meeting_zhuchihuiyi_Activity";
	/**
	 * Keys are message ids as strings (getCount() plus ""). The map stops the same server record
	 * from being added to messageBeans twice.
	 */
	HashMap messageIdMap = new HashMap();
	/**
	 * Set after the first database query that returns a list, so later loadMessagesFromDb calls do
	 * nothing.
	 */
	private boolean messagesLoaded = false;
	int pageSize = 10;
	int pageStep = 1;
	boolean loadingMore = false;
	/**
	 * When true, a refresh selects the last row. When false, it restores lastScrollPosition, which
	 * the scroll listener keeps as the first visible row.
	 */
	boolean autoScroll = true;
	int lastScrollPosition = 0;
	int retryCount = 0;
	private ArrayList<GT_Receipt_Bean> deletedMessages = new ArrayList();
	int maxMessages = 10;
	/**
	 * The first messageBeans index that refreshMessageList turns into rows.
	 */
	int loadIndex = 0;
	/**
	 * Stamped by the speak button on press and on release with currentTimeString. sendMessage
	 * derives the audio duration from the pair.
	 */
	String startTime = null;
	String endTime = null;
	int pendingStatus = 0;
	int replyStatus = 0;
	int uploadStatus = 0;
	int serverStatus = -1;
	/**
	 * Set to 0 when the meeting-model response carries 0 between its model tags, and to -1
	 * otherwise.
	 */
	int modelStatus = -1;
	/**
	 * The ids of the last and first beans after a database load. An empty load copies
	 * firstMessageId into lastMessageId.
	 */
	int lastMessageId = 0;
	int firstMessageId = 0;
	/**
	 * Read by startLoadThread to choose between posting code 2 and code 7 after a load.
	 */
	String loadDirection = "up";
	/**
	 * 0 when the image comes from the gallery (photoFile). -1 when it comes from the camera file.
	 */
	int imageSource = 0;
	/**
	 * Set to 1 by run() when decoding, encoding or sending the image fails. pollHandler then skips
	 * its adapter refresh.
	 */
	int uploadFailed = 0;

	/**
	 * Parses both strings with the yyyy-MM-dd HH:mm:ss pattern and returns the whole seconds by
	 * which date1 is later than date2, truncated: a gap of 90500 ms gives 90. It returns -1 when
	 * date1 is not later, equal times included, and when either string fails to parse, because the
	 * exception is caught and seconds keeps its starting value.
	 */
	public static int secondsBetween(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		int seconds = -1;
		try {
			Date fromDate = sdf.parse(date1);
			Date toDate = sdf.parse(date2);
			long from = fromDate.getTime();
			long to = toDate.getTime();
			long diff = from - to;
			if (diff > 0L) {
				seconds = (int) (diff / 1000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("this  is =  ", "dateStr = " + date1 + "endTime = " + date2
				+ " miaos = " + seconds);
		return seconds;
	}

	/**
	 * Zero-pads the index to three digits after f: 7 gives f007, 42 gives f042 and 210 gives f210.
	 * The emoji grid handlers insert the result as the src of an img tag.
	 */
	public static String emojiResourceName(int id) {
		String emojiName = "";
		if (id < 10) {
			emojiName = "f00" + id;
		} else if (id < 100) {
			emojiName = "f0" + id;
		} else {
			emojiName = "f" + id;
		}
		return emojiName;
	}

	/**
	 * Posts one message to the server and records the outcome. It runs only on worker threads (the
	 * send thread, the audio thread and run()), which is why the adapter update below is wrapped
	 * in runOnUiThread. Every attempt that passes the input checks appends an entry to the
	 * meeting's object file: sign Y after status 0, and N after any other status or an exception.
	 */
	private void sendMessage(String info, String type) {
		String res = "";
		int timelong = 0;

		try {

			// For audio, timelong becomes the seconds between press and release. A -1 from
			// secondsBetween leaves it at 0.
			if (type.equals("audio/x-mei-aac")) {
				int seconds = secondsBetween(endTime, startTime);
				if (seconds >= 0) {
					timelong = seconds;
				}
			} else if (type.equals("text/plain")) {
				// Text is limited to 2000 characters and must not be blank. Both checks show a
				// toast and return before any network call, and the send button applies the same
				// checks before it starts the thread.
				if (info.length() > 2000) {
					ActionUtil.showToast(
							Meeting_zhuchihuiyi_Activity.this, "输入内容过长");
					return;
				}
				if ((info == null) || (info.trim().length() == 0)) {
					ActionUtil.showToast(
							Meeting_zhuchihuiyi_Activity.this,
							"不能发送空内容");
					return;
				}
			}

			// The message body goes as post content. Group, MIME type and duration travel in the
			// query string.
			String address = "http://www.jalvonex.cn:8999/mt!getSendMeetMesg;jsessionid=" + sessionId
					+ "?groupid=" + groupId + "&msgtype=" + type
					+ "&msgtime=" + timelong;

			res = HttpUtil.postMessageContent(address, info);

			// 8 is the length of the status opening tag, so the substring is the text between the
			// tags. If either tag is missing, indexOf returns -1, substring throws, and the outer
			// catch records the message with sign N.
			int a = res.indexOf("<status>");
			int b = res.indexOf("</status>");
			String status = res.substring(a + 8, b);
			if (status.equals("0")) {
				// Starts from an empty list. loadCachedMessages replaces it with the saved list
				// when the file can be read, so earlier entries are kept and the new one is
				// appended.
				pendingMessages = new ArrayList();
				loadCachedMessages(meetingName);

				Map message = new HashMap();
				// An empty meeting name leaves no file key, so nothing is cached.
				if (!meetingName.equals("")) {
					message.clear();
					message.put("name", "<time>" + Util.getCurrentTime() + "</time><name>"
							+ loginName + "</name><neirong>" + info
							+ "</neirong><senderid>" + userId
							+ "</senderid><tmid>0</tmid><type>" + type
							+ "</type><timelong>" + timelong
							+ "</timelong><sign>Y</sign>");
					pendingMessages.add(message);

					FileOperation.saveObject(pendingMessages,
							meetingName);
				}

				try {
					// 7 is the length of the msgid opening tag. Any failure from here down is
					// caught locally, so the Y entry already saved stays even if the local record
					// is never built.
					int msgIde = res.indexOf("<msgid>");
					int msgIdf = res.indexOf("</msgid>");
					String msgId = res.substring(msgIde + 7, msgIdf);

					// The bean's fields serve as storage slots. count holds the message id,
					// sendTime the meeting id, status the group id, readTime the sender's user id,
					// receiverAccount the send time, groupName the duration (0 for non-audio) and
					// nickname the MIME type. refreshMessageList reads them back with this same
					// layout.
					GT_Receipt_Bean msg = new GT_Receipt_Bean();
					msg.setCount(Integer.parseInt(msgId));
					msg.setSendTime("" + meetingId);
					msg.setStatus(Integer.parseInt(groupId));
					msg.setSenderAccount(loginName);
					msg.setContent(info);
					msg.setReadTime("" + userId);
					msg.setReceiverAccount(Util.getCurrentTime());
					if (type.equals("audio/x-mei-aac")) {
						msg.setGroupName("" + timelong);
					} else {
						msg.setGroupName("0");
					}
					msg.setNickname(type);

					MeetingMsgDAO dao = new MeetingMsgDAO(this);
					dao.insertReceipt(msg);

					// Matches the row refreshMessageList would build from msg. type holds the user
					// id, time the MIME type and sign the duration, and setSelf(false) matches its
					// branch for beans whose readTime equals userId.
					MessageModel messageModel = new MessageModel();
					messageModel.setSelf(false);
					messageModel.setMessage(info);
					messageModel.setMessageId(msgId);
					messageModel.setDate(Util.getCurrentTime());
					messageModel.setSenderId(loginName);
					messageModel.setType("" + userId);
					messageModel.setSign(msg.getGroupName());
					messageModel.setTime(type);
					messageModel.setFileName("Y");

					// The adapter exists only after the first refreshMessageList. Before that, the
					// message reaches the screen on the next refresh through messageBeans.
					if (messageAdapter != null) {
						autoScroll = true;
						runOnUiThread(new Runnable() { public void run() { // sent from worker threads
						messageAdapter.addMessage(messageModel);
						messageListView
								.smoothScrollToPosition(messageAdapter
										.getCount());
						} });
					}

					// Keeps messageBeans in step with the database, so a later refresh rebuilds
					// the same row. The refresh drops the duplicate id the adapter already shows.
					messageBeans.add(msg);

					// For images, Conn.renameTempImage receives the name msgId plus .JPG and the
					// Meeting/ folder, so the local picture file is named after the server id.
					if (type.equals("image/jpeg")) {
						Conn.renameTempImage(msgId + ".JPG", "Meeting/");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A non-zero status only caches the entry with sign N. Nothing is added to the
				// list or to the database.
				pendingMessages = new ArrayList();
				loadCachedMessages(meetingName);

				Map message = new HashMap();
				if (!meetingName.equals("")) {
					message.clear();
					message.put("name", "<time>" + Util.getCurrentTime() + "</time><name>"
							+ loginName + "</name><neirong>" + info
							+ "</neirong><senderid>" + userId
							+ "</senderid><tmid>0</tmid><type>" + type
							+ "</type><timelong>" + timelong
							+ "</timelong><sign>N</sign>");
					pendingMessages.add(message);

					FileOperation.saveObject(pendingMessages,
							meetingName);
				}
			}
		} catch (Exception e) {
			// Network errors and missing tags land here, and the entry is cached the same way with
			// sign N.
			e.printStackTrace();

			pendingMessages = new ArrayList();
			loadCachedMessages(meetingName);

			Map message = new HashMap();
			if (!meetingName.equals("")) {
				message.clear();
				message.put("name", "<time>" + Util.getCurrentTime() + "</time><name>"
						+ loginName + "</name><neirong>" + info
						+ "</neirong><senderid>" + userId
						+ "</senderid><tmid>0</tmid><type>" + type
						+ "</type><timelong>" + timelong
						+ "</timelong><sign>N</sign>");
				pendingMessages.add(message);

				FileOperation.saveObject(pendingMessages,
						meetingName);
			}
		}
	}

	// 滚动页面对应的点切换
	private void selectPage(int page) {
		// Ignores pages outside 0 to pageCount-1 and the page already shown. The old indicator is
		// re-enabled before the new one is disabled, so exactly one indicator stays disabled.
		if (page < 0)
			return;
		if (page > pageCount - 1)
			return;
		if (currentPage == page)
			return;
		pageIndicators[currentPage].setEnabled(true);
		pageIndicators[page].setEnabled(false);
		currentPage = page;
	}

	/**
	 * Records microphone audio to an AMR file. run() is started on its own thread when the speak
	 * button is pressed, and the touch handler calls stopRecord() on release.
	 */
	class SoundRecorder implements Runnable {

		/**
		 * Becomes true only after start() succeeds. stopRecord calls stop() only then, because
		 * stopping a recorder that never started throws.
		 */
		public boolean isRecording = false;

		MediaRecorder recorder;

		String outputFile;

		public SoundRecorder() {
		}

		public void run() {
			// Files go under yaya/audio on external storage, the same folder SoundPlayer reads
			// from. mkdirs creates missing parent folders.
			String workPath = Environment.getExternalStorageDirectory().toString() + "/yaya/audio";
			File dir = new File(workPath);
			try {
				if (!dir.exists()) {
					dir.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// The current millisecond time names the file. The release handler reads
				// outputFile to find it.
				outputFile = workPath + "/" + System.currentTimeMillis() + ".amr";
				recorder.setOutputFile(outputFile);
				recorder.prepare();
				recorder.start();
				isRecording = true;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * Releases the recorder whether or not recording started, then clears both fields, so a
		 * second call only resets isRecording.
		 */
		void stopRecord() {
			if (recorder != null) {
				try {
					if (isRecording) {
						recorder.stop();
					}
					recorder.release();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				recorder = null;
			}
			isRecording = false;
		}
	}

	/**
	 * Plays files from yaya/audio with a single MediaPlayer that is created on first use.
	 * onDestroy releases it.
	 */
	class SoundPlayer implements MediaPlayer.OnCompletionListener {

		MediaPlayer player;
		FileInputStream fis;

		public SoundPlayer() {
		}

		public void onCompletion(MediaPlayer mp) {
			Log.i("SoundPlayer", "play completion OK！");
		}

		/**
		 * reset() before setDataSource lets the same player take a new file after an earlier one.
		 * Any failure only logs the file name.
		 */
		public void startPlay(String fileName) {
			try {
				if (player == null) {
					player = new MediaPlayer();
					player.setOnCompletionListener(this);
				}
				String workPath = Environment.getExternalStorageDirectory()
						.toString() + "/yaya/audio";
				this.fis = new FileInputStream(workPath + "/" + fileName);
				player.reset();
				player.setDataSource(this.fis.getFD());
				player.prepare();
				player.start();
			} catch (Exception e) {
				Log.i("SoundPlayer", "开始播放失败！" + fileName);
			}
		}

		public void stopPlay() {
			if (player != null) {
				player.stop();
			}
		}
	}

	/**
	 * Loads one batch into messageBeans. With loadMode 0, the database is read first and the
	 * server is asked only if messageBeans is still empty. Otherwise fetchMessagesFromServer pages
	 * relative to messageId and syncMessagesFromServer fills in ids missing locally. Exceptions
	 * are caught here, so callers cannot tell a failed load from an empty one.
	 */
	final void loadMessages(int messageId, String direction) {
		try {
			if (loadMode == 0) {
				loadMessagesFromDb();
			} else {
				fetchMessagesFromServer(messageId, direction);
				syncMessagesFromServer();
			}
			if (loadMode == 0) {
				if (messageBeans.size() == 0) {
					fetchMessagesFromServer(messageId, direction);
					syncMessagesFromServer();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the DBHelper1 saved under yaya/Object plus the meeting name and takes its list as
	 * pendingMessages. On a missing file or any read error, OutOfMemoryError included,
	 * pendingMessages keeps whatever the caller assigned.
	 */
	private void loadCachedMessages(String name) {
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/yaya/Object." + name);
			FileInputStream fileInputStream = new FileInputStream(file);

			ObjectInputStream objectInputStream = new ObjectInputStream(
					fileInputStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			DBHelper1 db = (DBHelper1) objectInputStream
					.readObject();
			pendingMessages = db.getList();

			objectInputStream.close();
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page of group messages next to a known message id, merges the new ones into
	 * messageBeans and messageIdMap, and stores the page in the database. A meeting-model request
	 * runs first and sets modelStatus.
	 */
	private void fetchMessagesFromServer(int messageId, String direction) {
		String res = "", receiptHeader = "";
		serverStatus = -1;

		String address = "http://www.jalvonex.cn:8999/mt!getMeetingModel;jsessionid="
				+ sessionId + "?meetingid=" + meetingId;
		res = HttpUtil.postUrlWithQuery(address);
		// 7 is the length of the model opening tag. A response without these tags throws here, and
		// loadMessages catches it, which also skips the sync that would follow.
		int a = res.indexOf("<model>");
		int b = res.indexOf("</model>");
		String status = res.substring(a + 7, b);
		if (status.equals("0")) {
			modelStatus = 0;
		} else {
			modelStatus = -1;
		}
		// Whenever beans are already held, the page anchor replaces the messageId argument. A down
		// request pages from the first bean's id, and any other direction pages from the last
		// bean's id. The argument is used only when the list is empty, for example the 1 passed by
		// onLoadMore.
		if (direction != null && direction.equalsIgnoreCase("down")) {
			if (messageBeans != null && messageBeans.size() != 0) {
				GT_Receipt_Bean bean = messageBeans.get(0);
				messageId = bean.getCount();
			}
		} else {
			if (messageBeans != null && messageBeans.size() != 0) {
				GT_Receipt_Bean bean = messageBeans.get(messageBeans.size() - 1);
				messageId = bean.getCount();
			}
		}

		receiptHeader = "http://www.jalvonex.cn:8999/mt!getMeetMesgListForPageExs;jsessionid="
				+ sessionId
				+ "?meetgroupId="
				+ groupId
				+ "&messageId="
				+ messageId
				+ "&flag=" + direction;

		fetchedMessages = new ArrayList();
		fetchedMessages = GT_Receipt_XML.loadReceipts(this,
				receiptHeader);

		if (fetchedMessages.size() > 0) {
			for (int i = 0; i < fetchedMessages.size(); i++) {
				// Image payloads arrive as Base64 in the content. The decoded bitmap is saved as
				// the id plus .JPEG under Meeting/, and the content is then replaced by a single
				// space, which keeps the large string out of messageBeans and the database.
				if (fetchedMessages.get(i).getNickname().equals("image/jpeg")) {
					try {
						String content = fetchedMessages.get(i).getContent();
						if (content != null && content.length() != 0) {
							Conn.saveBitmap(Conn.decodeBase64ToBitmap(content),
									fetchedMessages.get(i).getCount() + ".JPEG", "Meeting/");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					fetchedMessages.get(i).setContent(" ");
				}
				GT_Receipt_Bean bean = fetchedMessages.get(i);
				// A bean whose id string is already in the map is skipped, so repeated pages do
				// not duplicate rows.
				if (!messageIdMap.containsKey(bean.getCount() + "")) {
					messageBeans.add(bean);
					messageIdMap.put(bean.getCount() + "", bean);
				}
			}
			MeetingMsgDAO dao = new MeetingMsgDAO(this);
			if (fetchedMessages != null && fetchedMessages.size() > 0) {
				// The whole fetched page, including ids skipped above, is handed to insertReceipts
				// under the meeting id.
				dao.insertReceipts(fetchedMessages, meetingId + "");
			}
		}
	}

	/**
	 * Binds the input area and its panels. The emoji panel and the function panel exclude each
	 * other: opening one hides the other and the keyboard. The voice button swaps the speak button
	 * against the text box and send button.
	 */
	private void initViews() {
		intentData = getIntent().getBundleExtra("data");
		emojiGrid1 = (GridView) findViewById(R.id.gridView1);
		emojiGrid2 = (GridView) findViewById(R.id.gridView2);
		emojiGrid3 = (GridView) findViewById(R.id.gridView3);
		emojiGrid4 = (GridView) findViewById(R.id.gridView4);
		emojiGrid5 = (GridView) findViewById(R.id.gridView5);
		emojiGrid6 = (GridView) findViewById(R.id.gridView6);
		// Grids 6 and 7 get a transparent selector, so a tap on them shows no highlight.
		emojiGrid6.setSelector(new ColorDrawable(Color.TRANSPARENT));
		emojiGrid7 = (GridView) findViewById(R.id.gridView7);
		emojiGrid7.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initEmojiGrid1();
		initEmojiGrid2();
		initEmojiGrid3();
		initEmojiGrid4();
		initEmojiGrid5();
		initEmojiGrid6();
		initEmojiGrid7();
		loadingGif = (GifImageView) findViewById(R.id.imageluyin);
		loadingGif.setImageResource(R.drawable.a_03);
		messageListView = (XListView) findViewById(R.id.listView1);
		inputText = (CustomEditText) findViewById(R.id.et_shuru);
		inputText.setMovementMethod(new ScrollingMovementMethod());
		functionLayout = (RelativeLayout) findViewById(R.id.Rel_gongneng);
		functionLayout.setVisibility(View.GONE);
		emojiLayout = (RelativeLayout) findViewById(R.id.Rel_biaoqing);
		emojiLayout.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(this);
		emojiButton = (Button) findViewById(R.id.btn_biaoqing);
		emojiButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (emojiLayout.getVisibility() == View.VISIBLE) {
					emojiLayout.setVisibility(View.GONE);
					emojiButton
							.setBackgroundResource(R.drawable.gt_insert_face_btn);
				} else {
					functionLayout.setVisibility(View.GONE);
					hideKeyboard();
					emojiLayout.setVisibility(View.VISIBLE);
					emojiButton
							.setBackgroundResource(R.drawable.gt_insert_face_on);
				}
			}
		});
		addButton = (Button) findViewById(R.id.btn_jia);
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (functionLayout.getVisibility() == View.VISIBLE) {
					functionLayout.setVisibility(View.GONE);
				} else {
					emojiLayout.setVisibility(View.GONE);
					hideKeyboard();
					functionLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		voiceButton = (Button) findViewById(R.id.btn_luyin);
		voiceButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (functionLayout.getVisibility() == View.VISIBLE) {
					functionLayout.setVisibility(View.GONE);
				}
				// Voice mode needs mounted external storage because recordings are written there.
				// Without it, the button only shows a toast.
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					hideKeyboard();
					if (speakButton.getVisibility() == View.VISIBLE) {
						speakButton.setVisibility(View.GONE);
						voiceButton
								.setBackgroundResource(R.drawable.gt_keyboard);
						inputText.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.VISIBLE);
					} else {
						speakButton.setVisibility(View.VISIBLE);
						voiceButton
								.setBackgroundResource(R.drawable.gt_voice_btn);
						inputText.setVisibility(View.GONE);
						sendButton.setVisibility(View.GONE);
					}
					emojiLayout.setVisibility(View.GONE);
					emojiButton
							.setBackgroundResource(R.drawable.gt_insert_face_btn);
				} else {
					ActionUtil.showToast(Meeting_zhuchihuiyi_Activity.this, "无法检测到内存卡，无法发送语音！");
				}
			}
		});
		pictureButton = (Button) findViewById(R.id.btn_tupian);
		pictureButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				functionLayout.setVisibility(View.GONE);
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					// The picked image comes back to onActivityResult with request code 2.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, 2);
				} else {
					ActionUtil.showToast(Meeting_zhuchihuiyi_Activity.this, "无法检测到内存卡，无法发送图片！");
				}
			}
		});
		cameraButton = (Button) findViewById(R.id.btn_paizhao);
		cameraButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				functionLayout.setVisibility(View.GONE);
				try {
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						// the photo is read back from this path once the camera returns
						File dir = new File(Environment.getExternalStorageDirectory()
								+ "/woliao/head");
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// Uses request code 1. The camera writes into photoUri, so
						// onActivityResult needs nothing from the returned intent for this case.
						photoUri = Uri.fromFile(new File(dir, "chuangsong.jpg"));
						Intent cameraintent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
								photoUri);
						startActivityForResult(cameraintent, 1);
					} else {
						ActionUtil.showToast(Meeting_zhuchihuiyi_Activity.this,
								"无法检测到内存卡，无法发送图片！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ActionUtil.showToast(Meeting_zhuchihuiyi_Activity.this,
							"无法拍照！请检测SD卡是否可用");
				}
			}
		});
		speakButton = (Button) findViewById(R.id.btn_shuohua);
		speakButton.setVisibility(View.GONE);
		speakButton.setLongClickable(true);
		// A press stamps startTime and starts a new recorder thread. A release stops the recorder,
		// stamps endTime and sends the file from another thread. Returning false leaves the event
		// to the button's own handling.
		speakButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					try {
						startTime = currentTimeString();
						soundRecorder = new Meeting_zhuchihuiyi_Activity.SoundRecorder();

						new Thread(soundRecorder).start();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					try {
						// stopRecord must run before the file is read, so the recorder has
						// finished writing. soundRecorder is the one created at the latest press.
						soundRecorder.stopRecord();
						endTime = currentTimeString();
						final String fileName = soundRecorder.outputFile;
						if (fileName != null) {
							new Thread() {
								public void run() {
									try {
										File file = new File(fileName);
										FileInputStream fileInputStream = new FileInputStream(
												file);
										// Reads until the buffer is full or read returns -1,
										// because a single read may return fewer bytes than
										// requested.
										byte[] data = new byte[(int) file.length()];
										int offset = 0;
										while (offset < data.length) {
											int read = fileInputStream.read(data, offset, data.length - offset);
											if (read < 0) {
												break;
											}
											offset += read;
										}
										fileInputStream.close();
										// Base64 turns the audio into text, so it can travel as
										// the same post body that text messages use.
										String audio = Base64.encodeToString(data, Base64.DEFAULT);
										sendMessage(audio, "audio/x-mei-aac");
									} catch (Exception exception) {
										exception.printStackTrace();
									}
								}
							}.start();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;
				}
				}
				return false;
			}
		});
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setVisibility(View.GONE);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				// The keyboard is hidden here only when the window's soft input mode is
				// ALWAYS_VISIBLE.
				if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) {
					if (Meeting_zhuchihuiyi_Activity.this.getCurrentFocus() != null) {
						manager.hideSoftInputFromWindow(
								Meeting_zhuchihuiyi_Activity.this
										.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				functionLayout.setVisibility(View.GONE);
				String text = inputText.getText().toString();
				if (text != null && text.trim().length() > 0) {
					if (text.length() > 2000) {
						ActionUtil.showToast(
								Meeting_zhuchihuiyi_Activity.this, "输入内容过长");
						return;
					}
					autoScroll = true;
					// Sending runs off the main thread, and the box is cleared at once without
					// waiting for the server result.
					startSendThread(0, text);
					inputText.setText("");
				} else {
					ActionUtil.showToast(
							Meeting_zhuchihuiyi_Activity.this,
							"不能发送空内容");
				}
			}
		});
		inputText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text shows send in place of the add button, and empty text restores
				// add.
				if (s.length() > 0) {
					addButton.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				} else {
					addButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				}
			}

		});
		inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows add and hides send whatever the box holds, and closes the
				// emoji panel.
				if (hasFocus) {
					addButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
					emojiButton
							.setBackgroundResource(R.drawable.gt_insert_face_btn);
					emojiLayout.setVisibility(View.GONE);
				}
			}
		});
		inputText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				emojiLayout.setVisibility(View.GONE);
				functionLayout.setVisibility(View.GONE);
				emojiButton
						.setBackgroundResource(R.drawable.gt_insert_face_btn);
			}
		});
	}

	/**
	 * Hides the soft keyboard for the input box's window. It is called before either panel opens
	 * and in voice mode.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}

	/**
	 * Stamps the press and release times of a recording. These strings are what sendMessage passes
	 * to secondsBetween.
	 */
	final String currentTimeString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		String ctime = sdf.format(new Date());

		return ctime;
	}

	/**
	 * Runs this activity's run() on a new thread, which decodes, encodes and sends the chosen
	 * photo.
	 */
	private void startUploadThread() {
		new Thread(this).start();
	}

	/**
	 * Ends both XListView pull animations. uiHandler calls it for codes 2 and 7.
	 */
	final void finishLoading() {
		messageListView.stopRefresh();
		messageListView.stopLoadMore();
	}

	/**
	 * The page count comes from scrollLayout's children. The indicators are the first pageCount
	 * children of llayout, each tagged with its index so onClick can find its page.
	 */
	private void initScrollLayout() {
		scrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);

		pageCount = scrollLayout.getChildCount();
		pageIndicators = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			pageIndicators[i] = (ImageView) linearLayout.getChildAt(i);
			pageIndicators[i].setEnabled(true);
			pageIndicators[i].setOnClickListener(this);
			pageIndicators[i].setTag(i);
		}
		currentPage = 0;
		pageIndicators[currentPage].setEnabled(false);
		scrollLayout.setOnViewChangeListener(this);
	}

	/**
	 * Fills the first emoji page with f000 to f034. A tap inserts an img tag for that emoji at the
	 * cursor while the box holds fewer than 2000 characters, and Html.fromHtml parses the tag
	 * before insertion.
	 */
	private void initEmojiGrid1() {
		List emojiImageList = new ArrayList();
		int[] emojiInts = { R.drawable.f000, R.drawable.f001, R.drawable.f002,
				R.drawable.f003, R.drawable.f004, R.drawable.f005,
				R.drawable.f006, R.drawable.f007, R.drawable.f008,
				R.drawable.f009, R.drawable.f010, R.drawable.f011,
				R.drawable.f012, R.drawable.f013, R.drawable.f014,
				R.drawable.f015, R.drawable.f016, R.drawable.f017,
				R.drawable.f018, R.drawable.f019, R.drawable.f020,
				R.drawable.f021, R.drawable.f022, R.drawable.f023,
				R.drawable.f024, R.drawable.f025, R.drawable.f026,
				R.drawable.f027, R.drawable.f028, R.drawable.f029,
				R.drawable.f030, R.drawable.f031, R.drawable.f032,
				R.drawable.f033, R.drawable.f034, };
		for (int i = 0; i < emojiInts.length; i++) {
			Map emojiMap = new HashMap();
			emojiMap.put("image", emojiInts[i]);
			emojiImageList.add(emojiMap);
		}
		SimpleAdapter emojiAdapter = new SimpleAdapter(Meeting_zhuchihuiyi_Activity.this,
				emojiImageList, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		emojiGrid1.setAdapter(emojiAdapter);
		emojiGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputText.getText().length() < 2000) {
					// On this page the global emoji index is the position itself.
					if (position < emojiIds1.length) {
						String emojiStr = Meeting_zhuchihuiyi_Activity
								.emojiResourceName(position);
						String insertStr = "<img src=\"" + emojiStr
								+ "\"/><font color=\"#ffffff\"></font>";
						Spannable span = Spannable.Factory.getInstance()
								.newSpannable(Html.fromHtml(insertStr));
						Editable et = inputText.getText();
						int index = inputText.getSelectionStart();
						et.insert(index, span);

					}
				}
			}
		});
	}

	/**
	 * Second page, f035 to f069. The global index is the position plus 35, the first page's size,
	 * so position 5 gives 40 and f040.
	 */
	private void initEmojiGrid2() {
		List emojiImageList = new ArrayList();
		int[] emojiInts = { R.drawable.f035, R.drawable.f036, R.drawable.f037,
				R.drawable.f038, R.drawable.f039, R.drawable.f040,
				R.drawable.f041, R.drawable.f042, R.drawable.f043,
				R.drawable.f044, R.drawable.f045, R.drawable.f046,
				R.drawable.f047, R.drawable.f048, R.drawable.f049,
				R.drawable.f050, R.drawable.f051, R.drawable.f052,
				R.drawable.f053, R.drawable.f054, R.drawable.f055,
				R.drawable.f056, R.drawable.f057, R.drawable.f058,
				R.drawable.f059, R.drawable.f060, R.drawable.f061,
				R.drawable.f062, R.drawable.f063, R.drawable.f064,
				R.drawable.f065, R.drawable.f066, R.drawable.f067,
				R.drawable.f068, R.drawable.f069, };
		for (int i = 0; i < emojiInts.length; i++) {
			int emojiNameId = emojiIds1.length + i;
			Map emojiMap = new HashMap();
			emojiMap.put("image", emojiInts[i]);
			emojiImageList.add(emojiMap);
		}
		SimpleAdapter emojiAdapter = new SimpleAdapter(Meeting_zhuchihuiyi_Activity.this,
				emojiImageList, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		emojiGrid2.setAdapter(emojiAdapter);
		emojiGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputText.getText().length() < 2000) {
					// The bound check keeps the index below 70, the end of this page.
					int index = position + emojiIds1.length;
					if (index < emojiIds1.length + emojiIds2.length) {
						String emojiStr = Meeting_zhuchihuiyi_Activity.emojiResourceName(index);
						String insertStr = "<img src=\"" + emojiStr
								+ "\"/><font color=\"#ffffff\"></font>";
						Spannable span = Spannable.Factory.getInstance()
								.newSpannable(Html.fromHtml(insertStr));
						Editable et = inputText.getText();
						int selectionStart = inputText.getSelectionStart();
						et.insert(selectionStart, span);

					}
				}
			}
		});
	}

	/**
	 * Third page, f070 to f104. The offset is 70, so position 5 gives 75 and f075.
	 */
	private void initEmojiGrid3() {
		List emojiImageList = new ArrayList();
		int[] emojiInts = { R.drawable.f070, R.drawable.f071, R.drawable.f072,
				R.drawable.f073, R.drawable.f074, R.drawable.f075,
				R.drawable.f076, R.drawable.f077, R.drawable.f078,
				R.drawable.f079, R.drawable.f080, R.drawable.f081,
				R.drawable.f082, R.drawable.f083, R.drawable.f084,
				R.drawable.f085, R.drawable.f086, R.drawable.f087,
				R.drawable.f088, R.drawable.f089, R.drawable.f090,
				R.drawable.f091, R.drawable.f092, R.drawable.f093,
				R.drawable.f094, R.drawable.f095, R.drawable.f096,
				R.drawable.f097, R.drawable.f098, R.drawable.f099,
				R.drawable.f100, R.drawable.f101, R.drawable.f102,
				R.drawable.f103, R.drawable.f104, };
		for (int i = 0; i < emojiInts.length; i++) {
			int emojiNameId = emojiIds1.length + i + emojiIds2.length;
			Map emojiMap = new HashMap();
			emojiMap.put("image", emojiInts[i]);
			emojiImageList.add(emojiMap);
		}
		SimpleAdapter emojiAdapter = new SimpleAdapter(Meeting_zhuchihuiyi_Activity.this,
				emojiImageList, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		emojiGrid3.setAdapter(emojiAdapter);
		emojiGrid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputText.getText().length() < 2000) {
					int index = position + emojiIds1.length + emojiIds2.length;
					if (index < emojiIds1.length + emojiIds2.length
							+ emojiIds3.length) {
						String emojiStr = Meeting_zhuchihuiyi_Activity.emojiResourceName(index);
						String insertStr = "<img src=\"" + emojiStr
								+ "\"/><font color=\"#ffffff\"></font>";
						Spannable span = Spannable.Factory.getInstance()
								.newSpannable(Html.fromHtml(insertStr));
						Editable et = inputText.getText();
						int selectionStart = inputText.getSelectionStart();
						et.insert(selectionStart, span);

					}
				}
			}
		});
	}

	/**
	 * Fourth page, f105 to f139. The offset is 105 and the bound is 140.
	 */
	private void initEmojiGrid4() {
		List emojiImageList = new ArrayList();

		int[] emojiInts = { R.drawable.f105, R.drawable.f106, R.drawable.f107,
				R.drawable.f108, R.drawable.f109, R.drawable.f110,
				R.drawable.f111, R.drawable.f112, R.drawable.f113,
				R.drawable.f114, R.drawable.f115, R.drawable.f116,
				R.drawable.f117, R.drawable.f118, R.drawable.f119,
				R.drawable.f120, R.drawable.f121, R.drawable.f122,
				R.drawable.f123, R.drawable.f124, R.drawable.f125,
				R.drawable.f126, R.drawable.f127, R.drawable.f128,
				R.drawable.f129, R.drawable.f130, R.drawable.f131,
				R.drawable.f132, R.drawable.f133, R.drawable.f134,
				R.drawable.f135, R.drawable.f136, R.drawable.f137,
				R.drawable.f138, R.drawable.f139, };
		for (int i = 0; i < emojiInts.length; i++) {
			int emojiNameId = emojiIds1.length + i + emojiIds2.length
					+ emojiIds3.length;
			Map emojiMap = new HashMap();
			emojiMap.put("image", emojiInts[i]);
			emojiImageList.add(emojiMap);
		}
		SimpleAdapter emojiAdapter = new SimpleAdapter(Meeting_zhuchihuiyi_Activity.this,
				emojiImageList, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		emojiGrid4.setAdapter(emojiAdapter);
		emojiGrid4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputText.getText().length() < 2000) {
					int index = position + emojiIds1.length + emojiIds2.length
							+ emojiIds3.length;
					if (index < emojiIds1.length + emojiIds2.length
							+ emojiIds3.length + emojiIds4.length) {
						String emojiStr = Meeting_zhuchihuiyi_Activity.emojiResourceName(index);
						String insertStr = "<img src=\"" + emojiStr
								+ "\"/><font color=\"#ffffff\"></font>";
						Spannable span = Spannable.Factory.getInstance()
								.newSpannable(Html.fromHtml(insertStr));
						Editable et = inputText.getText();
						int selectionStart = inputText.getSelectionStart();
						et.insert(selectionStart, span);

					}
				}
			}
		});

	}

	/**
	 * Fifth page, f140 to f174. The offset is 140 and the bound is 175.
	 */
	private void initEmojiGrid5() {
		List emojiImageList = new ArrayList();

		int[] emojiInts = { R.drawable.f140, R.drawable.f141, R.drawable.f142,
				R.drawable.f143, R.drawable.f144, R.drawable.f145,
				R.drawable.f146, R.drawable.f147, R.drawable.f148,
				R.drawable.f149, R.drawable.f150, R.drawable.f151,
				R.drawable.f152, R.drawable.f153, R.drawable.f154,
				R.drawable.f155, R.drawable.f156, R.drawable.f157,
				R.drawable.f158, R.drawable.f159, R.drawable.f160,
				R.drawable.f161, R.drawable.f162, R.drawable.f163,
				R.drawable.f164, R.drawable.f165, R.drawable.f166,
				R.drawable.f167, R.drawable.f168, R.drawable.f169,
				R.drawable.f170, R.drawable.f171, R.drawable.f172,
				R.drawable.f173, R.drawable.f174, };
		for (int i = 0; i < emojiInts.length; i++) {
			int emojiNameId = emojiIds1.length + i + emojiIds2.length
					+ emojiIds3.length + emojiIds4.length;
			Map emojiMap = new HashMap();
			emojiMap.put("image", emojiInts[i]);
			emojiImageList.add(emojiMap);
		}
		SimpleAdapter emojiAdapter = new SimpleAdapter(Meeting_zhuchihuiyi_Activity.this,
				emojiImageList, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		emojiGrid5.setAdapter(emojiAdapter);
		emojiGrid5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputText.getText().length() < 2000) {
					int index = position + emojiIds1.length + emojiIds2.length
							+ emojiIds3.length + emojiIds4.length;
					if (index < emojiIds1.length + emojiIds2.length
							+ emojiIds3.length + emojiIds4.length
							+ emojiIds5.length) {
						String emojiStr = Meeting_zhuchihuiyi_Activity.emojiResourceName(index);

						String insertStr = "<img src=\"" + emojiStr
								+ "\"/><font color=\"#ffffff\"></font>";
						Spannable span = Spannable.Factory.getInstance()
								.newSpannable(Html.fromHtml(insertStr));
						Editable et = inputText.getText();
						int selectionStart = inputText.getSelectionStart();
						et.insert(selectionStart, span);

					}
				}
			}
		});

	}

	/**
	 * Sixth page, f175 to f209. The offset is 175 and the bound is 210.
	 */
	private void initEmojiGrid6() {
		List emojiImageList = new ArrayList();

		int[] emojiInts = { R.drawable.f175, R.drawable.f176, R.drawable.f177,
				R.drawable.f178, R.drawable.f179, R.drawable.f180,
				R.drawable.f181, R.drawable.f182, R.drawable.f183,
				R.drawable.f184, R.drawable.f185, R.drawable.f186,
				R.drawable.f187, R.drawable.f188, R.drawable.f189,
				R.drawable.f190, R.drawable.f191, R.drawable.f192,
				R.drawable.f193, R.drawable.f194, R.drawable.f195,
				R.drawable.f196, R.drawable.f197, R.drawable.f198,
				R.drawable.f199, R.drawable.f200, R.drawable.f201,
				R.drawable.f202, R.drawable.f203, R.drawable.f204,
				R.drawable.f205, R.drawable.f206, R.drawable.f207,
				R.drawable.f208, R.drawable.f209, };

		for (int i = 0; i < emojiInts.length; i++) {
			int emojiNameId = emojiIds1.length + i + emojiIds2.length
					+ emojiIds3.length + emojiIds4.length + emojiIds5.length;
			Map emojiMap = new HashMap();
			emojiMap.put("image", emojiInts[i]);
			emojiImageList.add(emojiMap);
		}
		SimpleAdapter emojiAdapter = new SimpleAdapter(Meeting_zhuchihuiyi_Activity.this,
				emojiImageList, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		emojiGrid6.setAdapter(emojiAdapter);
		emojiGrid6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputText.getText().length() < 2000) {
					int index = position + emojiIds1.length + emojiIds2.length
							+ emojiIds3.length + emojiIds4.length
							+ emojiIds5.length;
					if (index < emojiIds1.length + emojiIds2.length
							+ emojiIds3.length + emojiIds4.length
							+ emojiIds5.length + emojiIds6.length) {
						String emojiStr = Meeting_zhuchihuiyi_Activity.emojiResourceName(index);
						String insertStr = "<img src=\"" + emojiStr
								+ "\"/><font color=\"#ffffff\"></font>";
						Spannable span = Spannable.Factory.getInstance()
								.newSpannable(Html.fromHtml(insertStr));
						Editable et = inputText.getText();
						int selectionStart = inputText.getSelectionStart();
						et.insert(selectionStart, span);

					}
				}
			}
		});

	}

	/**
	 * The last page holds 33 emojis, f210 to f242. The bound is 243, the sum of all seven page
	 * lengths, so position 32 gives 242 and f242.
	 */
	private void initEmojiGrid7() {
		List emojiImageList = new ArrayList();

		int[] emojiInts = { R.drawable.f210, R.drawable.f211, R.drawable.f212,
				R.drawable.f213, R.drawable.f214, R.drawable.f215,
				R.drawable.f216, R.drawable.f217, R.drawable.f218,
				R.drawable.f219, R.drawable.f220, R.drawable.f221,
				R.drawable.f222, R.drawable.f223, R.drawable.f224,
				R.drawable.f225, R.drawable.f226, R.drawable.f227,
				R.drawable.f228, R.drawable.f229, R.drawable.f230,
				R.drawable.f231, R.drawable.f232, R.drawable.f233,
				R.drawable.f234, R.drawable.f235, R.drawable.f236,
				R.drawable.f237, R.drawable.f238, R.drawable.f239,
				R.drawable.f240, R.drawable.f241, R.drawable.f242, };
		for (int i = 0; i < emojiInts.length; i++) {
			int emojiNameId = emojiIds1.length + i + emojiIds2.length
					+ emojiIds3.length + emojiIds4.length + emojiIds5.length
					+ emojiIds6.length;
			Map emojiMap = new HashMap();
			emojiMap.put("image", emojiInts[i]);
			emojiImageList.add(emojiMap);
		}
		SimpleAdapter emojiAdapter = new SimpleAdapter(Meeting_zhuchihuiyi_Activity.this,
				emojiImageList, R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		emojiGrid7.setAdapter(emojiAdapter);
		emojiGrid7.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputText.getText().length() < 2000) {
					int index = position + emojiIds1.length + emojiIds2.length
							+ emojiIds3.length + emojiIds4.length
							+ emojiIds5.length + emojiIds6.length;
					if (index < emojiIds1.length + emojiIds2.length
							+ emojiIds3.length + emojiIds4.length
							+ emojiIds5.length + emojiIds6.length
							+ emojiIds7.length) {
						String emojiStr = Meeting_zhuchihuiyi_Activity.emojiResourceName(index);
						String insertStr = "<img src=\"" + emojiStr
								+ "\"/><font color=\"#ffffff\"></font>";
						Spannable span = Spannable.Factory.getInstance()
								.newSpannable(Html.fromHtml(insertStr));
						Editable et = inputText.getText();
						int selectionStart = inputText.getSelectionStart();
						et.insert(selectionStart, span);

					}
				}
			}
		});

	}

	/**
	 * Synchronized because onResume and the load thread can both call it. It queries only until a
	 * query returns a list, and that list then replaces messageBeans outright. A null result
	 * leaves messagesLoaded false, so the next call queries again.
	 */
	private synchronized void loadMessagesFromDb() {
		try {
			if (!messagesLoaded) {
				MeetingMsgDAO dao = new MeetingMsgDAO(this);
				ArrayList list = dao.queryReceipts(meetingId + "");
				if (list != null) {
					messageBeans = list;

					if (messageBeans.size() > 0) {
						firstMessageId = messageBeans.get(0).getCount();
						lastMessageId = messageBeans.get(
								messageBeans.size() - 1).getCount();
					} else {
						lastMessageId = firstMessageId;
					}
					messagesLoaded = true;
				}
				// Rebuilds the id map from the loaded list, so server pages fetched later skip
				// rows already read from the database.
				if (messageIdMap == null) {
					messageIdMap = new HashMap();
				}
				for (int i = 0; i < messageBeans.size(); i++) {
					GT_Receipt_Bean bean = messageBeans.get(i);
					messageIdMap.put(bean.getCount() + "", bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches and decodes an image from the address in one pass, and returns null on any exception
	 * or OutOfMemoryError. Android blocks network calls on the main thread, so callers must run it
	 * on a worker thread.
	 */
	public Bitmap downloadBitmap(String urlStr) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

			InputStream inputStream = urlConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * In onCreate it runs on a fresh recorder whose isRecording is false, so it takes the second
	 * branch. When recording is on, it labels the speak button.
	 */
	protected void toggleRecording() {
		if (soundRecorder.isRecording) {
			soundRecorder.isRecording = true;
			speakButton.setText("录音中");
		} else {
			soundRecorder.isRecording = false;

		}
	}

	@Override
	public void onViewChange(int position) {
		// scrollLayout calls this when the user swipes, which keeps the indicators in step with
		// the visible page.
		selectPage(position);
	}

	/**
	 * Loads on a worker thread and posts the result to uiHandler. An id of 0 or less becomes 1
	 * before loading. The posted code follows the loadDirection field, not the direction argument:
	 * up posts 2, which rebuilds the list, and anything else posts 7. A failure posts 7.
	 */
	public void startLoadThread(final int messageId, final String direction) {
		new Thread(TAG) {
			public void run() {
				int pageNum = messageId;
				try {
					if (pageNum <= 0) {
						pageNum = 1;
					}

					loadMessages(pageNum, direction);
					if (loadDirection.equals("up")) {

						uiHandler.sendEmptyMessage(2);
					} else {
						uiHandler.sendEmptyMessage(7);
					}

				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(7);
				}
			}
		}.start();
	}

	/**
	 * Asks the server for one message of this meeting by id. It returns the first parsed record,
	 * or null when the response holds none or parsing throws.
	 */
	public GT_Receipt_Bean fetchMessageById(String messageId) {
		GT_Receipt_Bean messageBean = null;
		ArrayList book = null;
		try {
			String urlStr = "http://www.jalvonex.cn:8999/mt!getMesgContByMsgId;jsessionid="
					+ sessionId
					+ "?meetingId="
					+ meetingId
					+ "&messageId="
					+ messageId;
			book = MeetingMsg_XML.parseMeetingMsgs(this,
					urlStr);
			if (book != null && book.size() != 0) {
				messageBean = (GT_Receipt_Bean) book.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageBean = null;
		}
		return messageBean;
	}

	/**
	 * Touches the list view, so it must run on the main thread; uiHandler code 2 and onResume call
	 * it. It rebuilds messageModels from messageBeans starting at loadIndex, sorts them, then
	 * either refreshes the adapter or creates it on the first call.
	 */
	public synchronized void refreshMessageList() {
		try {
			if (messageBeans != null) {
				if (messageModels != null) {
					messageModels.clear();
				}
				HashMap map = new HashMap();
				for (int i = loadIndex; i < messageBeans.size(); i++) {
					GT_Receipt_Bean bean = messageBeans.get(i);

					String receiveID = bean.getReceiverAccount();
					String senderId = bean.getSenderAccount();

					String message = bean.getContent();
					// The bean slots map back as sendMessage filled them: readTime is the sender
					// id, nickname the MIME type, groupName the duration and receiverAccount the
					// time.
					String type = bean.getReadTime();
					String timeLong = bean.getNickname();
					String sign = bean.getGroupName();
					String messageId = new StringBuilder(String.valueOf(bean
							.getCount())).toString();

					// 是否是自己发的消息
					if (type.equals(userId)) {

						currentMessage = new MessageModel();
						currentMessage.setSelf(false);
						currentMessage.setMessage(message);
						currentMessage.setMessageId(messageId);
						currentMessage.setDate(receiveID);
						currentMessage.setSenderId(senderId);
						currentMessage.setType(type);
						currentMessage.setSign(sign);
						currentMessage.setTime(timeLong);
						currentMessage.setFileName("Y");
					} else {
						currentMessage = new MessageModel();
						currentMessage.setSelf(true);
						currentMessage.setMessage(message);
						currentMessage.setMessageId(messageId);
						currentMessage.setDate(receiveID);
						currentMessage.setSenderId(senderId);
						currentMessage.setType(type);
						currentMessage.setSign(sign);
						currentMessage.setTime(timeLong);
						currentMessage.setFileName("Y");

					}
					// The local map drops a second bean with the same id, which occurs when
					// sendMessage and a later server page both add it.
					if (!map.containsKey(currentMessage.getMessageId() + "")) {
						messageModels.add(currentMessage);
						map.put(
								currentMessage.getMessageId() + "",
								currentMessage.getMessageId() + "");
					}

				}
				// Sorting by numeric id puts the rows in id order whatever order the beans were
				// appended in.
				Collections.sort(messageModels,
						new Meeting_zhuchihuiyi_Activity.MessageSort());

				if (messageAdapter != null) {
					// Sets the position before notifying: the last row while autoScroll is on,
					// otherwise the remembered first visible row.
					if (!autoScroll) {
						messageListView.setSelection(lastScrollPosition);
					} else {
						messageListView.setSelection(messageAdapter.getCount() - 1);
					}
					messageAdapter.notifyDataSetChanged();
				} else {
					// The first call creates the adapter around messageModels, enables
					// pull-to-load (onLoadMore), and installs the row click and scroll listeners
					// once.
					messageAdapter = new MeetingMessageAdapter(this,
							messageModels, sessionId, messageListView);
					messageListView.setAdapter(messageAdapter);
					messageListView.setPullLoadEnable(true);
					messageListView.setXListViewListener(this);
					if (!autoScroll) {
						messageListView.setSelection(lastScrollPosition);
					} else {
						messageListView.setSelection(messageAdapter.getCount() - 1);
					}
					messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Every row opens dialog 1, the two-item menu built in onCreateDialog.
							showDialog(1);
						}
					});
					messageListView
							.setOnScrollListener(new AbsListView.OnScrollListener() {
								public void onScrollStateChanged(
										AbsListView view, int scrollState) {
								}

								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount, int totalItemCount) {
									lastScrollPosition = firstVisibleItem;
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends text on a worker thread. A null meetingState, or one that is neither 3 nor blank,
	 * sends at once. For state 3 or blank, the cansendmessage preference decides: 0 posts 7 and
	 * sends nothing, and any other value sends.
	 */
	public void startSendThread(final int model, final String info) {
		new Thread() {
			public void run() {
				try {
					if (meetingState == null
							|| !(meetingState.equals("3") || meetingState
									.trim().equals(""))) {
						sendMessage(info, "text/plain");
						return;
					}
					SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
					String cansendmessage = preferences.getString("cansendmessage", "");

					if (cansendmessage.equals("0")
							|| meetingState.equals("N")) {

						uiHandler.sendEmptyMessage(7);
					} else {
						sendMessage(info, "text/plain");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onLoadMore() {
		new Thread() {
			public void run() {
				try {
					loadMessages(1, "down");
					uiHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(7);
				}
			}
		}.start();
	}

	/**
	 * Asks the server for the ids of this group's messages and fetches the full content only for
	 * ids missing from the local database. Each fetched message is stored under the meeting id and
	 * appended to messageBeans, at one extra request per missing id. It posts 2 at the end, also
	 * after an exception, but returns without posting when the id list is null or empty.
	 */
	public void syncMessagesFromServer() {
		try {
			String address = "http://www.jalvonex.cn:8999/mt!getMeetingMsgIdByGroup;jsessionid="
					+ sessionId;
			LinkedList info = new LinkedList();
			info.add(new BasicNameValuePair("meetgroupId", groupId));

			ArrayList newMessages = MeetingMsg_XML.parseMeetingMsgsWithParams(this,
					address, info);
			if (newMessages == null || newMessages.size() == 0) {
				return;
			}
			MeetingMsgDAO dao = new MeetingMsgDAO(this);
			HashMap existMessages = dao.queryReceiptMap(meetingId + "");
			if (existMessages == null) {
				existMessages = new HashMap();
			}
			for (int i = 0; i < newMessages.size(); i++) {
				GT_Receipt_Bean newMessageBean = (GT_Receipt_Bean) newMessages
						.get(i);
				// 跟本地数据库去重，本地数据库没有的才去服务器取
				if (!existMessages.containsKey(newMessageBean.getCount() + "")) {
					GT_Receipt_Bean msg = fetchMessageById(newMessageBean
							.getCount()
							+ "");
					if (msg != null) {
						// A record fetched by id gets the meeting id in sendTime, the same slot
						// sendMessage uses for it.
						msg.setSendTime(meetingId + "");
						dao.insertReceipt(msg);
						messageBeans.add(msg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		uiHandler.sendEmptyMessage(2);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only RESULT_OK is handled. Request 2 (gallery) resolves the picked Uri to a file path
		// through the media DATA column. Request 1 (camera) needs no data because the photo sits
		// at the fixed camera path. Both set imageSource and start run() on a thread.
		if (resultCode == RESULT_OK) {

			if (requestCode == 2) {

				try {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null,
							null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					photoFile = new File(img_path);
					imageSource = 0;
					startUploadThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (requestCode == 1) {
					imageSource = -1;
					startUploadThread();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Reached by the page indicators, whose tags are Integer indexes. The back button was set
		// to this listener in initViews, but onCreate replaces that listener, so the back button
		// does not reach this cast.
		int position = (Integer) v.getTag();
		selectPage(position);
		scrollLayout.snapToScreen(position);
	}

	/**
	 * Orders rows by message id ascending, parsed as long. Branches are compared instead of
	 * subtracting, so no subtraction can overflow into the int result.
	 */
	private class MessageSort implements Comparator {

		public int compare(Object lhs, Object rhs) {
			long lvalue = Long
					.parseLong(((MessageModel) lhs).getMessageId() + "");
			long rvalue = Long
					.parseLong(((MessageModel) rhs).getMessageId() + "");
			if (lvalue > rvalue) {
				return 1;
			} else if (lvalue == rvalue) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView. The 7 passed to setFeatureInt
		// is the value of Window.FEATURE_CUSTOM_TITLE.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.qunchatting_layout);

		getWindow().setFeatureInt(7, R.layout.title2);
		MyApplication.f().a(this);
		TextView titletext
				= (TextView) findViewById(R.id.Titletext);
		bottomLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
		titleLanLayout = (RelativeLayout) findViewById(R.id.gt_title_lan);
		titleLanLayout.setVisibility(View.GONE);
		messageBeans = new ArrayList();
		draftList = new ArrayList();
		pendingMessages = new ArrayList();
		deletedMessages = new ArrayList();
		((LinearLayout) findViewById(R.id.LinearLayout2)).setVisibility(View.GONE);
		// The session id, login name and user id are read from the info preferences written
		// elsewhere. Missing keys become empty strings.
		SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
		sessionId = preferences.getString("sessId", "");
		loginName = preferences.getString("loginName", "");
		userId = preferences.getString("userId", "");

		// The launching intent must carry a data bundle with meetingId, state, meetgroupId and
		// meetingname. Without the bundle, getInt throws.
		intentData = getIntent().getBundleExtra("data");
		meetingId = intentData.getInt("meetingId");
		meetingState = intentData.getString("state");
		groupId = intentData.getString("meetgroupId");
		meetingName = intentData.getString("meetingname");

		titletext.setText(meetingName);
		initViews();
		initScrollLayout();
		// Player and recorder are created here, so onDestroy can read their fields without null
		// checks.
		soundPlayer = new Meeting_zhuchihuiyi_Activity.SoundPlayer();
		soundRecorder = new Meeting_zhuchihuiyi_Activity.SoundRecorder();
		toggleRecording();

		helpButton = (Button) findViewById(R.id.imageButton_help);
		helpButton.setBackgroundResource(R.drawable.gt_gerenziliao_news);
		helpButton.setText("");
		helpButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (titleLanLayout.getVisibility() == View.VISIBLE) {
					titleLanLayout.setVisibility(View.GONE);
				} else {
					titleLanLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finishFlag = 1;
				finish();
			}
		});

		// loadMode 0 reads the database first and goes to the server only when the database holds
		// nothing for this meeting.
		loadMode = 0;

		// With loadDirection at its default of up, the load thread posts 2 when done, which fills
		// the list.
		startLoadThread(0, "down");

		// Codes other than 2, 7 and 17 fall to default and are ignored.
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					refreshMessageList();
					finishLoading();
					break;
				case 7:
					finishLoading();
					break;
				case 17:
					ActionUtil.showToast(Meeting_zhuchihuiyi_Activity.this,
							(String) msg.obj);
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Meeting_zhuchihuiyi_Activity.this);
		switch (id) {
		case 1:
			builder.setTitle("选择")
					.setItems(new String[] { "重发", "删除消息" },
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (which == 0) {
										Message msg = Message.obtain();
										msg.what = 17;
										msg.obj = "重发失败";
										uiHandler.sendMessage(msg);
									} else {
										String messageId = null;
										try {
											Map map = (Map) pendingMessages.get(1);
											String message = (String) map
													.get("name");
											int messageIndex = message
													.indexOf("<time>");
											int low = message
													.indexOf("</time>");
											messageId = message.substring(
													messageIndex + 6, low);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
										Message msg = Message.obtain();
										msg.what = 19;
										msg.obj = messageId;
										uiHandler.sendMessage(msg);
									}
								}
							});
			break;

		default:
			break;
		}

		return builder.create();
	}

	@Override
	protected void onDestroy() {
		// stopRecord nulls the recorder field, so only a recording that was never stopped is
		// released here.
		if (soundRecorder.recorder != null) {
			soundRecorder.recorder.release();
		}
		if (soundPlayer.player != null) {
			soundPlayer.player.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Back sets finishFlag, finishes the activity and consumes the key. Other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishFlag = 1;
			finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the page and pause to the analytics agent.
		MobclickAgent.onPageStart("AndroidAppMeeting");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page and resume to the analytics agent. The database reload does nothing
		// after the first successful load, so this mostly re-renders messageBeans and picks up
		// anything appended while the activity was paused.
		MobclickAgent.onPageEnd("AndroidAppMeeting");
		MobclickAgent.onResume(this);
		loadMessagesFromDb();
		refreshMessageList();
	}

	@Override
	public void run() {

		try {
			long totalSize = 0L;
			Bitmap bitmap = null;
			String path = "";
			// Gallery images come from photoFile, and camera shots come from the fixed file the
			// camera wrote.
			if (imageSource == 0) {
				totalSize = photoFile.length();
			} else {
				path = Environment.getExternalStorageDirectory() + "/woliao/"
						+ "head" + "/chuangsong.jpg";
				File temp = new File(path);
				totalSize = temp.length();
			}
			String imagePath = "";
			if (imageSource == 0) {
				imagePath = photoFile.getAbsolutePath();
			} else {
				imagePath = Environment.getExternalStorageDirectory() + "/woliao/"
						+ "head" + "/chuangsong.jpg";
			}

			FileInputStream in = new FileInputStream(imagePath);

			// RGB_565 uses half the memory of ARGB_8888. The sample size follows available():
			// under 500000 bytes gives 1, over 1000000 gives 2, and 500000 to 1000000 gives 4. So
			// a 700000-byte file is decoded at a quarter of its width and height, and a
			// 2000000-byte file at half.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inTempStorage = new byte[100 * 1024];
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			int len = in.available();
			if (len < 500000) {
				opts.inSampleSize = 1;
			} else if (len > 1000000) {
				opts.inSampleSize = 2;
			} else {
				opts.inSampleSize = 4;
			}
			opts.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(in, null, opts);
			// Rotates by the angle that tools.readPictureDegree returns for the file before
			// encoding.
			bitmap = tools.rotateBitmap(tools.readPictureDegree(imagePath), bitmap);
			try {
				sendMessage(Conn.encodeBitmapToBase64(bitmap),
						"image/jpeg");
			} catch (OutOfMemoryError e) {
				uploadFailed = 1;
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			uploadFailed = 1;
		} catch (OutOfMemoryError e) {
			uploadFailed = 1;
			e.printStackTrace();
			ActionUtil.showToast(
					Meeting_zhuchihuiyi_Activity.this,
					this.imageSource == 0 ? "您选择的图片过大，请重新选择"
							: "您所拍照片过大，请调低手机相机分辨率，重新拍照，谢谢！");
		}
		// Posts to pollHandler, so the adapter refresh runs on the main thread.
		pollHandler.sendEmptyMessage(0);
	}

	/**
	 * Refreshes the adapter after run() finishes. The refresh is skipped once uploadFailed is 1.
	 */
	private Handler pollHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (uploadFailed != 1 && messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();
				}
				break;

			}
		}
	};

	// the list pulls only the other way (more messages come with 查看更多): a pull-down ends at once, as the chat history's does
	public void onRefresh() {
		finishLoading();
	}
}
