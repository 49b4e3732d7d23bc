/*
 * Runs a group chat screen: it shows the tail of a locally stored conversation, sends text with
 * emoticon codes, recorded voice and picked or photographed images to the chat server, and pulls
 * the newest messages for every conversation. onCreate starts a background fetch that appends
 * incoming messages to per-conversation files and rebuilds the recent-conversation summary list,
 * then handler message 0 redraws the list on the main thread. Each send runs on a worker thread
 * through the synchronized sendMessage, which appends the message to the group file marked sent or
 * unsent. The display is never edited in place; refreshMessages rebuilds it from that file.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.goutong.utils.MessageModel;
import com.zenvito.goutong.utils.QunMessageAdapter;
import com.zenvito.goutong.utils.Util;
import com.zenvito.goutong.xml.MyMessage_XML;
import com.zenvito.newgongneng.MyScrollLayout;
import com.zenvito.newgongneng.OnViewChangeListener;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.tools;
import com.zenvito.news.XListView;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.custom.CustomEditText;
import com.zenvito.zy.function.me.groups.GroupsDataListActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements Runnable so startUploadTask can run the image upload in run() on a new thread;
 * OnClickListener serves the page indicator dots, OnViewChangeListener keeps those dots in step
 * with swipes, and IXListViewListener receives the list's pull gestures.
 */
public class GT_QunChatting_Activity extends Activity implements
		View.OnClickListener, OnViewChangeListener, XListView.IXListViewListener, Runnable {

	/** 拍照图片地址 */
	static Uri photoUri = null;
	/** 对讲按钮 */
	Button talkButton;
	/** 完成按钮 */
	Button sendButton;
	/** 多功能摄影部分 */
	private Button cameraButton;
	/** 输入框 */
	CustomEditText inputEditText;
	/** 多功能部分 */
	RelativeLayout functionLayout;
	/** 表情 */
	RelativeLayout emoticonLayout;
	/** 表情列表 */
	private GridView faceGrid1;
	private GridView faceGrid2;
	private GridView faceGrid3;
	private GridView faceGrid4;
	private GridView faceGrid5;
	private GridView faceGrid6;
	private GridView faceGrid7;
	/** 录音图 */
	GifImageView loadingGif;
	/** 播放器 */
	private SoundPlayer soundPlayer;
	/** 录音器 */
	SoundRecorder soundRecorder;

	/** 群聊天框标示 */
	String qunId;
	/** 群名称 */
	String qunName;
	/** 选择的图片文件 */
	private File headFile;
	/** 多功能按钮 */
	private MyScrollLayout scrollLayout;
	/**
	 * One dot per page of the function panel, filled in initScrollLayout; the dot for the current
	 * page is the disabled one.
	 */
	private ImageView[] pageIndicators;
	/**
	 * Taken from the scroll layout's child count; setCurrentPage rejects positions outside 0 to
	 * pageCount-1.
	 */
	private int pageCount;
	private int currentPage;
	String mediaPath;
	/**
	 * Path of the last voice recording, copied from the recorder just before its bytes are read
	 * and Base64-encoded for sending.
	 */
	String mediaName;
	int pendingCount;
	/** 聊天队列 */
	protected ArrayList chatMessages;
	/** 自己的消息队列 */
	protected ArrayList mymessageList;
	/** 点对点的消息队列 */
	protected ArrayList privateMessages;
	/**
	 * Created on the main thread in onCreate, so its cases may touch views; worker threads post 0
	 * to reload and scroll the list, 1 to only scroll to the newest row, and 2 to report a failed
	 * image upload.
	 */
	Handler uiHandler;
	int listIndex = 0;
	private ArrayList pendingList = new ArrayList();
	/** 显示的列表 */
	List displayList = new ArrayList();

	/** 自定义表情标示 */
	int[] faceGroupSize1 = new int[35];
	int[] faceGroupSize2 = new int[35];
	int[] faceGroupSize3 = new int[35];
	int[] faceGroupSize4 = new int[35];
	int[] faceGroupSize5 = new int[35];
	int[] faceGroupSize6 = new int[35];
	private int[] faceGroupSize7 = new int[33];
	/** 当前输入的内容 */
	String inputText = "";
	/** 显示的消息条数 */
	int pageSize = 10;
	/** 刷新控制 */
	private Boolean refreshing = false;
	/**
	 * loginName, userId and sessionId are read from the "info" preferences in onCreate; userId
	 * prefixes every local conversation file name and sessionId goes into each request URL.
	 */
	private String loginName;
	String userId;
	private String sessionId;
	/** 上一级带过来的数据 */
	private Bundle qunBundle;
	/** 模式 */
	int mode;
	/** 消息模型 */
	private MessageModel messageModel;

	/**
	 * Replaced with a new adapter on every refreshMessages; onStop asks it to stop any audio it is
	 * playing.
	 */
	QunMessageAdapter messageAdapter;
	private XListView listView;
	/** 帮助 */
	private Button helpButton;
	/** 返回 */
	private Button backButton;
	/** 表情 */
	Button faceButton;
	/** 更多功能 */
	Button addButton;
	/** 录音 */
	Button voiceButton;
	/** 相册 */
	private Button pictureButton;
	/** 开始时间 */
	String startTime = null;
	/** 结束时间 */
	String endTime = null;
	int selectedIndex = 0;
	int retryCount = 0;
	int failCount = 0;
	/** 是否有新消息 */
	Boolean hasNewMessages = false;

	/**
	 * Needs an intent extra "Qun" holding QunId and QunName; without it getBundleExtra returns
	 * null and reading QunId throws. The views and listeners are wired first, the recorder and
	 * player are built before updateRecordButton reads the recorder, and the user id and session
	 * are read from preferences before loadHistory starts the background fetch that uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qunchatting_layout);
		// 加入管理
		MyApplication.f().a(this);
		// 标题
		TextView title = (TextView) findViewById(R.id.Titletext);
		// 标题数据
		qunBundle = getIntent().getBundleExtra("Qun");
		// 群框标示
		qunId = qunBundle.getString("QunId");
		// 群名称
		qunName = qunBundle.getString("QunName");
		// 设置标题
		title.setText(qunName);
		((LinearLayout) findViewById(R.id.LinearLayout2))
				.setVisibility(View.GONE);
		// 初始各模块
		initViews();
		// 播放器
		soundPlayer = new SoundPlayer(this);
		// 录音器
		soundRecorder = new SoundRecorder(this);
		// 录音按钮
		updateRecordButton();
		// 帮助
		helpButton = (Button) findViewById(R.id.imageButton_help);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An id of "0" opens nothing; any other id opens the group detail screen with the
				// same QunId and QunName in a "Qun" bundle.
				if (qunId.equals("0")) {
					// 群助手
				} else {
					Intent intent = new Intent(
							GT_QunChatting_Activity.this,
							GroupsDataListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("QunId", qunId);
					bundle.putString("QunName", qunName);
					intent.putExtra("Qun", bundle);
					startActivity(intent);
				}
			}
		});
		// 返回
		backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GT_QunChatting_Activity.this.finish();
			}
		});
		// 读取用户信息
		SharedPreferences userInfo = getSharedPreferences("info", MODE_PRIVATE);
		// A missing key yields the empty string rather than null, so later string building never
		// sees null here.
		this.loginName = userInfo.getString("loginName", "");
		this.userId = userInfo.getString("userId", "");
		this.sessionId = userInfo.getString("sessId", "");
		// 记录模式
		mode = 0;
		// 加载聊天记录
		this.loadHistory();
		// 设置处理
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 消息轮循结束: the messages fetched are in the chat file now
					refreshMessages();
					listView.setSelection(listView.getAdapter().getCount() - 1);
					break;
				case 1:
					listView.setSelection(listView.getAdapter().getCount() - 1);
					break;
				case 2:
					// 图片发送失败
					ActionUtil.showToast(getApplicationContext(), "头像上传失败");
					break;
				}
			}
		};
	}

	/**
	 * 
	 * @Title: timeDiffSeconds
	 * @Description: 时间差（秒），不大于0时返回-1
	 * @param endTime
	 * @param strtTime
	 */
	public static int timeDiffSeconds(String endTime, String strtTime) {
		// Both strings are parsed with the pattern below; a parse failure is caught and printed,
		// so the result stays -1. The difference is cut to whole seconds: an end 90 seconds after
		// the start gives 90000 ms and returns 90, while an end equal to or before the start
		// returns -1. sendMessage turns -1 into a duration of 0.
		int miaosecond = -1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date end = format.parse(endTime);
			Date str = format.parse(strtTime);
			long millisecondS = end.getTime() - str.getTime();
			if (millisecondS > 0) {
				miaosecond = (int) (millisecondS / 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("this  is =  ", "dateStr = " + endTime + "endTime = " + strtTime
				+ " miaos = " + miaosecond);
		return miaosecond;
	}

	/**
	 * Decodes a picture at reduced cost: inSampleSize 4 keeps one pixel in four in each direction
	 * and RGB_565 uses 2 bytes per pixel, so a 4000x3000 photo becomes 1000x750, about 1.5 MB. A
	 * missing file, a decode failure or running out of memory all yield null.
	 */
	private Bitmap loadBitmapFile(String photoFile) {
		Bitmap bm = null;
		try {
			File file = new File(photoFile);
			if (file.exists()) {
				FileInputStream fileInputStream = null;
				fileInputStream = new FileInputStream(photoFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTempStorage = new byte[100 * 1024];
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inSampleSize = 4;
				options.inInputShareable = true;
				bm = BitmapFactory.decodeStream(fileInputStream, null, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * 
	 * @Title: faceName
	 * @Description: 表情名称
	 * @param i
	 */
	public static String faceName(int i) {
		// Pads the index to three digits to match the drawable names f000 to f242: 7 gives "f007",
		// 42 gives "f042", 210 gives "f210".
		String fn = "";
		if (i < 10) {
			fn = "f00" + i;
		} else if (i < 100) {
			fn = "f0" + i;
		} else {
			fn = "f" + i;
		}
		return fn;
	}

	/**
	 * Blocks on the network, so callers run it on worker threads; being synchronized on the
	 * activity, it never overlaps fetchNewestMessages, which rewrites the same chatMessages field
	 * and files. message is plain text, Base64 audio or Base64 JPEG depending on type. Except for
	 * over-long text, the message is always appended to the group file, marked "Y" with the
	 * server's id on status 0 and "N" with id "0" otherwise.
	 */
	final synchronized void sendMessage(String message, String type) {
		int duration = 0;
		SharedPreferences pendingMessages = getSharedPreferences("QunChatting",
				MODE_PRIVATE);
		String value = pendingMessages.getString("" + qunId + userId, "");
		if (value != null && value.equals("")) {
		}
		String messageTime = "";
		try {
			Date cusDate = new Date();
			// This 14-digit stamp names saved pictures: for group "12" the file is "12" plus the
			// stamp plus ".jpg" under "qun/", and the record's Message holds the same name without
			// ".jpg".
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			messageTime = format.format(cusDate);
			// Voice duration comes from the startTime and endTime the talk button recorded; a
			// negative result, including the -1 from a failed parse, becomes 0 seconds.
			if (type.equals("audio/x-mei-aac")) {
				int duration1 = GT_QunChatting_Activity.timeDiffSeconds(
						endTime, startTime);
				if (duration1 >= 0) {
					duration = duration1;
				} else {
					duration = 0;
				}
			} else if (type.equals("text/plain")) {
				// Over-long text returns before any request, so nothing is stored and the list is
				// not refreshed.
				if (message.length() > 2000) {
					ActionUtil.showToast(this, "您输入内容字数超过限制");
					return;
				}
			}
			// The audio duration travels in the time parameter (0 for text and images) and the
			// payload goes as the request body.
			String response = HttpUtil
					.postMesRead("http://chat.example:8999/Qun!getSendQunMesg;jsessionid="
							+ sessionId
							+ "?uid="
							+ userId
							+ "&qid="
							+ qunId
							+ "&type="
							+ type
							+ "&time="
							+ duration, message);
			// 分析结果
			int statusIndex = response.indexOf("<status>");
			String status = response.substring(statusIndex + 8,
					response.indexOf("</status>"));
			if (status.equals("0")) {
				// 取messageId
				String messageId = "";
				// A missing messageId is tolerated: the id stays empty and the message is still
				// recorded as sent.
				try {
					int mesIndex = response.indexOf("<messageId>");
					messageId = response.substring(mesIndex + 11,
							response.indexOf("</messageId>"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The field is reset before loading so an unreadable file leaves an empty list
				// instead of another conversation's records; loadChatFile replaces it only on a
				// successful read.
				chatMessages = new ArrayList();
				loadChatFile("" + userId + qunId);
				if (chatMessages == null) {
					chatMessages = new ArrayList();
				}
				// 记录
				HashMap map = new HashMap();
				map.put("name", loginName);
				if (type.equals("image/jpeg")) {
					// 图片
					byte[] byteArray = Conn.decodeBase64(message);
					Conn.saveImage(byteArray, "" + qunId
							+ messageTime + ".jpg", "qun/");
					map.put("Message", "" + qunId
							+ messageTime);
				} else {
					map.put("Message", message);
				}
				map.put("Date", Util.getCurrentDate());
				map.put("Senderid", userId);
				map.put("Type", type);
				map.put("Time", "" + duration);
				map.put("Sign", "Y");
				map.put("messageid", messageId);
				chatMessages.add(map);
				FileOperation.saveGroupChatting(chatMessages, "" + userId
						+ qunId);
				// 我的消息列表
				String mymessagefileName = "" + userId + "mymessage";
				this.mymessageList = new ArrayList();
				this.mymessageList = this.loadMymessages(mymessagefileName);
				if (this.mymessageList == null) {
					this.mymessageList = new ArrayList();
				}
				// 先删除原来的
				this.removeQunMessages();
				HashMap M2 = new HashMap();
				M2.put("msgtitle", "");
				M2.put("qunname", qunName);
				M2.put("messageid", "0");
				M2.put("senderid", userId);
				M2.put("sendername", loginName);
				M2.put("type", type);
				M2.put("senddate", Util.getCurrentTime());
				M2.put("time", "0");
				M2.put("count", "0");
				M2.put("qunid", qunId);
				M2.put("mesgtype", "群消息");
				if (type.equals("image/jpeg")) {
					M2.put("mesread", "");
				} else {
					M2.put("mesread", message);
				}
				this.mymessageList.add(M2);
				FileOperation.saveMessageList(
						this.mymessageList, mymessagefileName);
			} else {
				// 这条消息没有发出去
				chatMessages = new ArrayList();
				loadChatFile("" + userId + qunId);
				if (chatMessages == null) {
					chatMessages = new ArrayList();
				}
				// 记录
				HashMap map = new HashMap();
				map.put("name", loginName);
				if (type.equals("image/jpeg")) {
					// 图片
					byte[] byteArray = Conn.decodeBase64(message);
					Conn.saveImage(byteArray,
							"" + qunId + messageTime
									+ ".jpg", "qun/");
					map.put("Message", "" + qunId
							+ messageTime);
				} else {
					map.put("Message", message);
				}
				map.put("Date", Util.getCurrentDate());
				map.put("Senderid", userId);
				map.put("Type", type);
				map.put("Time", "" + duration);
				map.put("Sign", "N");
				map.put("messageid", "0");
				chatMessages.add(map);
				FileOperation.saveGroupChatting(chatMessages, "" + userId
						+ qunId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 没有发送出去
			chatMessages = new ArrayList();
			loadChatFile("" + userId + qunId);
			if (chatMessages == null) {
				chatMessages = new ArrayList();
			}
			// 记录
			HashMap map = new HashMap();
			map.put("name", loginName);
			if (type.equals("image/jpeg")) {
				// 图片
				try {
					byte[] byteArray = Conn.decodeBase64(message);
					Conn.saveImage(byteArray, "" + qunId
							+ messageTime + ".jpg", "qun/");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				map.put("Message", "" + qunId
						+ messageTime);
			} else {
				map.put("Message", message);
			}
			map.put("Date", Util.getCurrentDate());
			map.put("Senderid", userId);
			map.put("Type", type);
			map.put("Time", "" + duration);
			map.put("Sign", "N");
			map.put("messageid", "0");
			chatMessages.add(map);
			FileOperation.saveGroupChatting(chatMessages, "" + userId
					+ qunId);
		}
		// sent from worker threads: the list is rebuilt on the main thread
		runOnUiThread(new Runnable() {
			public void run() {
				refreshMessages();
			}
		});
	}

	/**
	 * 
	 * @Title: setCurrentPage
	 * @Description: 切换多功能页面的指示点
	 * @param position
	 */
	private void setCurrentPage(int position) {
		// Ignores positions outside 0 to pageCount-1 and the page already shown; otherwise
		// re-enables the old dot and disables the new one, since the disabled dot marks the
		// current page.
		if (position < 0 || position > pageCount - 1 || currentPage == position) {
			return;
		}
		pageIndicators[currentPage].setEnabled(true);
		pageIndicators[position].setEnabled(false);
		currentPage = position;
	}

	/**
	 * Reads the serialized group history from external storage into chatMessages; callers reset
	 * chatMessages first and replace a null list afterwards. A missing file is created empty and
	 * nothing is read, an empty file makes the ObjectInputStream constructor throw EOFException,
	 * and every failure is caught, leaving chatMessages as the caller set it.
	 */
	private void loadChatFile(String patientId) {
		try {
			String path = Environment.getExternalStorageDirectory() + "/yaya/qunchatting/Object." + patientId;
			File f1 = new File(path);
			if (!f1.exists()) {
				f1.createNewFile();
			} else {
				FileInputStream fis = new FileInputStream(f1);
				try {
					ObjectInputStream is = new ObjectInputStream(fis) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							// Each class named in the stream is checked before it is loaded: only
							// names under com.zenvito., java.lang., java.util. or array types
							// pass; any other throws InvalidClassException, which the outer catch
							// absorbs.
							String name = desc.getName();
							if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
									&& !name.startsWith("java.util.") && !name.startsWith("[")) {
								throw new InvalidClassException(name);
							}
							return super.resolveClass(desc);
						}
					};
					DBHelper1 helper = (DBHelper1) is.readObject();
					this.chatMessages = helper.getList();
					is.close();
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: loadMymessages
	 * @Description: 读取我的消息列表，优先使用缓存
	 * @param mymessagefileName
	 */
	@SuppressWarnings("unchecked")
	private ArrayList loadMymessages(String mymessagefileName) {
		// If the first call to d() returns a list, that list is used; otherwise the list is read
		// from the file and handed to b(). Any exception leaves null, which both callers replace
		// with an empty list.
		ArrayList datas = null;
		try {
			datas = MyApplication.f().d();
			if (datas != null) {
				datas = MyApplication.f().d();
			} else {
				datas = FileOperation.getMessageList(mymessagefileName);
				MyApplication.f().b(datas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 
	 * @Title: initViews
	 * @Description: 初始化视图
	 */
	private void initViews() {
		this.qunBundle = this.getIntent().getBundleExtra("data");
		// 多功能
		initScrollLayout();
		// 表情
		faceGrid1 = (GridView) this.findViewById(R.id.gridView1);
		faceGrid1 = (GridView) this.findViewById(R.id.gridView1);
		faceGrid2 = (GridView) this.findViewById(R.id.gridView2);
		faceGrid3 = (GridView) this.findViewById(R.id.gridView3);
		faceGrid4 = (GridView) this.findViewById(R.id.gridView4);
		faceGrid5 = (GridView) this.findViewById(R.id.gridView5);
		faceGrid6 = (GridView) this.findViewById(R.id.gridView6);
		faceGrid6.setSelector(new ColorDrawable(0));// 去掉背景
		faceGrid7 = (GridView) this.findViewById(R.id.gridView7);
		faceGrid7.setSelector(new ColorDrawable(0));
		// 表情
		initFaceGrid1();
		initFaceGrid2();
		initFaceGrid3();
		initFaceGrid4();
		initFaceGrid5();
		initFaceGrid6();
		initFaceGrid7();
		// Idle picture; the talk button swaps it for the recording animation while recording and
		// puts it back when a recording is cancelled.
		loadingGif = (GifImageView) this.findViewById(R.id.imageluyin);
		// 录音图
		loadingGif.setImageResource(R.drawable.a_03);
		// 列表
		listView = (XListView) this.findViewById(R.id.listView1);
		// 输入
		inputEditText = (CustomEditText) this.findViewById(R.id.et_shuru);
		// 显示scroller
		inputEditText.setMovementMethod(new ScrollingMovementMethod());
		// 布局
		functionLayout = (RelativeLayout) this.findViewById(R.id.Rel_gongneng);// 多功能
		functionLayout.setVisibility(View.GONE);
		emoticonLayout = (RelativeLayout) this.findViewById(R.id.Rel_biaoqing);// 表情
		emoticonLayout.setVisibility(View.GONE);
		// 表情
		faceButton = (Button) findViewById(R.id.btn_biaoqing);
		// The emoticon and function panels are never shown together: a tap shows the emoticon
		// panel and hides the other, unless the emoticon panel is already open, in which case it
		// closes along with the soft keyboard.
		faceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (functionLayout.getVisibility() == View.VISIBLE) {
					functionLayout.setVisibility(View.GONE);
					emoticonLayout.setVisibility(View.VISIBLE);
				} else if (emoticonLayout.getVisibility() == View.GONE) {
					functionLayout.setVisibility(View.GONE);
					emoticonLayout.setVisibility(View.VISIBLE);
				} else {
					emoticonLayout.setVisibility(View.GONE);
					hideInputMethod();
					inputEditText.findFocus();
				}
			}
		});
		// 更多功能
		addButton = (Button) findViewById(R.id.btn_jia);
		// Mirror of the emoticon button for the function panel.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (emoticonLayout.getVisibility() == View.VISIBLE) {
					emoticonLayout.setVisibility(View.GONE);
					functionLayout.setVisibility(View.VISIBLE);
				} else if (functionLayout.getVisibility() == View.GONE) {
					emoticonLayout.setVisibility(View.GONE);
					functionLayout.setVisibility(View.VISIBLE);
				} else {
					functionLayout.setVisibility(View.GONE);
					hideInputMethod();
					inputEditText.findFocus();
				}
			}
		});
		// 录音
		voiceButton = (Button) findViewById(R.id.btn_luyin);
		// Toggles between the text field and the hold-to-talk button, so exactly one of them is
		// visible.
		voiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (talkButton.getVisibility() == View.VISIBLE) {
					talkButton.setVisibility(View.GONE);
					inputEditText.setVisibility(View.VISIBLE);
				} else {
					inputEditText.setVisibility(View.GONE);
					talkButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// 多功能
		// 相册
		pictureButton = (Button) findViewById(R.id.btn_tupian);
		pictureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 2 marks a gallery pick in onActivityResult.
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intentFromGallery, 2);
			}
		});
		// 相机
		cameraButton = (Button) findViewById(R.id.btn_paizhao);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The camera writes the photo to a fixed file on external storage; request code 1
				// tells onActivityResult to upload, and run() rebuilds that same path rather than
				// reading photoUri.
				Intent intentFromArdroid = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				photoUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/woliao/head/chuangsong.jpg"));
				intentFromArdroid.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intentFromArdroid, 1);
			}
		});
		// 按钮
		talkButton = (Button) findViewById(R.id.btn_shuohua);
		talkButton.setVisibility(View.GONE);
		talkButton.setLongClickable(true);
		// Hold to record, release to send, slide above the button and release to cancel. Event
		// coordinates are relative to the button, so getY() below 0 means the finger is above its
		// top edge. Returning false leaves the button's own touch handling in place; because the
		// button is clickable it still claims the gesture, so MOVE and UP keep arriving here.
		talkButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!soundRecorder.isRecording) {
						try {
							// startTime is paired with endTime in sendMessage to compute the
							// duration sent with the clip.
							startTime = currentTime();
							loadingGif.setImageResource(R.drawable.gn_voice_recording);
							soundRecorder.start();
						} catch (Exception ex) {
							GT_QunChatting_Activity.this
									.hideInputMethod();
							ex.printStackTrace();
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (soundRecorder.isRecording) {
						if (event.getY() < 0) {
							// 取消发送
							soundRecorder.stop();
							loadingGif.setImageResource(R.drawable.a_03);
							ActionUtil.showToast(getApplicationContext(),
									"取消录音发送");
						} else {
							try {
								int duration = soundRecorder.stop();
								// Clips shorter than 1 second or longer than 60 seconds are
								// refused with a toast; a negative stop result counts as 0 and so
								// is refused.
								if (duration >= 0) {
									duration = soundRecorder.duration;
								} else {
									duration = 0;
								}
								if (duration < 1) {
									ActionUtil.showToast(getApplicationContext(),
											"消息至少1秒");
								} else if (duration > 60) {
									ActionUtil.showToast(getApplicationContext(),
											"消息最多60秒");
								} else {
									endTime = currentTime();
									mediaName = soundRecorder.mediaName;
									// The whole recording is read into memory and encoded without
									// line breaks; a read failure lands in the catch below with
									// its toast.
									final String audio = Base64.encodeToString(
											Conn.isInputStreamToBytes(new FileInputStream(
													mediaName)), Base64.NO_WRAP);
									// 网络请求放在子线程
									new Thread() {
										@Override
										public void run() {
											// After sendMessage returns on this thread, message 1
											// asks the main thread to scroll to the newest row.
											sendMessage(audio, "audio/x-mei-aac");
											uiHandler.sendEmptyMessage(1);
										}
									}.start();
									soundRecorder.stop();
								}
							} catch (Exception ex) {
								Toast.makeText(getApplicationContext(),
										"录音权限设置错误", Toast.LENGTH_SHORT).show();
								ex.printStackTrace();
							}
						}
					}
					break;
				}
				// While recording, the label tells the user whether releasing now will send or
				// cancel.
				case MotionEvent.ACTION_MOVE: {
					if (soundRecorder.isRecording) {
						if (event.getY() < 0) {
							talkButton.setText("取消发送语音");
						} else {
							talkButton.setText("上滑取消录音");
						}
					}
					break;
				}
				}
				return false;
			}
		});
		// 完成按钮
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setVisibility(View.GONE);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage();
			}
		});
		// 输入框
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button replaces the plus button only while the field holds text;
				// inputText is updated only for non-empty text, and the empty case hides the send
				// button instead.
				if (s.length() > 0) {
					inputText = s.toString();
					sendButton.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				} else {
					sendButton.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
				}
			}
		});
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the text field closes whichever panel is open; tapping it below does
				// the same.
				if (functionLayout.getVisibility() == View.VISIBLE
						|| emoticonLayout.getVisibility() == View.VISIBLE) {
					functionLayout.setVisibility(View.GONE);
					emoticonLayout.setVisibility(View.GONE);
				}
			}
		});
		inputEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (functionLayout.getVisibility() == View.VISIBLE
						|| emoticonLayout.getVisibility() == View.VISIBLE) {
					functionLayout.setVisibility(View.GONE);
					emoticonLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 
	 * @Title: hideInputMethod
	 * @Description: 隐藏输入法
	 */
	final void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
	}

	/**
	 * 
	 * @Title: fetchNewestMessages
	 * @Description: 获取最新消息
	 */
	final synchronized void fetchNewestMessages() {
		// Blocks on the network, so it runs from loadHistory's worker thread; it is synchronized
		// with sendMessage because both rewrite chatMessages and the same files. First each new
		// message is appended to its conversation file, then the summary list is rebuilt with one
		// entry per conversation and unread counts, saved and handed to b(). Any exception ends
		// the whole pass, keeping whatever files were already written.
		try {
			ArrayList newestMessages = new ArrayList();
			String url = "http://chat.example:8999/Gt!getNewestQunMesg;jsessionid="
					+ sessionId + "?uid=" + userId;
			newestMessages = MyMessage_XML.parseMessages(this, url);
			// Sorted oldest first by the string order of getTime(), so each conversation file
			// receives its messages in that order.
			Collections.sort(newestMessages, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Mymessage_Bean m1 = (Mymessage_Bean) o1;
					Mymessage_Bean m2 = (Mymessage_Bean) o2;
					return m1.getTime().compareTo(m2.getTime());
				}
			});
			for (int i = 0; i < newestMessages.size(); i++) {
				Mymessage_Bean message = new Mymessage_Bean();
				message = (Mymessage_Bean) newestMessages.get(i);
				// getNickname() carries the message category here: "群消息" for a group, "点对点" for
				// one-to-one and "验证消息" for verification; other categories write no file.
				String mesgType = message.getNickname();
				if (mesgType.equals("群消息")) {
					// 群消息
					if (!isFileName("" + userId + message.getAvatar())) {
						continue;
					}
					// getAvatar() serves as the group id: it names the file, and the summary pass
					// compares it with qunId and stores it as qunid.
					chatMessages = new ArrayList();
					loadChatFile("" + userId
							+ message.getAvatar());
					if (chatMessages == null) {
						chatMessages = new ArrayList();
					}
					// 记录
					HashMap map = new HashMap();
					map.put("name", message.getToAccount());
					// Pictures arrive as Base64 and are written to "qun/" as group id plus time
					// plus ".jpg"; the record keeps the name without the extension, matching what
					// sendMessage stores for pictures.
					if (message.getType().equals("image/jpeg")) {
						// 图片
						if (!isFileName("" + message.getAvatar()
								+ message.getTime() + ".jpg")) {
							continue;
						}
						byte[] byteArray = Conn.decodeBase64(message
								.getContent());
						Conn.saveImage(
								byteArray,
								""
										+ message.getAvatar()
										+ message.getTime() + ".jpg",
								"qun/");
						map.put("Message", "" + message.getAvatar()
								+ message.getTime());
					} else {
						map.put("Message", message.getContent());
					}
					map.put("Date", message.getTime());
					map.put("Senderid", message.getFromAccount());
					map.put("Type", message.getType());
					map.put("Time", message.getExtra());
					map.put("Sign", "Y");
					// getStatus() supplies the message id that refreshMessages uses to drop
					// duplicates.
					map.put("messageid", "" + message.getStatus());
					chatMessages.add(map);
					FileOperation.saveGroupChatting(chatMessages, "" + userId
							+ message.getAvatar());
				} else if (mesgType.equals("点对点")) {
					// 点对点消息
					if (!isFileName("" + userId + "_" + message.getFromAccount())) {
						continue;
					}
					// One-to-one history lives in its own file, userId + "_" + sender id, loaded
					// and saved through loadChatList and saveChatList; pictures go to "geren/",
					// and the file fields come from getGroupName, getMemo and getReplyTo.
					privateMessages = new ArrayList();
					privateMessages = FileOperation
							.loadChatList("" + userId + "_"
									+ message.getFromAccount());
					if (privateMessages == null) {
						privateMessages = new ArrayList();
					}
					// 增加记录
					HashMap pn = new HashMap();
					pn.put("name", message.getToAccount());
					if (message.getType().equals("image/jpeg")) {
						// 图片
						if (!isFileName("" + message.getFromAccount()
								+ message.getTime() + ".jpg")) {
							continue;
						}
						byte[] byteArray = Conn.decodeBase64(message
								.getContent());
						Conn.saveImage(byteArray,
								"" + message.getFromAccount()
										+ message.getTime() + ".jpg",
								"geren/");
						pn.put("Message", "" + message.getFromAccount()
								+ message.getTime());
					} else {
						pn.put("Message", message.getContent());
					}
					pn.put("Date", message.getTime());
					pn.put("Senderid", message.getFromAccount());
					pn.put("Type", message.getType());
					pn.put("Time", message.getExtra());
					pn.put("Sign", "Y");
					pn.put("Filename", message.getGroupName());
					pn.put("Filesize", message.getMemo());
					pn.put("Fileid", message.getReplyTo());
					pn.put("Filepath", "n");
					pn.put("messageid", "" + message.getStatus());
					privateMessages.add(pn);
					FileOperation.saveChatList(privateMessages,
							"" + userId
									+ "_" + message.getFromAccount());
				} else if (mesgType.equals("验证消息")) {

				}
			}
			// 增加消息提示
			Map Contacts = new HashMap();
			// 检索现有的最新消息
			String mymessagefileName = "" + userId
					+ "mymessage";
			this.mymessageList = new ArrayList();
			this.mymessageList = this.loadMymessages(mymessagefileName);
			if (this.mymessageList == null) {
				this.mymessageList = new ArrayList();
			}
			// Contacts keys one summary per conversation: "geren" plus sender id, "qun" plus group
			// id, "gz" plus sender id, and the single keys "xw" and "yzxx". Loading the saved list
			// first lets later duplicates overwrite earlier ones and lets the new messages below
			// update existing entries instead of adding rows. A saved entry without "mesgtype"
			// throws here and the outer catch ends the pass.
			for (int i = 0; i < this.mymessageList.size(); i++) {
				if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals("点对点")) {
					// 点对点消息
					Contacts.put("geren" + ((HashMap) mymessageList.get(i)).get("senderid"),
							(HashMap) mymessageList.get(i));
				} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals("群消息")) {
					// 群消息
					Contacts.put("qun" + ((HashMap) mymessageList.get(i)).get("qunid"),
							(HashMap) mymessageList.get(i));
				} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals("公众账号")) {
					// 公共账号
					Contacts.put("gz" + ((HashMap) mymessageList.get(i)).get("senderid"),
							(HashMap) mymessageList.get(i));
				} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals("新闻消息")) {
					// 新闻消息
					Contacts.put("xw", (HashMap) mymessageList.get(i));
				} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals("验证消息")) {
					// 验证消息
					Contacts.put("yzxx", (HashMap) mymessageList.get(i));
				}
			}
			for (int i = 0; i < newestMessages.size(); i++) {
				Mymessage_Bean message = new Mymessage_Bean();
				message = (Mymessage_Bean) newestMessages.get(i);
				// 删除多余的图像
				try {
					// Picture and voice payloads are blanked so the summary list never holds
					// Base64 data; the conversation files already received them in the first pass.
					if (message.getType().equals("image/jpeg")) {
						message.setContent("");
					}
					if (message.getType().equals("audio/x-mei-aac")) {
						message.setContent("");
					}
				} catch (Exception e) {
				}
				// 统计
				String mesgtype = message.getNickname();
				int count = 0;
				String key = "";
				// Unread counts build on the saved count: an existing "qun7" entry with count "2"
				// plus one new message for group 7 gives 3. Because each result is put back into
				// Contacts, two new messages for a group with no entry give 1, then 2. Messages
				// for the group open on this screen get 0.
				if (mesgtype.equals("群消息")) {
					// 群消息
					key = "qun" + message.getAvatar();
					if (message.getAvatar().equals(qunId)) {
						// 当前群聊天窗口的消息
						count = 0;
					} else if (Contacts.containsKey(key)) {
						count = Integer.parseInt(((HashMap<String, String>) (Contacts
								.get(key))).get("count")) + 1;
					} else {
						count = 1;
					}
				} else if (mesgtype.equals("点对点")) {
					// 点对点消息
					key = "geren" + message.getFromAccount();
					if (Contacts.containsKey(key)) {
						count = Integer.parseInt(((HashMap<String, String>) (Contacts
								.get(key))).get("count")) + 1;
					} else {
						count = 1;
					}
				} else if (mesgtype.equals("验证消息")) {
					// 验证消息
					key = "yzxx";
					// Both verification kinds share the "yzxx" entry and are stored as "验证消息", so
					// their counts add up together.
					mesgtype = "验证消息";
					if (Contacts.containsKey("yzxx")) {
						count = Integer.parseInt(((HashMap<String, String>) (Contacts
								.get("yzxx"))).get("count")) + 1;
					} else {
						count = 1;
					}
				} else if (mesgtype.equals("群验证消息")) {
					// 群验证消息
					key = "yzxx";
					mesgtype = "验证消息";
					if (Contacts.containsKey("yzxx")) {
						count = Integer.parseInt(((HashMap<String, String>) (Contacts
								.get("yzxx"))).get("count")) + 1;
					} else {
						count = 1;
					}
				} else {
					// 其他消息
					key = "xw";
					count = 0;
				}

				// 记录
				HashMap M2 = new HashMap();
				// Field names mirror what sendMessage writes for its own summary entries, filled
				// with server values: getThumb for the title, getGroupId for the group name,
				// getAvatar for qunid.
				M2.put("msgtitle", message.getThumb());
				M2.put("qunname", message.getGroupId());
				M2.put("messageid", message.getStatus() + "");
				M2.put("senderid", message.getFromAccount());
				M2.put("sendername", message.getToAccount());
				M2.put("type", message.getType());
				M2.put("senddate", message.getTime());
				M2.put("time", message.getExtra());
				M2.put("count", "" + count);
				M2.put("qunid", message.getAvatar());
				M2.put("mesgtype", mesgtype);
				M2.put("mesread", message.getContent());
				Contacts.put(key, M2);
			}
			// The list is rebuilt from the map's values, so its order follows the HashMap and not
			// message time.
			mymessageList = new ArrayList();
			Iterator it = Contacts.keySet().iterator();
			while (it.hasNext()) {
				HashMap<String, String> hash = new HashMap<String, String>();
				String key = (String) it.next();
				hash = (HashMap<String, String>) Contacts.get(key);
				mymessageList.add(hash);
			}
			FileOperation.saveMessageList(
					this.mymessageList, mymessagefileName);
			// Handed to b() as well as saved to the file.
			MyApplication.f().b(this.mymessageList);
			// hasNewMessages reflects only whether this fetch returned any message.
			if (newestMessages.size() > 0) {
				GT_QunChatting_Activity.this.hasNewMessages = true;
			} else {
				hasNewMessages = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: currentTime
	 * @Description: 获取当前时间
	 */
	final String currentTime() {
		// Produces the startTime and endTime strings that timeDiffSeconds parses.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		Date cusDate = new Date();
		return format.format(cusDate);
	}

	/**
	 * 
	 * @Title: startUploadTask
	 * @Description: 开始上传
	 */
	private void startUploadTask() {
		// run() decodes and uploads on this new thread, reading the headSource and headFile that
		// onActivityResult set just before.
		new Thread(GT_QunChatting_Activity.this).start();
	}

	private void refreshListView() {
		// Ends both the pull-down and the load-more indicators of the list.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 
	 * @Title: removeQunMessages
	 * @Description: 删除我的消息列表中当前群的记录
	 */
	private Boolean removeQunMessages() {
		// Drops summary entries of type "群消息" whose qunid equals this group's id, saving the list
		// after each removal, and returns true if any entry went. Calling qunId.equals keeps an
		// entry without qunid from throwing. mymessageList must already be loaded, as sendMessage
		// does before calling.
		String mymessagefileName = "" + userId + "mymessage";
		Boolean result = false;
		for (int i = 0; i < this.mymessageList.size(); i++) {
			if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals("群消息")
					&& qunId.equals(((HashMap) mymessageList.get(i)).get("qunid"))) {
				this.mymessageList.remove(i);
				FileOperation.saveMessageList(
						this.mymessageList, mymessagefileName);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 初始化滑动页面
	 */
	private void initScrollLayout() {
		// The dots are the first pageCount children of llayout, one per page; each dot's tag holds
		// its index for onClick, and the first dot starts disabled to mark page 0.
		scrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		LinearLayout llayout = (LinearLayout) findViewById(R.id.llayout);
		pageCount = scrollLayout.getChildCount();
		pageIndicators = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pageIndicators[i] = (ImageView) llayout.getChildAt(i);
			pageIndicators[i].setEnabled(true);
			pageIndicators[i].setOnClickListener(this);
			pageIndicators[i].setTag(i);
		}
		currentPage = 0;
		pageIndicators[currentPage].setEnabled(false);
		scrollLayout.setOnViewChangeListener(this);
	}

	/**
	 * 初始化表情face_grid
	 */
	private void initFaceGrid1() {
		// Grid 1 holds faces 0 to 34; a tap at position p appends faceForm(p), so the fourth cell
		// inserts "[f003]".
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int[] faceRcid = new int[] { R.drawable.f000, R.drawable.f001,
				R.drawable.f002, R.drawable.f003, R.drawable.f004,
				R.drawable.f005, R.drawable.f006, R.drawable.f007,
				R.drawable.f008, R.drawable.f009, R.drawable.f010,
				R.drawable.f011, R.drawable.f012, R.drawable.f013,
				R.drawable.f014, R.drawable.f015, R.drawable.f016,
				R.drawable.f017, R.drawable.f018, R.drawable.f019,
				R.drawable.f020, R.drawable.f021, R.drawable.f022,
				R.drawable.f023, R.drawable.f024, R.drawable.f025,
				R.drawable.f026, R.drawable.f027, R.drawable.f028,
				R.drawable.f029, R.drawable.f030, R.drawable.f031,
				R.drawable.f032, R.drawable.f033, R.drawable.f034 };
		for (int i = 0; i < faceRcid.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", faceRcid[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		faceGrid1.setAdapter(simpleAdapter);
		faceGrid1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						inputEditText.append(faceForm(position));
					}
				});
	}

	private void initFaceGrid2() {
		// Grid 2 holds faces 35 to 69, so positions are offset by 35: the fourth cell (position 3)
		// inserts "[f038]".
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int[] faceRcid = new int[] { R.drawable.f035, R.drawable.f036,
				R.drawable.f037, R.drawable.f038, R.drawable.f039,
				R.drawable.f040, R.drawable.f041, R.drawable.f042,
				R.drawable.f043, R.drawable.f044, R.drawable.f045,
				R.drawable.f046, R.drawable.f047, R.drawable.f048,
				R.drawable.f049, R.drawable.f050, R.drawable.f051,
				R.drawable.f052, R.drawable.f053, R.drawable.f054,
				R.drawable.f055, R.drawable.f056, R.drawable.f057,
				R.drawable.f058, R.drawable.f059, R.drawable.f060,
				R.drawable.f061, R.drawable.f062, R.drawable.f063,
				R.drawable.f064, R.drawable.f065, R.drawable.f066,
				R.drawable.f067, R.drawable.f068, R.drawable.f069 };
		for (int i = 0; i < faceRcid.length; i++) {
			int strNum = faceGroupSize1.length + i;
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", faceRcid[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		faceGrid2.setAdapter(simpleAdapter2);
		faceGrid2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						inputEditText.append(faceForm(35 + position));
					}
				});
	}

	private void initFaceGrid3() {
		// Faces 70 to 104; clicks are offset by 70.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int[] faceRcid = new int[] { R.drawable.f070, R.drawable.f071,
				R.drawable.f072, R.drawable.f073, R.drawable.f074,
				R.drawable.f075, R.drawable.f076, R.drawable.f077,
				R.drawable.f078, R.drawable.f079, R.drawable.f080,
				R.drawable.f081, R.drawable.f082, R.drawable.f083,
				R.drawable.f084, R.drawable.f085, R.drawable.f086,
				R.drawable.f087, R.drawable.f088, R.drawable.f089,
				R.drawable.f090, R.drawable.f091, R.drawable.f092,
				R.drawable.f093, R.drawable.f094, R.drawable.f095,
				R.drawable.f096, R.drawable.f097, R.drawable.f098,
				R.drawable.f099, R.drawable.f100, R.drawable.f101,
				R.drawable.f102, R.drawable.f103, R.drawable.f104 };
		for (int i = 0; i < faceRcid.length; i++) {
			int strNum = faceGroupSize1.length + i + faceGroupSize2.length;
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", faceRcid[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		faceGrid3.setAdapter(simpleAdapter3);
		faceGrid3
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						inputEditText.append(faceForm(70 + position));
					}
				});
	}

	private void initFaceGrid4() {
		// Faces 105 to 139; clicks are offset by 105.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int[] faceRcid = new int[] { R.drawable.f105, R.drawable.f106,
				R.drawable.f107, R.drawable.f108, R.drawable.f109,
				R.drawable.f110, R.drawable.f111, R.drawable.f112,
				R.drawable.f113, R.drawable.f114, R.drawable.f115,
				R.drawable.f116, R.drawable.f117, R.drawable.f118,
				R.drawable.f119, R.drawable.f120, R.drawable.f121,
				R.drawable.f122, R.drawable.f123, R.drawable.f124,
				R.drawable.f125, R.drawable.f126, R.drawable.f127,
				R.drawable.f128, R.drawable.f129, R.drawable.f130,
				R.drawable.f131, R.drawable.f132, R.drawable.f133,
				R.drawable.f134, R.drawable.f135, R.drawable.f136,
				R.drawable.f137, R.drawable.f138, R.drawable.f139 };
		for (int i = 0; i < faceRcid.length; i++) {
			int strNum = faceGroupSize1.length + i + faceGroupSize2.length
					+ faceGroupSize3.length;
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", faceRcid[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter4 = new SimpleAdapter(this, listItems,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		faceGrid4.setAdapter(simpleAdapter4);
		faceGrid4
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						inputEditText.append(faceForm(105 + position));
					}
				});
	}

	private void initFaceGrid5() {
		// Faces 140 to 174; clicks are offset by 140.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int[] faceRcid = new int[] { R.drawable.f140, R.drawable.f141,
				R.drawable.f142, R.drawable.f143, R.drawable.f144,
				R.drawable.f145, R.drawable.f146, R.drawable.f147,
				R.drawable.f148, R.drawable.f149, R.drawable.f150,
				R.drawable.f151, R.drawable.f152, R.drawable.f153,
				R.drawable.f154, R.drawable.f155, R.drawable.f156,
				R.drawable.f157, R.drawable.f158, R.drawable.f159,
				R.drawable.f160, R.drawable.f161, R.drawable.f162,
				R.drawable.f163, R.drawable.f164, R.drawable.f165,
				R.drawable.f166, R.drawable.f167, R.drawable.f168,
				R.drawable.f169, R.drawable.f170, R.drawable.f171,
				R.drawable.f172, R.drawable.f173, R.drawable.f174 };
		for (int i = 0; i < faceRcid.length; i++) {
			int strNum = faceGroupSize1.length + i + faceGroupSize2.length
					+ faceGroupSize3.length + faceGroupSize4.length;
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", faceRcid[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter5 = new SimpleAdapter(this, listItems,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		faceGrid5.setAdapter(simpleAdapter5);
		faceGrid5
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						inputEditText.append(faceForm(140 + position));
					}
				});
	}

	private void initFaceGrid6() {
		// Faces 175 to 209; clicks are offset by 175.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int[] faceRcid = new int[] { R.drawable.f175, R.drawable.f176,
				R.drawable.f177, R.drawable.f178, R.drawable.f179,
				R.drawable.f180, R.drawable.f181, R.drawable.f182,
				R.drawable.f183, R.drawable.f184, R.drawable.f185,
				R.drawable.f186, R.drawable.f187, R.drawable.f188,
				R.drawable.f189, R.drawable.f190, R.drawable.f191,
				R.drawable.f192, R.drawable.f193, R.drawable.f194,
				R.drawable.f195, R.drawable.f196, R.drawable.f197,
				R.drawable.f198, R.drawable.f199, R.drawable.f200,
				R.drawable.f201, R.drawable.f202, R.drawable.f203,
				R.drawable.f204, R.drawable.f205, R.drawable.f206,
				R.drawable.f207, R.drawable.f208, R.drawable.f209 };
		for (int i = 0; i < faceRcid.length; i++) {
			int strNum = faceGroupSize1.length + i + faceGroupSize2.length
					+ faceGroupSize3.length + faceGroupSize4.length
					+ faceGroupSize5.length;
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", faceRcid[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter6 = new SimpleAdapter(this, listItems,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		faceGrid6.setAdapter(simpleAdapter6);
		faceGrid6
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						inputEditText.append(faceForm(175 + position));
					}
				});
	}

	private void initFaceGrid7() {
		// The last grid has only 33 faces, 210 to 242; clicks are offset by 210.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int[] faceRcid = new int[] { R.drawable.f210, R.drawable.f211,
				R.drawable.f212, R.drawable.f213, R.drawable.f214,
				R.drawable.f215, R.drawable.f216, R.drawable.f217,
				R.drawable.f218, R.drawable.f219, R.drawable.f220,
				R.drawable.f221, R.drawable.f222, R.drawable.f223,
				R.drawable.f224, R.drawable.f225, R.drawable.f226,
				R.drawable.f227, R.drawable.f228, R.drawable.f229,
				R.drawable.f230, R.drawable.f231, R.drawable.f232,
				R.drawable.f233, R.drawable.f234, R.drawable.f235,
				R.drawable.f236, R.drawable.f237, R.drawable.f238,
				R.drawable.f239, R.drawable.f240, R.drawable.f241,
				R.drawable.f242 };
		for (int i = 0; i < faceRcid.length; i++) {
			int strNum = faceGroupSize1.length + i + faceGroupSize2.length
					+ faceGroupSize3.length + faceGroupSize4.length
					+ faceGroupSize5.length + faceGroupSize6.length;
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", faceRcid[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter7 = new SimpleAdapter(this, listItems,
				R.layout.gridview_item, new String[] { "image" },
				new int[] { R.id.imageView991 });
		faceGrid7.setAdapter(simpleAdapter7);
		faceGrid7
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						inputEditText.append(faceForm(210 + position));
					}
				});
	}

	/**
	 * 
	 * @Title: faceForm
	 * @Description: 表情标记转换
	 * @param position
	 */
	private String faceForm(int position) {
		// Wraps the padded name in brackets: 42 gives "[f042]", which the grids append to the
		// input text.
		return "[" + faceName(position).toString() + "]";
	}

	private static boolean isFileName(String name) {
		// Accepts a name only if File.getName() gives it back unchanged, which rules out any path
		// separator: "12/x" yields "x" and is refused, as are null, "." and "..".
		return name != null && !name.equals(".") && !name.equals("..")
				&& new File(name).getName().equals(name);
	}

	/**
	 * Blocking download; on Android it must run off the main thread, which otherwise throws
	 * NetworkOnMainThreadException. Any failure or running out of memory returns null.
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL msgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) msgUrl
					.openConnection();
			InputStream input = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 
	 * @Title: refreshMessages
	 * @Description: 读取聊天记录并刷新列表
	 */
	public void refreshMessages() {
		try {
			// The whole list is rebuilt from the file each time, which picks up whatever
			// sendMessage and fetchNewestMessages have saved in the meantime.
			displayList.clear();
			ArrayList chatMessages = FileOperation.loadGroupChatting(userId
					+ qunId);
			if (chatMessages == null) {
				chatMessages = new ArrayList();

			}
			// Only the last pageSize records are read: with 25 stored and pageSize 10, indexes 15
			// to 24.
			int startIndex = 0;
			if (chatMessages.size() > pageSize) {
				startIndex = chatMessages.size() - pageSize;
			}
			HashMap temp = new HashMap();
			for (int i = startIndex; i < chatMessages.size(); i++) {
				HashMap fm = (HashMap) chatMessages.get(i);
				// 调出相应的数据
				String date = (String) fm.get("Date");
				String name = (String) fm.get("name");
				String message = (String) fm.get("Message");
				String senderid = (String) fm.get("Senderid");
				String type = (String) fm.get("Type");
				String filename = (String) fm.get("Time");
				String filepath = (String) fm.get("Sign");
				String messageid = (String) fm.get("messageid");
				Bitmap bitmap = MyApplication.f().b(
						senderid);
				if (senderid.equals(userId)) {
					// each row value
					messageModel = new MessageModel();
					messageModel.setSelf(false);
					messageModel.setAvatar(bitmap);
					messageModel.setDate(date);
					messageModel.setSenderId(name);
					messageModel.setType(senderid);
					messageModel.setSign(filename);
					messageModel.setTime(type);
					messageModel.setFileName(filepath);
					messageModel.setMessage(message);
				} else {
					messageModel = new MessageModel();
					messageModel.setSelf(true);
					messageModel.setDate(date);
					messageModel.setAvatar(bitmap);
					messageModel.setSenderId(name);
					messageModel.setType(senderid);
					messageModel.setSign(filename);
					messageModel.setTime(type);
					messageModel.setFileName(filepath);
					messageModel.setMessage(message);
				}
				// Records with id "0", the unsent ones, are all shown; a non-zero id is shown only
				// the first time it appears, so one server message stored twice appears once.
				messageModel.setMessageId(messageid);
				if (messageModel.getMessageId().equals("0")) {
					displayList.add(messageModel);
				}
				if (!temp.containsKey("" + messageModel.getMessageId())
						&& !messageModel.getMessageId().equals("0")) {
					temp.put("" + messageModel.getMessageId(), "" + messageModel.getMessageId());
					displayList.add(messageModel);
				}
			}
			// sort
			Collections.sort(displayList, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					MessageModel item1 = (MessageModel) lhs;
					MessageModel item2 = (MessageModel) rhs;
					return item1.getDate().compareTo(item2.getDate());
				}
			});
			// A new adapter resets the list position, so the list is moved to the last row unless
			// onLoadMore has set refreshing, in which case the position is not forced to the
			// bottom.
			messageAdapter = new QunMessageAdapter(this, displayList, sessionId);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(this);
			listView.setAdapter(messageAdapter);
			if (!refreshing) {
				listView.setSelection(listView.getAdapter().getCount() - 1);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewChange(int position) {
		// Keeps the dots in step when the user swipes the function panel.
		setCurrentPage(position);
	}

	/**
	 * 
	 * @Title: loadHistory
	 * @Description: 加载最新消息
	 */
	public void loadHistory() {
		// The fetch blocks on the network, so it runs on a new thread; message 0 then reloads and
		// scrolls the list on the main thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				fetchNewestMessages();
				uiHandler.sendEmptyMessage(0);
			}
		};
		thread.start();
	}

	/**
	 * 加载更多消息
	 */
	@Override
	public void onLoadMore() {
		// Each pull grows the window by 10 records, 10 to 20 to 30, and reloads; refreshing is
		// true only during the reload so refreshMessages skips its jump to the last row.
		refreshing = true;
		pageSize = pageSize + 10;
		this.refreshMessages();
		refreshing = false;
		this.refreshListView();
	}

	protected void updateRecordButton() {
		// Called from onCreate just after the recorder is built; the label changes only if the
		// recorder already reports recording.
		if (soundRecorder.isRecording) {
			soundRecorder.isRecording = true;
			talkButton.setText("录音中");
		} else {
			soundRecorder.isRecording = false;
		}
	}

	/**
	 * 
	 * @Title: sendTextMessage
	 * @Description: 发送文字
	 */
	public void sendTextMessage() {
		// Blank or whitespace-only text is refused with a toast.
		if (inputText == null || inputText.trim().length() == 0) {
			ActionUtil.showToast(GT_QunChatting_Activity.this,
					"不能发送空内容");
		} else {
			// The text is copied before the field is cleared; clearing happens at once on the main
			// thread while the send runs on its own thread.
			final String text = inputText;
			Thread sendMessage = new Thread() {
				@Override
				public void run() {
					sendMessage(text, "text/plain"); // 发送消息
					// 滚动到最新消息
					uiHandler.sendEmptyMessage(1);
				}
			};
			sendMessage.start();
			inputEditText.setText("");
		}
	}

	/** 图片来源：0 相册，-1 拍照 */
	private int headSource = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; cancelling the picker or camera does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				try {
					// 相册图片
					Uri uri = data.getData();
					Cursor cursor = this.managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String localFilePath = cursor.getString(columnIndex);
					headFile = new File(localFilePath);
					headSource = 0;
					startUploadTask();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 1) {
				// The camera has already written its picture to the fixed path, so run() is told
				// to read from there.
				headSource = -1;
				startUploadTask();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each dot's tag, set in initScrollLayout, is its page index; the layout is snapped to
		// that page after the dots change.
		int position = (Integer) v.getTag();
		setCurrentPage(position);
		scrollLayout.snapToScreen(position);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 gives the builder a title and a two-item list; any other id gets an empty
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:
			builder.setTitle("选择")
					.setItems(
							new String[] {"重发",  "删除消息"},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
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
		// Frees the native recorder and player if they were created.
		if (soundRecorder.mRecorder != null) {
			soundRecorder.mRecorder.release();
		}
		if (soundPlayer.mPlayer != null) {
			soundPlayer.mPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Reloads the conversation from disk each time the screen comes back to the front, so
		// messages saved while it was hidden appear.
		this.refreshMessages();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Whenever the screen leaves view the recorder and player are released and any clip the
		// adapter is playing is stopped.
		if (soundRecorder.mRecorder != null) {
			soundRecorder.mRecorder.release();
		}
		if (soundPlayer.mPlayer != null) {
			soundPlayer.mPlayer.release();
		}
		if (messageAdapter != null) {
			messageAdapter.stopPlaying();
		}
		super.onStop();
	}

	/**
	 * The field initializer runs while the activity is constructed on the main thread, so this
	 * handler delivers there; run() posts to it when it ends, and it forwards only failures to
	 * uiHandler as message 2.
	 */
	Handler runHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (uploadError == 1) {
				uiHandler.sendEmptyMessage(2);
			}
		}
	};

	/**
	 * Set to 1 when run() cannot open or decode the picture or runs out of memory; reset to 0 at
	 * the start of each run.
	 */
	int uploadError = 0;

	/**
	 * Executed on the thread from startUploadTask. headSource 0 reads the gallery file in
	 * headFile, otherwise the fixed camera file. The decoded picture is turned by the degree read
	 * from the file, encoded as Base64 and passed to sendMessage on this same thread, which
	 * records it sent or unsent.
	 */
	@Override
	public void run() {
		// 发送图片
		uploadError = 0;
		try {
			String SDPATH = null;
			if (headSource == 0) {
				SDPATH = headFile.getAbsolutePath();
			} else {
				SDPATH = Environment.getExternalStorageDirectory()
						+ "/woliao/head/chuangsong.jpg";
			}
			FileInputStream fileInputStream = new FileInputStream(SDPATH);
			// available() is taken as the file size for choosing the sample size: below 500,000
			// bytes full size, above 1,000,000 a quarter in each direction, otherwise half, so an
			// 800,000-byte file decodes at half width and height.
			int size = fileInputStream.available();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 实例化存储颜色的数组
			options.inTempStorage = new byte[100 * 1024];
			// 设置图片颜色的显示比例
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// 开辟一个内存保存图片
			options.inPurgeable = true;
			// 生成比例
			if (size < 500 * 1000)
				options.inSampleSize = 1;
			else if (size > 1000 * 1000)
				options.inSampleSize = 4;
			else
				options.inSampleSize = 2;
			options.inInputShareable = true;
			Bitmap headBitmap;
			try {
				headBitmap = BitmapFactory.decodeStream(fileInputStream,
						null, options);
			} finally {
				// The stream is closed right after decoding, whether or not decoding succeeded.
				fileInputStream.close();
			}
			try {
				// A null decode result means the file was not a readable picture, so nothing is
				// sent.
				if (headBitmap == null) {
					uploadError = 1;
				} else {
					// 按图片角度处理后转换
					String base64 = Conn.encodeBitmapToBase64(
							tools.rotateBitmap(tools.readPictureDegree(SDPATH), headBitmap));
					String type = "image/jpeg";
					// 发送图片消息
					sendMessage(base64, type);
				}
			} catch (OutOfMemoryError e) {
				uploadError = 1;
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			uploadError = 1;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			uploadError = 1;
		}
		// Reached after every caught failure as well, so runHandler learns the outcome of each
		// upload.
		runHandler.sendEmptyMessage(0);
	}

	// the list pulls only the other way (earlier messages come with 查看更多): a pull-down ends at once, as the chat history's does
	public void onRefresh() {
		refreshListView();
	}
}
