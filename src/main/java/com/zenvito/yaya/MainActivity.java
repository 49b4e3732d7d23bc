/*
 * Runs the main screen of the app, with three tabs for conversations, meetings and contacts, plus
 * search, meeting filters and a side menu. The sync methods fetch XML lists over HTTP and append
 * each message to a per-conversation chat file. They then merge the batch into one summary cache
 * keyed by userId plus "mymessage", which holds one row per conversation with an unread count.
 * loadMessageList reads that cache back and filters it against friendList and groupsCopy to build
 * messageList for the conversation tab. Meetings are fetched, ordered by state and narrowed by
 * filterMeetings. All of this shares mutable fields such as mymessageList, publicMessageList,
 * latestList and loadFailed, and sessionId and userId must be read in onCreate before any request
 * is built.
 */
package com.zenvito.yaya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.MYURL;
import com.zenvito.database.MyMessageDAO;
import com.zenvito.databean.DBHelper1;
import com.zenvito.gongzhongzh.utils.TPublicMessage_Bean;
import com.zenvito.gongzhongzh.utils.TPublicMessage_XML;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.goutong.adapter.GT_quanbuhaoyou_Adapter;
import com.zenvito.goutong.adapter.MyMessage_item_Adapter;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.goutong.xml.GT_FriendList_XML;
import com.zenvito.goutong.xml.MyMessage_XML;
import com.zenvito.meeting.xml.MeetingList_Adapter;
import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.meeting.xml.MeetingList_xml;
import com.zenvito.userinfomanager.ActionUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MultiDirectionSlidingDrawer;
import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

/**
 * Suppresses the lint warning for handler fields such as syncHandler and refreshHandler, each of
 * which is constructed with this activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity
{
	
	private Button menuButton;

	
	private RelativeLayout contentLayout;

	
	private RelativeLayout contactLayout;

	RelativeLayout searchLayout;

	private Button searchButton;
	
	private Button addButton;

	SlidingLayout slidingLayout; 
	
	RelativeLayout titleMenuLayout;

	private GridView menuGridView;
	
	/**
	 * Every listener field below is built with a reference to this activity and reaches its state
	 * through the package-visible fields.
	 */
	View.OnClickListener searchClickListener = new SearchClickListener(this);
	
	private Button messageTabButton;
	private Button meetingTabButton;
	private Button contactsTabButton;
	/**
	 * onKeyDown runs the double-press exit only while this is 0; any other value makes the back
	 * key do nothing but still be consumed.
	 */
	private int backPressState = 0;

	/**
	 * Set to false by onKeyDown just before the exit path runs.
	 */
	Boolean isScreenUnlocked = true;

	/**
	 * Both flags are set back to true in onResume.
	 */
	Boolean isActive = true;

	Boolean isVisible = true;

	/**
	 * Stays false until the first showContactsExpandable call configures groupListView; after
	 * that, rebuilds take the branch that restores expansion and scroll position.
	 */
	private Boolean expandDone = false;

	/**
	 * Maps a group index to 1 (expanded) or 0 (collapsed); showContactsExpandable treats a missing
	 * entry as collapsed.
	 */
	Map groupExpandStates = new HashMap();

	private long lastBackPressTime = 0L;

	boolean isDrawerOpen = true;

	/**
	 * Selected tab: showMessageList does nothing unless this is 1, and showContactsExpandable does
	 * nothing unless it is 3.
	 */
	int currentTab = 1;
	
	ListView meetingListView;

	ListView myMessageListView;

	Handler syncHandler = new SyncHandler(this);
	
	ExpandableListView groupListView = null;

	Zu_ExpandAdapter expandAdapter = null;

	/**
	 * One list of friends per entry of groupList, at the same index, rebuilt by
	 * loadFriendsAndGroups; showContactsExpandable reads it by group index.
	 */
	private List friendGroups = new ArrayList();	

	/**
	 * Rows bound to the conversation list; loadMessageList replaces it and always appends the
	 * assistant row last.
	 */
	ArrayList<Mymessage_Bean> messageList = new ArrayList<Mymessage_Bean>();

	
	/**
	 * Delay in milliseconds before the one-shot refresh task runs; 0 makes it run at once. It is
	 * also passed to Zu_ExpandAdapter.
	 */
	int timerDelay = 0;

	
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new RefreshHandler(this);


	
	/**
	 * Used by the date picker dialog that onCreateDialog builds for id 1.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new MeetingFilterDateSetListener(this);


	ListView searchListView;

	/**
	 * Read from the "info" preferences under "sessId" and appended as ";jsessionid=" to every
	 * request URL built here.
	 */
	String sessionId;

	MeetingList_Adapter meetingAdapter;

	TextView defaultTextView;

	/**
	 * Builds the five-entry menu grid; SimpleAdapter binds "Name" to textView1 and "img" to
	 * imageView1 by position in the two arrays. The click listener receives the item position, so
	 * inserting or reordering entries shifts which position each entry has.
	 */
	private void initMenuGrid()
	{
		menuGridView=(GridView)findViewById(R.id.gridView_menu);
		// A colour drawable with value 0 is fully transparent, so a touched cell shows no selector
		// highlight.
		menuGridView.setSelector(new ColorDrawable(0));
		ArrayList list=new ArrayList();
		HashMap map=new HashMap();//添加好友
		HashMap map1=new HashMap();//添加群
		HashMap map2=new HashMap();//创建群
		HashMap map3=new HashMap();//会议提醒
		HashMap map4=new HashMap();//我的文件
		map.put("Name", "添加好友");
		map.put("img", R.drawable.tianj2x_15);
		map1.put("Name", "添加群");
		map1.put("img", R.drawable.tianj2x_17);
		map2.put("Name", "创建群");
		map2.put("img", R.drawable.tianj2x_19);
		map3.put("Name", "会议提醒");
		map3.put("img", R.drawable.tianj2x_24);
		map4.put("Name", "我的文件");
		map4.put("img", R.drawable.tianj2x_25);
		list.add(map);list.add(map1);list.add(map2);list.add(map3);list.add(map4);
		SimpleAdapter gAdapter=new SimpleAdapter(this, list, R.layout.grid_item, new String[]{"Name","img"}, new int[]{R.id.textView1,R.id.imageView1});

		menuGridView.setAdapter(gAdapter);
		menuGridView.setOnItemClickListener(new MenuGridItemClickListener(this));
	}

	/**
	 * Looks up the profile and settings controls and gives each one its own click listener; the
	 * views must already exist, so this runs after setContentView.
	 */
	private void initProfileViews() {
		defaultTextView=(TextView)findViewById(R.id.moren);
		ImageView set_image=(ImageView) findViewById(R.id.image);
		ImageView tuic_image=(ImageView)findViewById(R.id.imageView2);
		ImageView tixing_image=(ImageView)findViewById(R.id.imageVie);
		ImageView gerenset_image=(ImageView)findViewById(R.id.imageView10);
		Button bjiBtn= (Button) findViewById(R.id.bt_bianji);
		gerenset_image.setOnClickListener(new GrsetClickListener(this));
		set_image.setOnClickListener(new SzClickListener(this));
		tuic_image.setOnClickListener(new TcClickListener(this));
		tixing_image.setOnClickListener(new TxClickListener(this));
		bjiBtn.setOnClickListener(new BjClickListener(this));
		
	}

	/**
	 * Read from the "info" preferences in onCreate; it prefixes the cache keys, so userId "34"
	 * gives the summary key "34mymessage".
	 */
	String userId;

	private void refreshOnStart() {
		startRefreshThread();	
	}

	/**
	 * Raw list returned by the meeting request; loadMeetings replaces it on every call.
	 */
	ArrayList meetingList=new ArrayList();

	/**
	 * Meetings in display order: state "2", then "1", then "3"; filterMeetings always starts from
	 * this list.
	 */
	ArrayList<MeetingList_Bean> sortedMeetings=new ArrayList<MeetingList_Bean>();

	/**
	 * List the meeting adapters are built on; filterMeetings assigns a new list to this field, so
	 * an adapter created earlier keeps showing the old one until a new adapter is built.
	 */
	ArrayList displayedMeetings = new ArrayList();


	private TextView badgeTextView;
	/**
	 * Offers to log in again; any exception from building or showing the dialog is printed and
	 * ignored.
	 */
	final void showSessionExpired()
	{
		try {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("登录超时，请您重新登录")
					.setNegativeButton("取消",new SessionCancelClickListener(this))
					.setPositiveButton("确定",new SessionConfirmClickListener(this))
					.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * loadMeetings runs its HTTP request on whichever thread calls this, and only then is a new
	 * adapter bound to meetingListView.
	 */
	final void showMeetingList() {
		try {
			loadMeetings();
			meetingAdapter = new MeetingList_Adapter(this, displayedMeetings);
			meetingListView.setAdapter(meetingAdapter);
			meetingListView.setDivider(null);
			meetingListView.setOnItemClickListener(new MeetingListItemClickListener(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Binds the search list to displayedMeetings as filterMeetings left it, without fetching
	 * again.
	 */
	final void showSearchMeetingList() {
		try {
			meetingAdapter = new MeetingList_Adapter(this, displayedMeetings);
			searchListView.setAdapter(meetingAdapter);
			searchListView.setDivider(null);
			searchListView.setOnItemClickListener(new MeetingSearchItemClickListener(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void requestRefresh() {
		scheduleRefreshTask();
	}

	/**
	 * Each call creates a new Timer and schedules one run of RefreshTimerTask after timerDelay ms
	 * on that timer's thread, not on the UI thread.
	 */
	public void scheduleRefreshTask() {
		new Timer().schedule(new RefreshTimerTask(this), timerDelay);
	}

	/**
	 * Last batch a sync method fetched; it becomes null when the parse returns null.
	 */
	ArrayList latestList = new ArrayList();

	/**
	 * The early return sits inside the try, so when another tab is selected the long-click
	 * listener is not attached either. If building the adapter throws, the long-click listener is
	 * still set.
	 */
	public void showMessageList() {
		try {
			if (currentTab != 1) {
				return;
			}
			myMessageAdapter = new MyMessage_item_Adapter(this, messageList);
			myMessageListView.setAdapter(myMessageAdapter);
			myMessageListView.setDivider(null);
			myMessageListView.setOnItemClickListener(new MyMessageListItemClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		myMessageListView.setOnItemLongClickListener(new MyMessageLongClickListener(this));
	}
	/**
	 * Each tab button gets its own listener; the listeners are expected to call the showXxxTab
	 * methods below.
	 */
	private void bindTabListeners() {
		messageTabButton.setOnClickListener(new MessageTabClickListener(this));
		meetingTabButton.setOnClickListener(new MeetingTabClickListener(this));
		contactsTabButton.setOnClickListener(new ContactsTabClickListener(this));
	}

	/**
	 * Highlights the meeting tab, hides the other two views, and then fetches meetings through
	 * showMeetingList.
	 */
	final void showMeetingTab() {
		messageTabButton.setBackgroundResource(R.drawable.h0214_touming_news);
		meetingTabButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
		contactsTabButton.setBackgroundResource(R.drawable.h0214_touming_news);
		messageTabButton.setTextColor(getResources().getColor(R.color.weixuanzhong));
		contactsTabButton.setTextColor(getResources().getColor(R.color.weixuanzhong));
		meetingTabButton.setTextColor(getResources().getColor(R.color.xuanzhong));
		myMessageListView.setVisibility(View.GONE);
		meetingListView.setVisibility(View.VISIBLE);
		contactLayout.setVisibility(View.GONE);
		try {
			showMeetingList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the conversation list rebuilt from the summary cache by loadMessageList; no request is
	 * made.
	 */
	final void showMessageTab() {
		messageTabButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
		meetingTabButton.setBackgroundResource(R.drawable.h0214_touming_news);
		contactsTabButton.setBackgroundResource(R.drawable.h0214_touming_news);
		meetingTabButton.setTextColor(getResources().getColor(R.color.weixuanzhong));
		contactsTabButton.setTextColor(getResources().getColor(R.color.weixuanzhong));
		messageTabButton.setTextColor(getResources().getColor(R.color.xuanzhong));
		myMessageListView.setVisibility(View.VISIBLE);
		meetingListView.setVisibility(View.GONE);
		contactLayout.setVisibility(View.GONE);
		try {
			loadMessageList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showContactsExpandable only rebuilds when currentTab is already 3, so the caller must set
	 * the tab before calling this.
	 */
	final void showContactsTab() {

		messageTabButton.setBackgroundResource(R.drawable.h0214_touming_news);
		meetingTabButton.setBackgroundResource(R.drawable.h0214_touming_news);
		contactsTabButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
		messageTabButton.setTextColor(getResources().getColor(R.color.weixuanzhong));
		meetingTabButton.setTextColor(getResources().getColor(R.color.weixuanzhong));
		contactsTabButton.setTextColor(getResources().getColor(R.color.xuanzhong));
		myMessageListView.setVisibility(View.GONE);
		meetingListView.setVisibility(View.GONE);
		contactLayout.setVisibility(View.VISIBLE);
		try {
			showContactsExpandable();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	TextView scopeTextView;
	private TextView creditFilterTextView;
	private TextView hasCreditFilterTextView;
	TextView departmentTextView1;
	private TextView subjectTextView;
	TextView filterTextView1;
	TextView departmentTextView2;
	TextView dateFilterTextView;
	private TextView statusFilterTextView;

	TextView statusTextView;

	TextView creditTextView;

	private TextView meetingFilterTextView;

	private Button cancelButton;
	private Button selectFriendButton;

	private Button closeButton;
	Button filterButton;

	EditText searchEditText;


	LinearLayout layoutSection1;
	LinearLayout layoutSection2;

	LinearLayout statusLayout;
	LinearLayout creditLayout;

	Button helpButton;

	SlidingDrawer drawer;

	MultiDirectionSlidingDrawer multiDrawer;

	/**
	 * pickMonth is 1-based; onCreateDialog subtracts 1 because DatePickerDialog uses 0-based
	 * months. For example, Calendar.MONTH 2 is stored as 3 and passed to the dialog as 2.
	 */
	int pickYear;
	int pickMonth;
	int pickDay;

	/**
	 * Wires the meeting filter labels and the search text watcher, then seeds the date picker with
	 * today's date.
	 */
	private void initFilterListeners() {
		meetingFilterTextView.setOnClickListener(new ScopeTextClickListener(this));
		hasCreditFilterTextView.setOnClickListener(new CreditTextClickListener(this));
		statusFilterTextView.setOnClickListener(new StatusTextClickListener(this));
		subjectTextView.setOnClickListener(new MeetingFilterTextClickListener(this));
		searchEditText.addTextChangedListener(new MeetingTextChangeListener(this));
		Calendar c = Calendar.getInstance();
		pickYear = c.get(Calendar.YEAR);
		pickMonth = c.get(Calendar.MONTH) + 1;
		pickDay = c.get(Calendar.DAY_OF_MONTH);
		creditFilterTextView.setOnClickListener(new MeetingFilterDateClickListener(this));

	}
	ArrayList filteredMessages = new ArrayList();

	/**
	 * Matches rows of messageList whose label starts with the typed text: a personal row by
	 * getToAccount, which holds the cached sender name, and a group row by getGroupId, which holds
	 * the cached group name. Empty text matches every row. Text longer than the label makes
	 * substring throw; the exception is caught and that row is skipped.
	 */
	final void searchMessages() {
		filteredMessages = new ArrayList();
		String searchText = searchEditText.getText().toString();
		int textLength = searchText.length();
		for (int i = 0; i < messageList.size(); i++) {
			//判断普通消息还是群消息
			String mesgType = messageList.get(i).getNickname();
			if (mesgType.equals("点对点")) {
				try {
					if (messageList.get(i).getToAccount().substring(0, textLength).equals(searchText)) {
						filteredMessages.add(messageList.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mesgType.equals("群消息")) {
				try {
					if (messageList.get(i).getGroupId().substring(0, textLength).equals(searchText)) {
						filteredMessages.add(messageList.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mesgType.equals("群助手")) {
				try {
					// The assistant and verification rows are matched against their fixed Chinese
					// labels, so typing "群" finds the assistant row.
					if ("群助手".substring(0, textLength).equals(searchText)) {
						filteredMessages.add(messageList.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if ("验证消息".substring(0, textLength).equals(searchText)) {
						filteredMessages.add(messageList.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		showSearchResults();
	}


	ArrayList filteredFriends = new ArrayList();

	/**
	 * Keeps friends whose nickname contains the text anywhere; indexOf("") is 0, so empty text
	 * keeps all of them. A friend with a null nickname throws inside the try and is skipped.
	 */
	final void searchFriends()
	{
		filteredFriends = new ArrayList();
		String searchText=searchEditText.getText().toString();
		int textLength=searchText.length();
		for (int i = 0; i < friendList.size(); i++) {
			try {
				int index = friendList.get(i).getNickname().indexOf(searchText);
				if (index >= 0) 
				{
					filteredFriends.add(friendList.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		showFilteredFriends();
	}


	View.OnClickListener messageClickListener = new MessageClickListener(this);

	View.OnClickListener meetingClickListener = new MeetingClickListener(this);
	View.OnClickListener contactClickListener = new ContactClickListener(this);
	View.OnClickListener cancelClickListener = new CancelClickListener(this);

	/**
	 * Intermediate results of filterMeetings, one for each stage; each is rebuilt on every call.
	 */
	private ArrayList meetingsByOrg;

	private ArrayList meetingsByArea;

	private ArrayList meetingsByDate;

	private ArrayList meetingsByStatus;
	ListView allFriendsListView;
	boolean isDefaultCity=true;
	private ArrayList pendingList = new ArrayList();

	/**
	 * Binds every friend in friendList to the all-friends list; the item listener resolves
	 * positions against the same list.
	 */
	final void showAllFriendsList() {
		GT_quanbuhaoyou_Adapter qb_Adapter = new GT_quanbuhaoyou_Adapter(MainActivity.this, friendList);
		allFriendsListView.setAdapter(qb_Adapter);
		allFriendsListView.setDivider(null);
		allFriendsListView.setOnItemClickListener(new AllFriendsItemClickListener(this));
	}
	/**
	 * Each call starts a new RefreshThread; nothing here stops a second thread from running beside
	 * an earlier one.
	 */
	public void startRefreshThread() {
		new RefreshThread(this).start();
	}


	/**
	 * Compared for equality with each meeting's city in the area stage of filterMeetings.
	 */
	String selectedProvince = "";


	/**
	 * Scratch list for the chat file of the message being processed; it is loaded, appended to and
	 * saved once per message.
	 */
	protected ArrayList personalMessages;

	protected ArrayList qunMessages;

	/**
	 * Public-account messages from the last syncPublicMessages run; every sync method folds any
	 * entries still here into the summary cache with an unread count.
	 */
	private ArrayList publicMessageList = new ArrayList();
	protected ArrayList publicAttachments;
	/**
	 * Reset to 0 when a sync starts and set to 1 when it throws; loadFriendsAndGroups and
	 * loadMeetings set it to 1 on failure but never reset it.
	 */
	int loadFailed = 0;

	protected ArrayList mymessageList;

	/**
	 * Fetches a message batch, sorts it, and merges it into the summary cache without writing any
	 * per-conversation chat files. The merge is the same as in the other sync methods: cached rows
	 * are keyed by "geren"+senderid, "qun"+qunid, "gz"+senderid, "xw" or "yzxx", each new message
	 * overwrites its key's row, and the row's count goes up by one per message.
	 */
	final void syncYzMessages() {
		MyApplication.f().a(sessionId, userId);
		ArrayList list = new ArrayList();
		long startTime = System.currentTimeMillis();

		try {
			loadFailed = 0;

			requestCount=0;

			list = MyMessage_XML
					.parseMessages(
							this,
							"http://www.server.example:8999/Gt!getYzMesgByNew;jsessionid=" + sessionId
							);
				if (list != null && list.size() > 0) {
				//群消息、点对点消息排序
			Collections.sort(list, new SortYzMessagesComparator(this));

			for (int i = 0; i < list.size(); i++) {
				Mymessage_Bean mb = new Mymessage_Bean();
				String messageType = ((Mymessage_Bean) list.get(i)).getNickname();
				if (!messageType.equals("群消息") && !messageType.equals("点对点")) {
					messageType.equals("验证消息");
				}
			}

			//解析数据为HashMap（防止重复）
			HashMap messagesHashMap = new HashMap();
				// With userId "34" this key is "34mymessage", the same key that loadMessageList
				// and onResume read.
				String cacheKey = new StringBuilder(String.valueOf(userId)).append("mymessage").toString();
				mymessageList = new ArrayList();

				mymessageList = readCachedMessages(cacheKey);

			if (mymessageList == null) {
				mymessageList = new ArrayList();
			}
			// A cached row whose mesgtype matches none of the five kinds is not put into the map,
			// so it drops out of the rewritten cache. A row with a null mesgtype throws, which
			// aborts the sync with loadFailed set to 1.
			for (int i = 0; i < mymessageList.size(); i++) {
				if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals(
						"点对点")) {
					messagesHashMap.put(
							"geren"
									+ (String) ((HashMap) mymessageList.get(i))
									.get("senderid"), ((HashMap) mymessageList
									.get(i)));
				} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
						.equals("群消息")) {
					messagesHashMap.put("qun"
							+ (String) ((HashMap) mymessageList.get(i)).get("qunid"),
							((HashMap) mymessageList.get(i)));
				} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
						.equals("公众账号")) {
					messagesHashMap.put("gz"
							+ (String) ((HashMap) mymessageList.get(i)).get("senderid"),
							((HashMap) mymessageList.get(i)));
				}else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
						.equals("新闻消息")) {
					messagesHashMap.put("xw",
							((HashMap) mymessageList.get(i)));
				}else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
						.equals("验证消息")) {
					messagesHashMap.put("yzxx",
							((HashMap) mymessageList.get(i)));
				}
			}
			for (int i = 0; i < publicMessageList.size(); i++) {
                    TPublicMessage_Bean tpm = new TPublicMessage_Bean();
                 tpm = (TPublicMessage_Bean) publicMessageList.get(i);
                String cacheMapkey = "gz" + tpm.getSenderId();
			int unread;
			if (messagesHashMap.containsKey(cacheMapkey)) {
				// The cached count is stored as a string; text that does not parse makes parseInt
				// throw and aborts the whole sync.
				unread = Integer
						.parseInt((String) ((HashMap) messagesHashMap.get(cacheMapkey))
								.get("count")) + 1;
			} else {
				unread = 1;
			}
                HashMap item = new HashMap();
			item.put("msgtitle", tpm.getSendTitle());
			item.put("qunname", "");
			item.put("messageid", tpm.getPmesgId() + "");
			item.put("senderid", tpm.getSenderId() + "");
			item.put("sendername", tpm.getSenderName());
			item.put("type", tpm.getMesgType());
			item.put("senddate", tpm.getSendTime());
			item.put("time", tpm.getSendTime());
                item.put("count", unread + "");
			item.put("qunid", "");
			item.put("mesgtype", "公众账号");
			item.put("mesread", tpm.getSendTextContent());
			messagesHashMap.put(cacheMapkey, item);
		}

		// Messages are taken in sorted order, so for each key the last message wins the row. For
		// example, if cached "geren7" has count "2" and two new messages from 7 arrive, the count
		// becomes "3" and then "4", and the row shows the second message.
		for (int i = 0; i < list.size(); i++) {
			Mymessage_Bean mb = new Mymessage_Bean();
			mb = (Mymessage_Bean) list.get(i);
			//处理图片数据
			if (mb != null) {
				try {
					if (mb.getType() != null) {
						// Image and audio payloads are blanked so the summary row's "mesread" is
						// empty for those types.
						if (mb.getType().equals("image/jpeg")) {
							mb.setContent("");
						}
						if (mb.getType().equals("audio/x-mei-aac")) {
							mb.setContent("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//统计消息条数
			String mesgtype = mb.getNickname();
			String cacheMapkey;
			// "群验证消息" is folded into the same "yzxx" row as "验证消息" and relabelled. Every other
			// kind goes to the single "xw" row with count 0.
			int unread = 0;
			if (mesgtype.equals("群消息")) {
				cacheMapkey = "qun" + mb.getAvatar();

				if (messagesHashMap.containsKey(cacheMapkey)) {
					unread = Integer
							.parseInt((String) ((HashMap) messagesHashMap
									.get(cacheMapkey)).get("count")) + 1;

				} else {
					unread = 1;
				}
			} else if (mesgtype.equals("点对点")) {
				cacheMapkey = "geren" + mb.getFromAccount();
				if (messagesHashMap.containsKey(cacheMapkey)) {
					unread = Integer
							.parseInt((String) ((HashMap) messagesHashMap
									.get(cacheMapkey)).get("count")) + 1;
				} else {
					unread = 1;
				}
			} else if (mesgtype.equals("验证消息") || mesgtype.equals("群验证消息")) {
				if (messagesHashMap.containsKey("yzxx")) {
					unread = Integer
							.parseInt((String) ((HashMap) messagesHashMap.get("yzxx"))
									.get("count")) + 1;
					mesgtype = "验证消息";
					cacheMapkey = "yzxx";
				} else {
					unread = 1;
					mesgtype = "验证消息";
					cacheMapkey = "yzxx";
				}
			} else {
				//新闻消息
				cacheMapkey = "xw";
				unread = 0;
			}
			//formMymessageList

				HashMap item = new HashMap();
			item.put("msgtitle", mb.getThumb());
			item.put("qunname", mb.getGroupId());
			item.put("messageid", mb.getStatus() + "");
			item.put("senderid", mb.getFromAccount());
			item.put("sendername", mb.getToAccount());
			item.put("type", mb.getType());
			item.put("senddate", mb.getTime());
			item.put("time", mb.getExtra());
			item.put("count", unread + "");
			item.put("qunid", mb.getAvatar());
			item.put("mesgtype", mesgtype);//消息类型
			item.put("mesread", mb.getContent());//发送信息

			messagesHashMap.put(cacheMapkey, item);
		}

		//format mymessagelist
		mymessageList = new ArrayList();
			// HashMap iteration order is unspecified, so the rebuilt cache has no particular
			// order; loadMessageList sorts it with MessageListComparator.
			Set SetList = messagesHashMap.keySet();
			Iterator ItList = SetList.iterator();
			while (ItList.hasNext()) {
				Object TKey = ItList.next();
				HashMap data = new HashMap();
				data = (HashMap) messagesHashMap.get(TKey);
				System.out.println(("" + TKey) + "=" + data);
				mymessageList.add(data);
			}
			// The merged list is saved under cacheKey and then passed to MyApplication.f().b;
			// readCachedMessages uses the same pair of sources.
			com.zenvito.ywfl.FileOperation.saveMessageList(mymessageList, cacheKey);
			MyApplication.f().b(mymessageList);

			}

			// Reached only when the merge did not throw; on failure latestList keeps the previous
			// batch.
			latestList = list;
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = 1;
		}
		long endTime = System.currentTimeMillis();
		long duration = (endTime - startTime);
		System.out.println("duration is " + duration);
	}

	/**
	 * Reads a DBHelper1 object from external storage at "yaya/TPublicMessage/Object." plus the
	 * key. A missing file is created empty, and reading an empty file throws; the exception is
	 * caught, so publicAttachments keeps whatever the caller set. The key is an int sender id
	 * concatenated with userId, so 12 and "34" give "1234".
	 */
	@SuppressLint("SdCardPath")
	private void loadPublicCache(String key) {
		try {

			File objectFile = new File(Environment.getExternalStorageDirectory() + "/yaya/TPublicMessage/Object." + key);

			if (!objectFile.exists()) {
				objectFile.createNewFile();
			}

			FileInputStream fis = new FileInputStream(objectFile);
			// resolveClass is overridden so that any class name rejected by isPublicCacheClass
			// fails with InvalidClassException before it is loaded; that exception is caught
			// below.
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isPublicCacheClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class in cache file");
					}
					return super.resolveClass(desc);
				}
			};
			DBHelper1 dbHelper1 = (DBHelper1) ois.readObject();
			publicAttachments = dbHelper1.getData();
			ois.close();
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts java.lang.*, java.util.* and DBHelper1. Array descriptors are unwrapped first: "[[I"
	 * strips to "I", which has length 1 and is accepted as a primitive array, while
	 * "[Ljava.util.HashMap;" strips to "java.util.HashMap". Names without a leading "[" are
	 * checked as they are.
	 */
	private static boolean isPublicCacheClass(String name) {
		String n = name;
		if (n.startsWith("[")) {
			while (n.startsWith("[")) {
				n = n.substring(1);
			}
			if (n.length() == 1) {
				return true;
			}
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			}
		}
		return n.startsWith("java.lang.") || n.startsWith("java.util.")
				|| n.equals(DBHelper1.class.getName());
	}

	/**
	 * Asks MyApplication.f().d() first; only when that returns null is the list loaded from
	 * FileOperation and passed to b. The method returns null when both return null or when either
	 * throws, and every caller replaces null with an empty list.
	 */
	private ArrayList readCachedMessages(String key) {
		ArrayList list = null;
		try {
			list = MyApplication.f().d();
			if (list == null) {
				list = com.zenvito.ywfl.FileOperation.loadMessageList(key);
				MyApplication.f().b(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	int acBookCount = 0;
	/**
	 * Fetches new messages for userId and appends each one to its chat file: group messages under
	 * userId plus getAvatar(), and personal ones under userId, "_" and getFromAccount(). The batch
	 * is then stored through MyMessageDAO and merged into the summary cache. An empty or null
	 * batch skips all of this, and latestList still takes the fetched value.
	 */
	final void syncPersonalMessages()
	{
		ArrayList list = new ArrayList();
		long startTime=System.currentTimeMillis();

		try
		{
			loadFailed = 0;

			requestCount=0;

			list = MyMessage_XML
					.parseMessages(
							this,
							"http://www.server.example:8999/Gt!getNewestDdMesg;jsessionid=" + sessionId
									+ "?uid="
									+ userId);
			if (list != null && list.size() > 0) {
				// 排序
				Collections.sort(list, new SortPersonalMessagesComparator(this));

				for (int i = 0; i < list.size(); i++) {
					Mymessage_Bean mb = new Mymessage_Bean();
					mb = (Mymessage_Bean) list.get(i);
					String messageType = mb.getNickname();
					if (messageType.equals("群消息")) {
						//下载群消息文件
						qunMessages = new ArrayList();
						// getAvatar() is used as the group id throughout: in the chat file key,
						// the image file name and the summary row's "qunid". For userId "34" and
						// avatar "5" the key is "345".
						qunMessages = com.zenvito.ywfl.FileOperation.loadGroupChatting(userId + mb.getAvatar());
						if (qunMessages == null) {
							qunMessages = new ArrayList();
						}
						HashMap item = new HashMap();
						item.put("name", mb.getToAccount());
						// JPEG content is decoded and written under "qun/" as avatar plus time
						// plus ".jpg", and the chat entry stores that name without the extension.
						// A null getType() throws here and aborts the rest of the batch.
						if (mb.getType().equals("image/jpeg")) {
							Conn.saveFile(Conn.decode(mb.getContent()), mb.getAvatar() + mb.getTime() + ".jpg",
									"qun/");
							item.put("Message", mb.getAvatar() + mb.getTime());

						}else {
							item.put("Message", mb.getContent());
						}
						item.put("Date", mb.getTime());
						item.put("Senderid", mb.getFromAccount());
						item.put("Type", mb.getType());
						item.put("Time", mb.getExtra());
						item.put("Sign", "Y");
						item.put("messageid", mb.getStatus() + "");
						qunMessages.add(item);
						com.zenvito.ywfl.FileOperation.saveGroupChatting(qunMessages, userId
								+ mb.getAvatar());
					} else if (messageType.equals("点对点")) {
						//下载点对点文件
						personalMessages = new ArrayList();
						personalMessages = com.zenvito.ywfl.FileOperation.loadChatList(userId
								+ "_" + mb.getFromAccount());
						if (personalMessages == null) {
							personalMessages = new ArrayList();
						}
						HashMap item = new HashMap();
						item.put("name", mb.getToAccount());
						if (mb.getType().equals("image/jpeg")) {
							// Personal images go under "geren/" named by sender and time; the file
							// fields below are copied from getGroupName, getMemo and getReplyTo,
							// and "Filepath" starts as "n".
							Conn.saveFile(Conn.decode(mb.getContent()), mb.getFromAccount() + mb.getTime() + ".jpg",
									"geren/");
							item.put("Message", mb.getFromAccount() + mb.getTime());
						}else {
							item.put("Message", mb.getContent());
						}
						item.put("Date", mb.getTime());
						item.put("Senderid", mb.getFromAccount());
						item.put("Type", mb.getType());
						item.put("Time", mb.getExtra());
						item.put("Sign", "Y");
						item.put("Filename", mb.getGroupName());
						item.put("Filesize", mb.getMemo());
						item.put("Fileid", mb.getReplyTo());
						item.put("Filepath", "n");
						item.put("messageid", mb.getStatus() + "");
						personalMessages.add(item);
						com.zenvito.ywfl.FileOperation.saveChatList(personalMessages, userId
								+ "_" + mb.getFromAccount());
					} else {
						messageType.equals("验证消息");
					}
				}

				// This run's list is saved here; latestList takes it only at the end.
				new MyMessageDAO(this).saveMessages(list, userId);

				HashMap messagesHashMap = new HashMap();
				String cacheKey = new StringBuilder(String.valueOf(userId)).append("mymessage").toString();
				mymessageList = new ArrayList();

				mymessageList = readCachedMessages(cacheKey);

				if (mymessageList == null) {
					mymessageList = new ArrayList();
				}
				for (int i = 0; i < mymessageList.size(); i++) {
					if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals(
							"点对点")) {
						messagesHashMap.put(
								"geren"
										+ (String) ((HashMap) mymessageList.get(i))
										.get("senderid"), ((HashMap) mymessageList
										.get(i)));
					} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("群消息")) {
						messagesHashMap.put("qun"
								+ (String) ((HashMap) mymessageList.get(i)).get("qunid"),
								((HashMap) mymessageList.get(i)));
					} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("公众账号")) {
						messagesHashMap.put("gz"
								+ (String) ((HashMap) mymessageList.get(i)).get("senderid"),
								((HashMap) mymessageList.get(i)));
					}else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("新闻消息")) {
						messagesHashMap.put("xw",
								((HashMap) mymessageList.get(i)));
					}else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("验证消息")) {
						messagesHashMap.put("yzxx",
								((HashMap) mymessageList.get(i)));
					}
				}
				for (int i = 0; i < publicMessageList.size(); i++) {
					TPublicMessage_Bean tpm = new TPublicMessage_Bean();
					tpm = (TPublicMessage_Bean) publicMessageList.get(i);
					String cacheMapkey = "gz" + tpm.getSenderId();
					int unread;
					if (messagesHashMap.containsKey(cacheMapkey)) {
						unread = Integer
								.parseInt((String) ((HashMap) messagesHashMap.get(cacheMapkey))
										.get("count")) + 1;
					} else {
						unread = 1;
					}
					HashMap item = new HashMap();
					item.put("msgtitle", tpm.getSendTitle());
					item.put("qunname", "");
					item.put("messageid", tpm.getPmesgId() + "");
					item.put("senderid", tpm.getSenderId() + "");
					item.put("sendername", tpm.getSenderName());
					item.put("type", tpm.getMesgType());
					item.put("senddate", tpm.getSendTime());
					item.put("time", tpm.getSendTime());
					item.put("count", unread + "");
					item.put("qunid", "");
					item.put("mesgtype", "公众账号");
					item.put("mesread", tpm.getSendTextContent());
					messagesHashMap.put(cacheMapkey, item);
				}

				for (int i = 0; i < list.size(); i++) {
					Mymessage_Bean mb = new Mymessage_Bean();
					mb = (Mymessage_Bean) list.get(i);
					//处理图片数据
					try {
						// A null type throws inside this try and is ignored, leaving the content
						// as it is.
						if (mb.getType().equals("image/jpeg")) {
							mb.setContent("");
						}
						if (mb.getType().equals("audio/x-mei-aac")) {
							mb.setContent("");
						}
					} catch (Exception e) {
					}

					//统计消息条数
					String mesgtype = mb.getNickname();
					String cacheMapkey;
					int unread = 0;
					if (mesgtype.equals("群消息")) {
						cacheMapkey = "qun" + mb.getAvatar();

						if (messagesHashMap.containsKey(cacheMapkey)) {
							unread = Integer
									.parseInt((String) ((HashMap) messagesHashMap
											.get(cacheMapkey)).get("count")) + 1;

						} else {
							unread = 1;
						}
					} else if (mesgtype.equals("点对点")) {
						cacheMapkey = "geren" + mb.getFromAccount();
						if (messagesHashMap.containsKey(cacheMapkey)) {
							unread = Integer
									.parseInt((String) ((HashMap) messagesHashMap
											.get(cacheMapkey)).get("count")) + 1;
						} else {
							unread = 1;
						}
					} else if (mesgtype.equals("验证消息") || mesgtype.equals("群验证消息")) {
						if (messagesHashMap.containsKey("yzxx")) {
							unread = Integer
									.parseInt((String) ((HashMap) messagesHashMap.get("yzxx"))
											.get("count")) + 1;
							mesgtype = "验证消息";
							cacheMapkey = "yzxx";
						} else {
							unread = 1;
							mesgtype = "验证消息";
							cacheMapkey = "yzxx";
						}
					} else {
						//新闻消息
						cacheMapkey = "xw";
						unread = 0;
					}
					//formMymessageList

					HashMap item = new HashMap();
					item.put("msgtitle", mb.getThumb());
					item.put("qunname", mb.getGroupId());
					item.put("messageid", mb.getStatus() + "");
					item.put("senderid", mb.getFromAccount());
					item.put("sendername", mb.getToAccount());
					item.put("type", mb.getType());
					item.put("senddate", mb.getTime());
					item.put("time", mb.getExtra());
					item.put("count", unread + "");
					item.put("qunid", mb.getAvatar());
					item.put("mesgtype", mesgtype);//消息类型
					item.put("mesread", mb.getContent());//发送信息

					messagesHashMap.put(cacheMapkey, item);
				}

				mymessageList = new ArrayList();
				Set SetList = messagesHashMap.keySet();
				Iterator ItList = SetList.iterator();
				while (ItList.hasNext()) {
					Object TKey = ItList.next();
					HashMap data = new HashMap();
					data = (HashMap) messagesHashMap.get(TKey);
					System.out.println(("" + TKey) + "=" + data);
					mymessageList.add(data);
				}
				com.zenvito.ywfl.FileOperation.saveMessageList(mymessageList, cacheKey);
				MyApplication.f().b(mymessageList);


			}

			latestList = list;
		}catch(Exception e)
		{
			e.printStackTrace();
			loadFailed=1;
		}
		long endTime=System.currentTimeMillis();
		long duration=(endTime-startTime);
		System.out.println("duration is "+duration);
	}




	/**
	 * Fetches public-account messages, records each one in that sender's object cache, and adds a
	 * "gz" row to the summary cache. It is synchronized on the activity, so two calls of this
	 * method do not overlap; the other sync methods are not synchronized and use the same fields.
	 */
	final synchronized void syncPublicMessages() {
		try{
			publicMessageList = new ArrayList();
			String url = "http://www.server.example:8999/pubuser!getNewestPubMesg;jsessionid="+sessionId;

			publicMessageList = TPublicMessage_XML.loadMessages(this,url);

			System.out.println("getNewestPubMesgurl========================"+url);
			// A null result skips both the per-sender saves and the summary merge; the list is
			// still emptied afterwards.
			if (publicMessageList!=null) {

				System.out.println("TPublicMessage_list.size()=="+publicMessageList.size());

				if(publicMessageList.size()>0){
					//消息排序
					Collections.sort(publicMessageList, new SortPublicMessagesComparator(this));
				}

				HashMap messagesHashMap = new HashMap();
				String cacheKey = new StringBuilder(String.valueOf(userId)).append("mymessage").toString();

				mymessageList = readCachedMessages(cacheKey);

				if (mymessageList == null) {
					mymessageList = new ArrayList();
				}
				//解析数据为HashMap（防止重复）
				for (int i = 0; i < mymessageList.size(); i++) {
					if(((String)((HashMap)mymessageList.get(i)).get("mesgtype")).equals("点对点"))
					{messagesHashMap.put("geren"+(String)((HashMap)mymessageList.get(i)).get("senderid"),((HashMap)mymessageList.get(i)));
					}else if(((String)((HashMap)mymessageList.get(i)).get("mesgtype")).equals("群消息"))
					{messagesHashMap.put("qun"+(String)((HashMap)mymessageList.get(i)).get("qunid"),((HashMap)mymessageList.get(i)));
					}else if(((String)((HashMap)mymessageList.get(i)).get("mesgtype")).equals("公众账号"))
					{
						messagesHashMap.put("gz"+(String)((HashMap)mymessageList.get(i)).get("senderid"),((HashMap)mymessageList.get(i)));
					}else if(((String)((HashMap)mymessageList.get(i)).get("mesgtype")).equals("新闻消息"))
					{
						messagesHashMap.put("xw",((HashMap)mymessageList.get(i)));
					}else if(((String)((HashMap)mymessageList.get(i)).get("mesgtype")).equals("验证消息"))
					{
						messagesHashMap.put("yzxx",((HashMap)mymessageList.get(i)));
					}
				}

				// Only types "text/plain", "image/jpeg" and "text-image" are recorded; messages of
				// any other type are neither saved nor counted.
				for(int i=0;i<publicMessageList.size();i++) {
					TPublicMessage_Bean tpm = new TPublicMessage_Bean();
					tpm = (TPublicMessage_Bean) publicMessageList.get(i);
					System.out.println("TPM.getSendType()=="+tpm.getSendType());
					int sendId = ((TPublicMessage_Bean)publicMessageList.get(i)).getSenderId();
					// Reset before each load because a failed load leaves the field unchanged,
					// which would otherwise append this sender's message to the previous sender's
					// list.
					publicAttachments = new ArrayList();
					loadPublicCache(sendId+userId);
					if (publicAttachments == null) {
						publicAttachments = new ArrayList();
					}
					HashMap item = new HashMap();
					if(tpm.getMesgType().equals("text/plain")||tpm.getMesgType().equals("image/jpeg")||tpm.getMesgType().equals("text-image"))
					{
						//下载附言图片
						if(tpm.getMesgType().equals("image/jpeg")||tpm.getMesgType().equals("text-image")){
							try {
								// Image payloads are written under "TPublicMessage/" as the
								// message id plus ".JPEG"; a failed decode or write is printed and
								// does not stop the message from being recorded.
								Conn.saveFile(Conn.decode(tpm.getSendImage()), tpm.getPmesgId()+".JPEG", "TPublicMessage/");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						item.put("pmesgId", tpm.getPmesgId()+"");
						item.put("senderId", tpm.getSenderId()+"");
						item.put("senderName", tpm.getSenderName());
						item.put("sendTime", tpm.getSendTime());
						item.put("sendTitle", tpm.getSendTitle());
						item.put("sendTextContent", tpm.getSendTextContent());
						item.put("sendType", tpm.getSendType());
						item.put("readFlag", tpm.getReadFlag());
						item.put("mesgType", tpm.getMesgType());
						item.put("readCount", tpm.getReadCount()+"");
						item.put("groupId", tpm.getGroupId());
						publicAttachments.add(item);
						com.zenvito.ywfl.FileOperation.savePublicMessages(publicAttachments,
								sendId+userId);

						TPublicMessage_Bean publicMsg = new TPublicMessage_Bean();
						publicMsg = (TPublicMessage_Bean)publicMessageList.get(i);
						String cacheMapkey = "gz"+publicMsg.getSenderId();
						int unread;
						if (messagesHashMap.containsKey(cacheMapkey)) {
							unread = Integer.parseInt((String)((HashMap)messagesHashMap.get(cacheMapkey)).get("count")) + 1;
						}else{
							unread = 1;
						}

						HashMap item2 = new HashMap();
						item2.put("msgtitle", publicMsg.getSendTitle());
						item2.put("qunname", "");
						item2.put("messageid", publicMsg.getPmesgId()+"");
						item2.put("senderid", publicMsg.getSenderId()+"");
						item2.put("sendername", publicMsg.getSenderName());
						item2.put("type", publicMsg.getMesgType());
						item2.put("senddate", publicMsg.getSendTime());
						item2.put("time", publicMsg.getSendTime());
						item2.put("count", unread+"");
						item2.put("qunid", "");
						item2.put("mesgtype", "公众账号");
						item2.put("mesread", publicMsg.getSendTextContent());
						messagesHashMap.put(cacheMapkey, item2);
					}
				}

				//format mymessagelist
				mymessageList = new ArrayList();
				Set SetList = messagesHashMap.keySet();
				Iterator ItList = SetList.iterator();
				while (ItList.hasNext()) {
					Object TKey = ItList.next();
					HashMap data = new HashMap();
					data = (HashMap) messagesHashMap.get(TKey);
					System.out.println(("" + TKey) + "=" + data);
					mymessageList.add(data);
				}
				com.zenvito.ywfl.FileOperation.saveMessageList(mymessageList, cacheKey);
				MyApplication.f().b(mymessageList);
			}
			// These messages are now in the summary cache; the other syncs must not count them again.
			publicMessageList = new ArrayList();
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Group list bound to the contacts view; loadFriendsAndGroups and loadCachedContacts replace
	 * it, and friendGroups is indexed in parallel with it.
	 */
	private ArrayList groupList;
	private int requestCount;
	/**
	 * Fetches groups and friends and saves each result under the userId from preferences, which
	 * shadows the field. A null group result keeps the old groupList, and an empty or null friend
	 * result keeps the old friendList. friendGroups is rebuilt only when both fetches completed
	 * without throwing.
	 */
	final void loadFriendsAndGroups() {
		boolean loadSuccessful = true;

		try {
			SharedPreferences settings = getSharedPreferences("info", MODE_PRIVATE);
			String userId = settings.getString("userId", "");

			String friends_url = MYURL.friendListUrl+ ";jsessionid=" + sessionId
					+ "?yhid=" + userId;
			String categories_url = MYURL.groupListUrl
					+ ";jsessionid=" + sessionId
					+ "?yhid=" + userId;
			try {

				//得到群列表
				ArrayList categories_list = new ArrayList();

				categories_list = GT_Fenz_XML.parseGroups(this,categories_url);
				Log.d("grouplist", categories_url);
				//得到个人好友列表
				ArrayList friends_list = new ArrayList();

				friends_list = GT_FriendList_XML.parseFriends(this,friends_url);
				if (categories_list != null) {
					groupList = categories_list;
					com.zenvito.ywfl.FileOperation.saveGroup(groupList, userId);
				}
				if (friends_list != null && friends_list.size()>=1) {
					friendList = friends_list;
					com.zenvito.ywfl.FileOperation.saveFriend(friendList, userId);
					MyApplication.f().f(friendList);
				}
				Log.d("FriendList", friends_url);
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println("error while onload friendlist :" + e);
				loadSuccessful = false;
			}
			if (loadSuccessful) {
				friendGroups.clear();
				// groupList is null if it was never loaded, which throws here; the outer catch
				// sets loadFailed to 1 and friendGroups stays cleared.
				if (groupList.size() > 0) {
					for (int i = 0; i < groupList.size(); i++) {
						ArrayList item = new ArrayList();
						for (int j = 0; j < friendList.size(); j++) {
							// A friend joins a group's list when its getFriendId() equals that
							// group's getGroupId(); a friend can land in several lists or in none.
							if (((GT_fenz_Bean) groupList.get(i)).getGroupId() == friendList.get(j).getFriendId()) {
								item.add(friendList.get(j));
							}
						}
						friendGroups.add(item);

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = 1;
		}
	}

	/**
	 * Does the same as syncPersonalMessages, without the DAO save, for the group-message request.
	 * It also refreshes groupsCopy from a group-list request first, and that is the list
	 * loadMessageList checks group rows against.
	 */
	final void syncGroupMessages() {
		MyApplication.f().a(sessionId, userId);
		ArrayList list = new ArrayList();
		long startTime = System.currentTimeMillis();

		try {
			//群消息数据加载失败标志
			loadFailed = 0;

			requestCount=0;
			ArrayList fetchedGroups = GT_Fenz_XML
					.parseGroups(
							this,
							"http://www.server.example:8999/Qun!getUserQunList;jsessionid=" + sessionId
									+ "?uid="
									+ userId);
			// A null result keeps the previous group list.
			if (fetchedGroups != null) {
				groupsCopy = fetchedGroups;
			}
			list = MyMessage_XML
					.parseMessages(
							this,
							"http://www.server.example:8999/Gt!getNewestQunMesg;jsessionid=" + sessionId
									+ "?uid="
									+ userId);
			if (list != null && list.size() > 0) {
				//群消息、点对点消息排序
				Collections.sort(list, new SortGroupMessagesComparator(this));

				for (int i = 0; i < list.size(); i++) {
					Mymessage_Bean mb = new Mymessage_Bean();
					mb = (Mymessage_Bean) list.get(i);
					String messageType = mb.getNickname();
					if (messageType.equals("群消息")) {
						//下载群消息文件
						qunMessages = new ArrayList();
						qunMessages = com.zenvito.ywfl.FileOperation.loadGroupChatting(userId + mb.getAvatar());
						if (qunMessages == null) {
							qunMessages = new ArrayList();
						}
						HashMap item = new HashMap();
						item.put("name", mb.getToAccount());
						if (mb.getType().equals("image/jpeg")) {
							Conn.saveFile(Conn.decode(mb.getContent()), mb.getAvatar() + mb.getTime() + ".jpg",
									"qun/");
							item.put("Message", mb.getAvatar() + mb.getTime());

						}else {
							item.put("Message", mb.getContent());
						}
						item.put("Date", mb.getTime());
						item.put("Senderid", mb.getFromAccount());
						item.put("Type", mb.getType());
						item.put("Time", mb.getExtra());
						item.put("Sign", "Y");
						item.put("messageid", mb.getStatus() + "");
						qunMessages.add(item);
						com.zenvito.ywfl.FileOperation.saveGroupChatting(qunMessages, userId
								+ mb.getAvatar());
					} else if (messageType.equals("点对点")) {
						//下载点对点文件
						personalMessages = new ArrayList();
						personalMessages = com.zenvito.ywfl.FileOperation.loadChatList(userId
								+ "_" + mb.getFromAccount());
						if (personalMessages == null) {
							personalMessages = new ArrayList();
						}
						HashMap item = new HashMap();
						item.put("name", mb.getToAccount());
						if (mb.getType().equals("image/jpeg")) {
							Conn.saveFile(Conn.decode(mb.getContent()), mb.getFromAccount() + mb.getTime() + ".jpg",
									"geren/");
							item.put("Message", mb.getFromAccount() + mb.getTime());
						}else {
							item.put("Message", mb.getContent());
						}
						item.put("Date", mb.getTime());
						item.put("Senderid", mb.getFromAccount());
						item.put("Type", mb.getType());
						item.put("Time", mb.getExtra());
						item.put("Sign", "Y");
						item.put("Filename", mb.getGroupName());
						item.put("Filesize", mb.getMemo());
						item.put("Fileid", mb.getReplyTo());
						item.put("Filepath", "n");
						item.put("messageid", mb.getStatus() + "");
						personalMessages.add(item);
						com.zenvito.ywfl.FileOperation.saveChatList(personalMessages, userId
								+ "_" + mb.getFromAccount());
					} else {
						messageType.equals("验证消息");
					}
				}

				//解析数据为HashMap（防止重复）
				HashMap messagesHashMap = new HashMap();
				String cacheKey = new StringBuilder(String.valueOf(userId)).append("mymessage").toString();
				mymessageList = new ArrayList();

				mymessageList = readCachedMessages(cacheKey);

				if (mymessageList == null) {
					mymessageList = new ArrayList();
				}
				for (int i = 0; i < mymessageList.size(); i++) {
					if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype")).equals(
							"点对点")) {
						messagesHashMap.put(
								"geren"
										+ (String) ((HashMap) mymessageList.get(i))
										.get("senderid"), ((HashMap) mymessageList
										.get(i)));
					} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("群消息")) {
						messagesHashMap.put("qun"
										+ (String) ((HashMap) mymessageList.get(i))
										.get("qunid"),
								((HashMap) mymessageList
										.get(i)));
					} else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("公众账号")) {
						messagesHashMap.put("gz"
								+ (String) ((HashMap) mymessageList.get(i)).get("senderid"),
								((HashMap) mymessageList.get(i)));
					}else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("新闻消息")) {
						messagesHashMap.put("xw",
								((HashMap) mymessageList.get(i)));
					}else if (((String) ((HashMap) mymessageList.get(i)).get("mesgtype"))
							.equals("验证消息")) {
						messagesHashMap.put("yzxx",
								((HashMap) mymessageList.get(i)));
					}
				}
				for (int i = 0; i < publicMessageList.size(); i++) {
					TPublicMessage_Bean tpm = new TPublicMessage_Bean();
					tpm = (TPublicMessage_Bean) publicMessageList.get(i);
					String cacheMapkey = "gz" + tpm.getSenderId();
					int unread;
					if (messagesHashMap.containsKey(cacheMapkey)) {
						unread = Integer.parseInt((String) ((HashMap) messagesHashMap.get(cacheMapkey)).get("count")) + 1;
					} else {
						unread = 1;
					}
					HashMap item = new HashMap();
					item.put("msgtitle", tpm.getSendTitle());
					item.put("qunname", "");
					item.put("messageid", tpm.getPmesgId() + "");
					item.put("senderid", tpm.getSenderId() + "");
					item.put("sendername", tpm.getSenderName());
					item.put("type", tpm.getMesgType());
					item.put("senddate", tpm.getSendTime());
					item.put("time", tpm.getSendTime());
					item.put("count", unread + "");
					item.put("qunid", "");
					item.put("mesgtype", "公众账号");
					item.put("mesread", tpm.getSendTextContent());
					messagesHashMap.put(cacheMapkey, item);
				}
				for (int i = 0; i < list.size(); i++) {
					Mymessage_Bean mb = new Mymessage_Bean();
					mb = (Mymessage_Bean) list.get(i);
					//处理图片数据
					try {
						if (mb.getType().equals("image/jpeg")) {
							mb.setContent("");
						}
						if (mb.getType().equals("audio/x-mei-aac")) {
							mb.setContent("");
						}
					} catch (Exception e) {
					}

					//统计消息条数
					String mesgtype = mb.getNickname();
					String cacheMapkey;
					int unread = 0;
					if (mesgtype.equals("群消息")) {
						cacheMapkey = "qun" + mb.getAvatar();

						if (messagesHashMap.containsKey(cacheMapkey)) {
							unread = Integer
									.parseInt((String) ((HashMap) messagesHashMap
											.get(cacheMapkey)).get("count")) + 1;

						} else {
							unread = 1;
						}
					} else if (mesgtype.equals("点对点")) {
						cacheMapkey = "geren" + mb.getFromAccount();
						if (messagesHashMap.containsKey(cacheMapkey)) {
							unread = Integer
									.parseInt((String) ((HashMap) messagesHashMap
											.get(cacheMapkey)).get("count")) + 1;
						} else {
							unread = 1;
						}
					} else if (mesgtype.equals("验证消息") || mesgtype.equals("群验证消息")) {
						if (messagesHashMap.containsKey("yzxx")) {
							unread = Integer
									.parseInt((String) ((HashMap) messagesHashMap.get("yzxx"))
											.get("count")) + 1;
							mesgtype = "验证消息";
							cacheMapkey = "yzxx";
						} else {
							unread = 1;
							mesgtype = "验证消息";
							cacheMapkey = "yzxx";
						}
					} else {
						//新闻消息
						cacheMapkey = "xw";
						unread = 0;
					}
					//formMymessageList

					HashMap item = new HashMap();
					item.put("msgtitle", mb.getThumb());
					item.put("qunname", mb.getGroupId());
					item.put("messageid", mb.getStatus() + "");
					item.put("senderid", mb.getFromAccount());
					item.put("sendername", mb.getToAccount());
					item.put("type", mb.getType());
					item.put("senddate", mb.getTime());
					item.put("time", mb.getExtra());
					item.put("count", unread + "");
					item.put("qunid", mb.getAvatar());
					item.put("mesgtype", mesgtype);//消息类型
					item.put("mesread", mb.getContent());//发送信息

					messagesHashMap.put(cacheMapkey, item);
				}

				//format mymessagelist
				mymessageList = new ArrayList();
				Set SetList = messagesHashMap.keySet();
				Iterator ItList = SetList.iterator();
				while (ItList.hasNext()) {
					Object TKey = ItList.next();
					HashMap data = new HashMap();
					data = (HashMap) messagesHashMap.get(TKey);
					System.out.println(("" + TKey) + "=" + data);
					mymessageList.add(data);
				}
				com.zenvito.ywfl.FileOperation.saveMessageList(mymessageList, cacheKey);
				MyApplication.f().b(mymessageList);


			}

			latestList = list;
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = 1;
		}
		long endTime = System.currentTimeMillis();
		long duration = (endTime - startTime);
		System.out.println("duration is " + duration);
	}

	/**
	 * Rebuilds messageList from the summary cache. A group row is kept only when its qunid matches
	 * a group in groupsCopy, a personal row only when its senderid matches a friend's user id, and
	 * every other row is always kept. friendsCopy and groupsCopy2 are working copies: the matched
	 * entry is removed, so a second cached row for the same friend or group finds no match and is
	 * left out.
	 */
	@SuppressLint("SdCardPath")
	final void loadMessageList() {
		System.out.println("the etflag is " + currentTab);
		try {
			String cacheKey = new StringBuilder(String.valueOf(userId)).append("mymessage").toString();
			mymessageList = new ArrayList();
			mymessageList = readCachedMessages(cacheKey);
			if (mymessageList == null) {
				mymessageList = new ArrayList();
			}
			messageList = new ArrayList();
			friendsCopy.clear();
			groupsCopy2.clear();
			friendsCopy.addAll(friendList);
			groupsCopy2.addAll(groupsCopy);
			for (int i = 0; i < mymessageList.size(); i++) {
				HashMap data = (HashMap) mymessageList.get(i);
				Mymessage_Bean mb = new Mymessage_Bean();
				mb.setThumb((String) data.get("msgtitle"));
				mb.setGroupId((String) data.get("qunname"));
				// "messageid" and "count" must parse as integers; a bad value throws to the outer
				// catch, so the whole list is left unbuilt and showMessageList is not called.
				mb.setStatus(Integer.parseInt((String) data.get("messageid")));
				mb.setFromAccount((String) data.get("senderid"));
				mb.setToAccount((String) data.get("sendername"));
				mb.setType((String) data.get("type"));
				mb.setTime((String) data.get("senddate"));
				mb.setContent((String) data.get("mesread"));
				mb.setExtra((String) data.get("time"));
				mb.setCount(Integer.parseInt((String) data.get("count")));
				mb.setAvatar((String) data.get("qunid"));
				mb.setNickname((String) data.get("mesgtype"));
				if (((String) data.get("mesgtype")).equals("群消息")) {
					// 群消息按群设置处理：不提醒、屏蔽或正常显示 (the choice as every group setting keeps it, in groups_set)
					String qunSetting = new String[] { "", "不提醒", "屏蔽群消息" }[getSharedPreferences("groups_set", MODE_PRIVATE)
							.getInt((String) data.get("qunid"), 0)];
					if (qunSetting.equals("不提醒")) {
						mb.setCount(0);
						// A muted group is checked against the full groupsCopy rather than the
						// working copy, so each matching entry adds the row again.
						for (int k = 0; k < groupsCopy.size(); k++) {
							if (((GT_fenz_Bean) groupsCopy.get(k)).getGroupId()
									== Integer.parseInt((String) data.get("qunid"))) {
								messageList.add(mb);
							}
						}
						continue;
					}
					if (qunSetting.equals("屏蔽群消息")) {
						// The blocked row is removed from the in-memory cache list only; this
						// method does not save the list.
						mymessageList.remove(i);
						i--; // the next entry moved into slot i
					} else {
						for (int k = 0; k < groupsCopy2.size(); k++) {
							if (((GT_fenz_Bean) groupsCopy2.get(k)).getGroupId()
									== Integer.parseInt((String) data.get("qunid"))) {
								messageList.add(mb);
								groupsCopy2.remove(k);
							}
						}
					}
				} else if (((String) data.get("mesgtype")).equals("点对点")) {
					for (int k = 0; k < friendsCopy.size(); k++) {
						if (((String) data.get("senderid"))
								.equals(String.valueOf(((GT_FriendList_Bean) friendsCopy.get(k)).getUserId()))) {
							messageList.add(mb);
							friendsCopy.remove(k);
						}
					}
				} else {
					messageList.add(mb);
				}
			}
			try {
				Collections.sort(messageList, new MessageListComparator(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Appended after sorting, so the assistant row is always last; searchMessages matches
			// it by its label.
			Mymessage_Bean assistant = new Mymessage_Bean();
			assistant.setNickname("群助手");
			assistant.setTime("");
			assistant.setCount(0);
			messageList.add(assistant);
			showMessageList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaced by MyApplication.f().t() in onCreate, by loadCachedContacts, and by
	 * loadFriendsAndGroups when a fetch returns at least one friend.
	 */
	ArrayList<GT_FriendList_Bean> friendList = new ArrayList<GT_FriendList_Bean>();

	private ArrayList friendsCopy = new ArrayList();

	private ArrayList groupsCopy = new ArrayList();

	private ArrayList groupsCopy2 = new ArrayList();

	/**
	 * Fetches the meetings and copies them into sortedMeetings in three passes: state "2", then
	 * "1", then "3". Meetings with any other state are dropped. A null or empty result leaves
	 * sortedMeetings and displayedMeetings as they were, and then displayedMeetings takes every
	 * sorted meeting.
	 */
	final void loadMeetings() {
		try {
			if (meetingList == null) {
				meetingList = new ArrayList();
			} else {
				meetingList.clear();
			}

			meetingList = MeetingList_xml.loadMeetings(this, MYURL.meetingListUrl
					+ ";jsessionid=" + sessionId);
			if (meetingList != null && meetingList.size() > 0) {
				sortedMeetings.clear();
				displayedMeetings.clear();
				for (int j = 0; j < meetingList.size(); j++) {
					if ((((MeetingList_Bean) meetingList.get(j)).getState()
							.equals("2"))) {
						sortedMeetings.add(((MeetingList_Bean) meetingList
								.get(j)));
					}
				}
				for (int i = 0; i < meetingList.size(); i++) {
					if ((((MeetingList_Bean) meetingList.get(i)).getState()
							.equals("1"))) {
						sortedMeetings.add(((MeetingList_Bean) meetingList
								.get(i)));
					}
				}

				for (int k = 0; k < meetingList.size(); k++) {
					if ((((MeetingList_Bean) meetingList.get(k)).getState()
							.equals("3"))) {
						sortedMeetings.add(((MeetingList_Bean) meetingList
								.get(k)));
						
								try {
									// For an ended meeting whose getXsCredits starts with "+", the
									// count stored in "meetingscount" under userId plus meeting id
									// (default -1) is compared with getCount(). On a match a
									// request is posted with the meeting's group id. For example,
									// userId "34" and meeting id 8 give the key "348".
									if (((MeetingList_Bean) meetingList.get(k)).getXsCredits().substring(0, 1).equals("+")) {
										
										int readCount=getSharedPreferences("meetingscount", MODE_PRIVATE).getInt(userId+((MeetingList_Bean) meetingList.get(k)).getMeetingId(), -1);
										if(readCount==((MeetingList_Bean) meetingList.get(k)).getCount())
										{String Finishurl = "http://www.server.example:8999/mt!getReadFinish;jsessionid=" + sessionId + "?groupId=" + ((MeetingList_Bean) meetingList.get(k)).getMeetgroupId();
										System.out.println("ReadFinishurl=="+Finishurl);
										String Finishresult = HttpUtil.postUrlWithQuery(Finishurl);
										System.out.println("result=="+Finishresult);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
					}
				}
				displayedMeetings.addAll(sortedMeetings);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = 1;
		}
	}




	/**
	 * Asks for confirmation; index is handed to DeleteConfirmClickListener, and cancelling does
	 * whatever DeleteCancelClickListener does.
	 */
	void confirmDelete(int index)
	{
		new AlertDialog.Builder(MainActivity.this)
				.setIcon(R.drawable.xiang)

				.setTitle("提示")

				.setMessage("您确定要删除该信息？").setNegativeButton("取消",

				new DeleteCancelClickListener(this)).setPositiveButton("确定",

				new DeleteConfirmClickListener(this, index)).show();

	}

	/**
	 * Only rebuilds while currentTab is 3. The first call sets the indicator, adapter and
	 * listeners. Later calls put in a new adapter, replay groupExpandStates, and scroll back. For
	 * example, if the first visible row was 4 at offset -20 px, setSelectionFromTop(4, -20) puts
	 * it back where it was. A group marked expanded that now has no friends is collapsed and its
	 * state reset to 0.
	 */
	final void showContactsExpandable() {
		try {
			if(currentTab==3){
				expandAdapter = new Zu_ExpandAdapter(this, friendGroups,
						groupList, timerDelay);
				if (expandDone==true) {
					int first = groupListView.getFirstVisiblePosition(); // where the user left the list: a new adapter puts it back at the top
					int top = groupListView.getChildCount() == 0 ? 0 : groupListView.getChildAt(0).getTop();
					groupListView.setAdapter(expandAdapter);
					for (int i = 0; i < groupList.size(); i++) {
						Integer itemExpandFlag = (Integer) groupExpandStates.get(i);
						if (itemExpandFlag == null || itemExpandFlag == 0) {
							groupListView.collapseGroup(i);
						} else if (itemExpandFlag == 1) {
							// friendGroups needs at least groupList.size() entries; a shorter list
							// throws, and the outer catch skips the scroll restore and the badge
							// update.
							if (((ArrayList) friendGroups.get(i)).size() == 0) {
								groupListView.collapseGroup(i);
								groupExpandStates.put(i, 0);
							} else {
								groupListView.expandGroup(i);
							}
						}
					}
					groupListView.setSelectionFromTop(first, top);
				} else {
					expandDone=true;
					groupListView.setGroupIndicator(getResources().getDrawable(
							R.drawable.expander_floder));
					groupListView.setAdapter(expandAdapter);
					groupListView.setDivider(null);
					groupListView
							.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);

					groupListView
							.setOnChildClickListener(new ExpandChildClickListener(this));

					groupListView //设置点击group的事件处理
							.setOnGroupClickListener(new ExpandGroupClickListener(this));
				}
				try {
					// The badge shows the size of MyApplication.f().l() and is hidden at 0; any
					// exception here is swallowed without a trace.
					int rmc = MyApplication.f().l().size();
					if(rmc > 0){
						badgeTextView.setVisibility(View.VISIBLE);
						badgeTextView.setText(rmc + "");
					} else {
						badgeTextView.setVisibility(View.GONE);
					}
				}catch(Exception e){

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int selectedIndex;

	/**
	 * setContentView triggers this callback, so the drawer and help views are bound before
	 * onCreate finds the other views.
	 */
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
		multiDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer1);
		((TextView) findViewById(R.id.textView_help)).setText("登录www.portal.example,可以发布和管理您的会议");
		((Button) findViewById(R.id.button_help)).setOnClickListener(new HelpPanelClickListener(this));
	}

	/**
	 * requestWindowFeature must come before setContentView, and every findViewById must come after
	 * it. userId and sessionId are read from preferences before refreshOnStart, so they are set
	 * when the refresh thread starts. The listener setup methods near the end need the views found
	 * above.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainz);

		MyApplication.f().a(this);

		slidingLayout = (SlidingLayout)findViewById(R.id.slidingLayout);

		menuButton=(Button) findViewById(R.id.btn_menu);

		contentLayout=(RelativeLayout)findViewById(R.id.content);

		   searchLayout =(RelativeLayout)findViewById(R.id.jiansuo);
		
		contactLayout =(RelativeLayout)findViewById(R.id.contect);

		searchEditText = (EditText) findViewById(R.id.et_1);	

		drawer = (SlidingDrawer) findViewById(R.id.drawer);

		scopeTextView = (TextView) findViewById(R.id.TextView03);

		filterTextView1 = (TextView) findViewById(R.id.TextView01);
		subjectTextView = (TextView) findViewById(R.id.textView_xuek);
		departmentTextView1 = (TextView) findViewById(R.id.textView_ks1);
		departmentTextView2 = (TextView) findViewById(R.id.textView_ks2);

		
		dateFilterTextView = (TextView) findViewById(R.id.TextView05);
		creditFilterTextView = (TextView) findViewById(R.id.TextView04);
		layoutSection1 = (LinearLayout) findViewById(R.id.linerlayout1);
		layoutSection2 = (LinearLayout) findViewById(R.id.linerlayout2);
		statusLayout = (LinearLayout) findViewById(R.id.linerlayoutzt);
		creditLayout = (LinearLayout) findViewById(R.id.linerlayoutxf);
		meetingFilterTextView = (TextView) findViewById(R.id.TextView02);

		statusFilterTextView = (TextView) findViewById(R.id.textView00001);
		hasCreditFilterTextView = (TextView) findViewById(R.id.textView00002);
		creditTextView = (TextView) findViewById(R.id.xuefen);
		statusTextView = (TextView) findViewById(R.id.zhuangtai);
		badgeTextView = (TextView) findViewById(R.id.ts);
		// Hidden first and made visible only for a positive count, so a failed lookup leaves it
		// hidden.
		badgeTextView.setVisibility(View.GONE);
		try {
			int rmc = MyApplication.f().l().size();
			if(rmc>0){
				badgeTextView.setVisibility(View.VISIBLE);
				badgeTextView.setText(rmc + "");
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		layoutSection1.setVisibility(View.GONE);
		layoutSection2.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);
		creditLayout.setVisibility(View.GONE);

		groupListView = (ExpandableListView) findViewById(R.id.ex_fenz);

		selectFriendButton = (Button) findViewById(R.id.xuanzhonghy);
		closeButton = (Button) findViewById(R.id.button_close);


		searchListView = (ListView) findViewById(R.id.list_lianxiren_search);



		contactLayout.setVisibility(View.GONE);

		filterButton = (Button) findViewById(R.id.btn_shuaixuan);
		filterButton.setVisibility(View.GONE);
		helpButton = (Button) findViewById(R.id.btn_help);
		helpButton.setVisibility(View.GONE);
		helpButton.setOnClickListener(new HelpButtonClickListener(this));

		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));

		cancelButton = (Button) findViewById(R.id.quxiao);
		cancelButton.setOnClickListener(new CancelButtonClickListener(this));

		filterButton.setOnClickListener(new FilterButtonClickListener(this));

		closeButton.setOnClickListener(new CloseButtonClickListener(this));

		selectFriendButton.setOnClickListener(new FriendsSelectedButtonClickListener(this));

		messageTabButton = (Button) findViewById(R.id.message);
		meetingTabButton = (Button) findViewById(R.id.meeting);
		contactsTabButton = (Button) findViewById(R.id.contacts);

		SharedPreferences infopre = getSharedPreferences("info", MODE_PRIVATE);
		userId = infopre.getString("userId", "");
		sessionId = infopre.getString("sessId", "");


		allFriendsListView = (ListView) findViewById(R.id.list_all);
		meetingListView = (ListView) findViewById(R.id.listView1);
		meetingListView.setVisibility(View.GONE);

		myMessageListView=(ListView)findViewById(R.id.listmymessage);


		bindTabListeners();

		initProfileViews();
		selectedIndex = -1;

		friendList = MyApplication.f().t();

		refreshOnStart();

		titleMenuLayout =(RelativeLayout)findViewById(R.id.titlemenu);
		titleMenuLayout.setVisibility(View.GONE);
		
		addButton=(Button)findViewById(R.id.btn_add);
		addButton.setOnClickListener(new AddButtonClickListener(this));

		initButtonListeners();
		initMenuGrid();
		initFilterListeners();

		slidingLayout.setScrollEvent(myMessageListView);

		menuButton.setOnClickListener(new MenuButtonClickListener(this));

	}

	/**
	 * Id 1 gives the date picker seeded from pickYear, pickMonth and pickDay; id 2 the status
	 * choices; id 3 the credit choices. Any other id returns an empty dialog from the builder.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:
			return new DatePickerDialog(this, dateSetListener, pickYear, pickMonth - 1, pickDay);
		case 2:
			builder.setTitle("群消息设置").setNegativeButton("取消", null)
					.setItems(new String[]{"不限", "进行中", "未开始", "已结束"}, new StatusItemsClickListener(this));
			break;
		case 3:
			builder.setTitle("继续教育学分").setNegativeButton("取消", null)
					.setItems(new String[]{"不限", "有", "无"}, new CreditItemsClickListener(this));
			break;
		default:
			break;
		}
		return builder.create();
	}

	/**
	 * Back is always consumed. With backPressState 0, a press more than 2000 ms after the last
	 * recorded one only shows a toast and records the time. For example, presses at 10000 and
	 * 11500 ms are 1500 ms apart, so the second one takes the exit path. Other keys go to the
	 * default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressState == 0) {
				// 两秒内连续按两次返回键退出
				if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					isScreenUnlocked = false;
					MyApplication.f().y();
				}
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Schedules a refresh, reloads the summary cache and the contacts from files, and rebuilds the
	 * conversation rows. If the file load returned a null friend list, friendList falls back to
	 * MyApplication.f().t() before loadMessageList runs.
	 */
	@Override
	@SuppressLint("SdCardPath")
	public void onResume()
	{
		super.onResume();
		isActive = true;
		isVisible = true;
		requestRefresh();
		mymessageList = readCachedMessages(new StringBuilder(String.valueOf(userId)).append("mymessage").toString());
		loadCachedContacts();
		if (friendList == null) {
			friendList = MyApplication.f().t();
		}
		loadMessageList();
		MobclickAgent.onResume(this);
	}

	/**
	 * Does nothing when no userId is stored; otherwise groupList and friendList are both replaced,
	 * possibly with null.
	 */
	public void loadCachedContacts()
	{
		String cachedUserId = getSharedPreferences("info", MODE_PRIVATE).getString("userId", "");
		if (cachedUserId != null && cachedUserId.length() != 0) {
			groupList = com.zenvito.ywfl.FileOperation.loadGroup(cachedUserId);
			friendList = com.zenvito.ywfl.FileOperation.loadFriend(cachedUserId);
		}
	}

	/**
	 * Binds the action buttons; each listener is built with this activity.
	 */
	public void initButtonListeners() {
		Button dbiao_image = (Button) findViewById(R.id.imageButton1);
		Button huid_image = (Button) findViewById(R.id.button5);
		Button zhuand_image = (Button) findViewById(R.id.button6);
		Button sc_image = (Button) findViewById(R.id.button7);
		Button cancel_button = (Button) findViewById(R.id.Button01);
		Button delete_button = (Button) findViewById(R.id.Button02);

		cancel_button.setOnClickListener(new CancleButtonClickListener(this));
		delete_button.setOnClickListener(new DeleteButtonClickListener(this));
		dbiao_image.setOnClickListener(new ZBiaoClickListener(this));
		huid_image.setOnClickListener(new HdClickListener(this));
		sc_image.setOnClickListener(new ScClickListener(this));
		zhuand_image.setOnClickListener(new ZdClickListener(this));
	}



	MyMessage_item_Adapter myMessageAdapter;

	/**
	 * Shows filteredMessages as searchMessages left it; any failure to build the adapter is
	 * printed and the list stays as it was.
	 */
	public void showSearchResults()
	{
		try{
			MyMessage_item_Adapter searchAdapter=new MyMessage_item_Adapter(this,filteredMessages);
			searchListView.setAdapter(searchAdapter);
			searchListView.setOnItemClickListener(new SearchItemClickListener(this));

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows filteredFriends, so the item listener must resolve positions against that list, not
	 * friendList.
	 */
	private void showFilteredFriends() {
		GT_quanbuhaoyou_Adapter sAdapter_fl= new GT_quanbuhaoyou_Adapter(MainActivity.this, filteredFriends);
		searchListView.setAdapter(sAdapter_fl);
		searchListView.setDivider(null);
		searchListView.setOnItemClickListener(new SearchListItemClickListener(this));
	}
	int pickerIndex = 1;
	/** What the search bar searches: 1 messages, 2 meetings, 3 friends. */
	int searchMode = 1;
	/**
	 * Defaults that turn each filter off: "全国" for area, "全部" for department and "不限" for date,
	 * status and credit; filterMeetings skips a stage when its value equals one of these.
	 */
	String provinceFilter="全国";
	String orgFilter="全部";
	String cityFilter="";
	String dateFilter="不限";
	String creditFilter="不限";
	boolean isFirstLoad=true;
	boolean isListVisible=true;
	boolean isDefaultDepartment=true;
	String statusFilter="不限";

	/**
	 * Narrows sortedMeetings in five stages, where each stage's output is the next stage's input:
	 * department, area, start date, status and credit. An empty result shows a toast and falls
	 * back to every sorted meeting.
	 */
	final void filterMeetings()
	{
		displayedMeetings = new ArrayList();
		meetingsByOrg=new ArrayList();
		meetingsByArea=new ArrayList();
		meetingsByDate=new ArrayList();
		meetingsByStatus=new ArrayList();

		//科室
		if (orgFilter.equals("全部"))
		{
			meetingsByOrg.addAll(sortedMeetings);
		}else
		{
			String deptString;
			// With cityFilter empty the department must equal orgFilter exactly; otherwise it must
			// equal orgFilter followed by cityFilter in parentheses, so "A" and "B" give "A(B)".
			if (cityFilter.equals("")) {
				deptString=orgFilter;
			}else {
				deptString=orgFilter+"("+cityFilter+")";
			}

			for (int i = 0; i < sortedMeetings.size(); i++) 
			{
				if (sortedMeetings.get(i).getDepartment().equals(deptString)) 
				{
					meetingsByOrg.add(sortedMeetings.get(i));
				}
			}
		}

		//地区
		if (provinceFilter.equals("全国"))
		{
			meetingsByArea.addAll(meetingsByOrg);
		}else 
		{
			for (int i = 0; i < meetingsByOrg.size(); i++)
			{
				// A meeting passes only if its city equals selectedProvince and its province starts
				// with provinceFilter (广东 for 广东省, 黑龙江 for 黑龙江省).
				if (selectedProvince.equals(((MeetingList_Bean)meetingsByOrg.get(i)).getCity()) && 
						((MeetingList_Bean)meetingsByOrg.get(i)).getProvince().startsWith(provinceFilter)) 
				{
					meetingsByArea.add(((MeetingList_Bean)meetingsByOrg.get(i)));
				}
			}
		}

		//日期
		if (dateFilter.equals("不限")) 
		{
			meetingsByDate.addAll(meetingsByArea);
		}else 
		{
			for (int i = 0; i < meetingsByArea.size(); i++) 
			{
				// Compares the first ten characters of getStartTime() with dateFilter; a start
				// time shorter than ten characters throws out of this method.
				if (dateFilter.equals(((MeetingList_Bean)meetingsByArea.get(i)).getStartTime().substring(0, 10))) 
				{
					meetingsByDate.add(((MeetingList_Bean)meetingsByArea.get(i)));
				}
			}
		}

		//状态
		if (statusFilter.equals("不限")) 
		{
			meetingsByStatus.addAll(meetingsByDate);
		}else if (statusFilter.equals("未开始")) 
		{
			for (int i = 0; i < meetingsByDate.size(); i++) {
				if (((MeetingList_Bean)meetingsByDate.get(i)).getState().equals("1")) {
					meetingsByStatus.add(((MeetingList_Bean)meetingsByDate.get(i)));
				}
			}
		}else if (statusFilter.equals("进行中")) {
			for (int i = 0; i < meetingsByDate.size(); i++) {
				if (((MeetingList_Bean)meetingsByDate.get(i)).getState().equals("2")) {
					meetingsByStatus.add(((MeetingList_Bean)meetingsByDate.get(i)));
				}
			}
		}else if (statusFilter.equals("已结束")) {
			for (int i = 0; i < meetingsByDate.size(); i++) {
				if (((MeetingList_Bean)meetingsByDate.get(i)).getState().equals("3")) {
					meetingsByStatus.add(((MeetingList_Bean)meetingsByDate.get(i)));
				}
			}
		}

		//学分
		if (creditFilter.equals("不限")) 
		{
			displayedMeetings.addAll(meetingsByStatus);
		}else if (creditFilter.equals("有")) 
		{
			for(int i=0;i<meetingsByStatus.size();i++)
			{
				// The credit flag is matched by its last character, "Y" or "N".
				if(((MeetingList_Bean)meetingsByStatus.get(i)).getHavaEduCredits().endsWith("Y"))
				{
					displayedMeetings.add(((MeetingList_Bean)meetingsByStatus.get(i)));
				}
			}
		}else if (creditFilter.equals("无")) 
		{
			for(int i=0;i<meetingsByStatus.size();i++)
			{
				if(((MeetingList_Bean)meetingsByStatus.get(i)).getHavaEduCredits().endsWith("N"))
				{
					displayedMeetings.add(((MeetingList_Bean)meetingsByStatus.get(i)));
				}
			}
		}

		if (displayedMeetings.size()==0) {
			ActionUtil.showToast(MainActivity.this, "抱歉，没有找到任何结果，建议您把一些条件设为其他试试");
			displayedMeetings.addAll(sortedMeetings);
		}
	}



	/**
	 * Fills the province wheel and builds tems1, whose row i holds the cities for province i. Row
	 * 0 is a single space and row 1 is the guangdong array, which gives 35 rows in all. Both
	 * listeners receive the same arrays, and the wheel starts on item 1.
	 */
	final void initProvinceWheel()
	{
		Resources resourses=MainActivity.this.getResources();

		final String provinceHaner[] = resourses.getStringArray(R.array.province1);
		final String provinceBenner[]= resourses.getStringArray(R.array.guangdong);

		final WheelView country = (WheelView) findViewById(R.id.country);
		country.setVisibleItems(7);
		country.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceHaner));

		final String tems2[] =resourses.getStringArray(R.array.beijin);
		final String tems3[] =resourses.getStringArray(R.array.tianjin);
		final String tems4[] =resourses.getStringArray(R.array.heibei);
		final String tems5[] =resourses.getStringArray(R.array.shanxi1);
		final String tems6[] =resourses.getStringArray(R.array.neimenggu);
		final String tems7[] =resourses.getStringArray(R.array.liaoning);
		final String tems8[] =resourses.getStringArray(R.array.jilin);
		final String tems9[] =resourses.getStringArray(R.array.heilongjiang);
		final String tems10[]=resourses.getStringArray(R.array.shanghai);
		final String tems11[]=resourses.getStringArray(R.array.jiangsu);
		final String tems12[]=resourses.getStringArray(R.array.zhejiang);
		final String tems13[]=resourses.getStringArray(R.array.anhui);
		final String tems14[]=resourses.getStringArray(R.array.fujian);
		final String tems15[]=resourses.getStringArray(R.array.jiangxi);
		final String tems16[]=resourses.getStringArray(R.array.shandong);
		final String tems17[]=resourses.getStringArray(R.array.henan);
		final String tems18[]=resourses.getStringArray(R.array.hubei);
		final String tems19[]=resourses.getStringArray(R.array.hunan);
		final String tems20[]=resourses.getStringArray(R.array.guangxi);
		final String tems21[]=resourses.getStringArray(R.array.hainan);
		final String tems22[]=resourses.getStringArray(R.array.chongqing);
		final String tems23[]=resourses.getStringArray(R.array.sichuan);
		final String tems24[]=resourses.getStringArray(R.array.guizhou);
		final String tems25[]=resourses.getStringArray(R.array.yunnan);
		final String tems26[]=resourses.getStringArray(R.array.xizang);
		final String tems27[]=resourses.getStringArray(R.array.shanxi2);
		final String tems28[]=resourses.getStringArray(R.array.gansu);
		final String tems29[]=resourses.getStringArray(R.array.qinghai);
		final String tems30[]=resourses.getStringArray(R.array.linxia);
		final String tems31[]=resourses.getStringArray(R.array.xinjiang);
		final String tems32[]=resourses.getStringArray(R.array.hongkong);
		final String tems33[]=resourses.getStringArray(R.array.aomen);
		final String tems34[]=resourses.getStringArray(R.array.taiwan);
		String tems1[][]={{" "},provinceBenner,tems2,tems3,tems4,tems5,tems6,tems7,tems8,tems9,tems10,
				tems11,tems12,tems13,tems14,tems15,tems16,tems17,tems18,tems19,tems20,
				tems21,tems22,tems23,tems24,tems25,tems26,tems27,tems28,tems29,tems30,
				tems31,tems32,tems33,tems34};
		final WheelView city = (WheelView) findViewById(R.id.city);
		city.setVisibleItems(7);

		country.a(new ProvinceWheelListener(this, city, provinceHaner, country, tems1));

		country.setCurrentItem(1);

		city.a(new CityWheelListener(this, provinceHaner, country, tems1, city));

	}


	/**
	 * tems has one row per department on the first wheel, 18 in all. Departments with no sub-list
	 * get a single empty string, so the second wheel shows one blank item for them.
	 */
	final void initDepartmentWheel()
	{
		Resources resourses=MainActivity.this.getResources();

		final String department[] = resourses.getStringArray(R.array.keshi1);
		final String Neike[] = resourses.getStringArray(R.array.neike);
		final String Waike[]= resourses.getStringArray(R.array.waike);
		final String Qita[]= resourses.getStringArray(R.array.qita2);
		final String Fuchanke[]= resourses.getStringArray(R.array.fuchanke);
		final String Jkguanli[]= resourses.getStringArray(R.array.zhongliuke);
		final String Zywhb[]= resourses.getStringArray(R.array.erbiyanhou);

		final WheelView keshi1 = (WheelView) findViewById(R.id.keshi1);
		keshi1.setVisibleItems(7);
		keshi1.setViewAdapter(new ArrayWheelAdapter<String>(this, department));

		final String tems[][]={{""},Neike,Waike,{""},{""},{""},Fuchanke,{""},{""},
				{""},{""},{""},Zywhb,Jkguanli,{""},{""},{""},Qita};
		final WheelView keshi2 = (WheelView) findViewById(R.id.keshi2);
		keshi2.setVisibleItems(7);

		keshi1.a(new DepartmentWheelListener(this, keshi2, department, keshi1, tems));

		keshi1.setCurrentItem(1);
		keshi2.a(new SubDepartmentWheelListener(this, department, keshi1, tems, keshi2));
	}

	/**
	 * Offers the same four labels that filterMeetings checks in statusFilter; the wheel starts on
	 * index 1, "未开始".
	 */
	final void showStatusWheel()
	{
		final String status[] = {"不限","未开始","进行中","已结束"};
		final WheelView zt = (WheelView) findViewById(R.id.zt);
		zt.setVisibleItems(5);
		zt.setViewAdapter(new ArrayWheelAdapter<String>(this, status));
		zt.a(new StatusWheelListener(this, status, zt));

		zt.setCurrentItem(1);

	}

	/**
	 * Offers the same three labels that filterMeetings checks in creditFilter; the wheel starts on
	 * index 1, "有".
	 */
	final void showCreditWheel()
	{
		final String credits[] = {"不限","有","无"};
		final WheelView xf = (WheelView) findViewById(R.id.xf);
		xf.setVisibleItems(5);
		xf.setViewAdapter(new ArrayWheelAdapter<String>(this, credits));
		xf.a(new CreditWheelListener(this, credits, xf));

		xf.setCurrentItem(1);

	}

}
