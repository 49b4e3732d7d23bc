/*
 * Runs one meeting's group chat screen. It reads the session id, login name and user id from the
 * "info" preferences, and the meeting id, group id, state and name from the intent's "data"
 * bundle. The meeting's messages are kept as GT_Receipt_Bean objects in messageList, filled from
 * the local MeetingMsgDAO store, from paged server fetches in loadMessages and from
 * syncMessagesFromServer; refreshMessageList turns that list into MessageModel rows for the
 * adapter. Text and photos go out through sendMessage on worker threads, and voice clips go out
 * from the speak button's touch handler; each send posts to the server, stores the echoed message
 * and appends to a saved history file. Worker threads reach the views through runOnUiThread or the
 * two Handlers, and additions to messageList, like its replacement by the stored list, happen
 * under the activity's monitor, the lock refreshMessageList also takes.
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
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.zenvito.utils.SoundRecorder;
import com.zenvito.utils.tools;
import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements OnClickListener for the page indicator dots, each of which carries its page index as
 * its tag. OnViewChangeListener follows page swipes of scrollLayout, IXListViewListener handles
 * the message list's pull-to-refresh and load-more, and Runnable is the body of the photo upload
 * thread that startImageUpload starts.
 */
public class Meeting_chatting_Activity extends Activity implements OnClickListener, OnViewChangeListener, IXListViewListener, Runnable{
	private MyScrollLayout scrollLayout; //scroll layout
	/**
	 * One indicator per child page of scrollLayout, filled in initScrollLayout; the current page's
	 * indicator is the one kept disabled.
	 */
	private ImageView[] pageIndicators;  // circles
	private int pageCount;
	/**
	 * Index of the shown emoji page; besides driving the indicators, the first emoji grid
	 * multiplies it by 35 to offset the emoji number it inserts.
	 */
	private int currentPage;
	SoundRecorder recorder; //audio recorder
	private SoundPlayer soundPlayer;
	
	int meetingId;
	String meetingName;
	private String groupId;
	/**
	 * Read from the bundle's "state" key and handed on unchanged to the member list screen opened
	 * from the popup menu.
	 */
	private String meetingState;//doctor talk state
	/**
	 * The "data" bundle of the starting intent; onCreate reads meetingId from it with getInt and
	 * the other values as strings, so a caller must put the id as an int.
	 */
	private Bundle extras;
	String sessionId;
	LinearLayout topLayout;
	LinearLayout bottomLayout;
	private RelativeLayout titleLayout;
	
	PopupWindow popupWindow;
	List menuItems;
	List secondaryList;
	private ListView popupListView;
	private MeetingMenuExamAdapter popupAdapter;	
	
	RelativeLayout toolsLayout;
	RelativeLayout emojiLayout; //Expression
	RelativeLayout helpLayout;
	private Button backButton;
	Button addButton;
	Button emojiButton;
	Button voiceButton;
	private Button pictureButton;
	private Button cameraButton;
	Button speakButton;
	Button sendButton;
	CustomEditText inputEditText;
	GifImageView voiceAnimView; 
	/**
	 * Text the send button last took from the input box; the resend choice of dialog 1 sends this
	 * same text again.
	 */
	String inputText = "";//content
	
	String chatTitle;//session title
	String chatSubtitle;//subtitle

	int maxMessageCount;
	String logTag = "Meeting_chatting_Activity";//output info
	
	/**
	 * Scratch model reused by refreshMessageList, which builds a new one here for each stored
	 * message before adding it to messageModels.
	 */
	private MessageModel currentMessage; //当前消息
	/**
	 * The adapter is built over this very list, so refreshMessageList clears and refills it in
	 * place and then calls notifyDataSetChanged rather than giving the adapter a new list.
	 */
	List messageModels = new ArrayList(); // 消息模型	
	MeetingMessageAdapter messageAdapter; // 消息适配器
	XListView messageListView;

	/**
	 * Entries are maps whose only key "name" holds one tagged string per sent message;
	 * loadObjectFile replaces the list with the saved one, and FileOperation.saveHistory writes it
	 * back after sendMessage appends.
	 */
	protected ArrayList historyList;
	
	/**
	 * Only the lengths of these arrays are read: 35 for groups 1 to 6 and 33 for group 7, summed
	 * to give each emoji grid its starting number.
	 */
	int[] emojiGroup1 = new int[35]; //Emoji1
	int[] emojiGroup2 = new int[35]; //Emoji2
	int[] emojiGroup3 = new int[35]; //Emoji3
	int[] emojiGroup4 = new int[35]; //Emoji4
	int[] emojiGroup5 = new int[35]; //Emoji5
	int[] emojiGroup6 = new int[35]; //Emoji6
	private int[] emojiGroup7 = new int[33]; //Emoji7
	
	private GridView emojiGrid1;
	private GridView emojiGrid2;
	private GridView emojiGrid3;
	private GridView emojiGrid4;
	private GridView emojiGrid5;
	private GridView emojiGrid6;
	private GridView emojiGrid7;

	int exitFlag = 0; //退出标记
	/**
	 * Reset to -1 at the start of every loadMessages call.
	 */
	private int lastReceiptId = -1;
	/**
	 * Holds GT_Receipt_Bean objects whose fields are reused as described in sendMessage. Items are
	 * added under the activity's lock, and loadMessagesFromDb swaps in the stored list; the same
	 * id can appear more than once, which refreshMessageList filters out.
	 */
	ArrayList messageList; // messages of the meeting
	/**
	 * Set once loadMessagesFromDb has read a non-null list from the store; after that the method
	 * only refills messageMap.
	 */
	private boolean historyLoaded = false;
	/**
	 * The page fetched by the latest loadMessages call, passed whole to the store even when some
	 * of its ids were already in messageMap.
	 */
	private ArrayList receiptList = new ArrayList(); //消息列表
	private ArrayList pendingList;
	
	/**
	 * Keys are message ids as strings (getCount), filled from the store and by loadMessages so a
	 * fetched id already held is skipped; syncMessagesFromServer and sendMessage add to
	 * messageList without touching this map.
	 */
	HashMap messageMap = new HashMap();	//缓存消息	
	int pageSize = 10;//page size
	int pageNumber = 1;//page number	
	boolean loadingMore = false;
	/**
	 * True while the list is idle and false while the user drags or flings it. refreshMessageList
	 * then keeps the row at scrollPosition instead of jumping to the last one, and sendMessage
	 * sets it before appending a sent message.
	 */
	boolean scrollToBottom = true;
	int loadLimit = 10;
	/**
	 * First visible row, recorded by the scroll listeners whenever it is at least lastIndex.
	 */
	int scrollPosition = 0;
	int lastIndex = 0; //最后索引
	int scrollOffset = 0;
	/**
	 * Timestamps from currentTimeString, taken on press and release of the speak button;
	 * sendMessage and the release handler turn the gap into whole seconds with dateDiffSeconds.
	 */
	String recordStartTime = null;
	String recordEndTime = null;
	int tempCounter1 = 0;
	int tempCounter2 = 0;
	int tempCounter3 = 0;
	private String userName;
	private String userId;
	
	
	/**
	 * Set by checkMeetingModel: 0 when the server's model value is "0" and -1 for any other value;
	 * left as it was when the check throws.
	 */
	int modelStatus = -1; //meeting state
	/**
	 * 0 from onCreate until loadLatestAsync finishes its online branch and sets 1. refreshMessages
	 * reads the store while this is 0 and goes to the server once it is 1.
	 */
	int loadState;
	/**
	 * Cancelled in onDestroy, so its timer thread ends with the activity.
	 */
	private Timer helpTimer;
	
	/**
	 * Counts of the first and last stored messages, set by loadMessagesFromDb from the ends of the
	 * stored list; with an empty store, lastMessageId takes firstMessageId's value.
	 */
	int lastMessageId = 0;      
	int firstMessageId = 0;       
	String loadDirection = "up";  
	 

	/**
	 * Returns the whole seconds by which laterTime follows earlierTime, both parsed as yyyy-MM-dd
	 * HH:mm:ss. Two times 7 seconds apart on one day give 7000 ms, so 7. Equal times, a later
	 * earlierTime, or a string that fails to parse all leave -1; sendMessage clamps that to 0, and
	 * the speak button treats it as too short to send.
	 */
	public static int dateDiffSeconds(String laterTime,String earlierTime) {  
		int miaos = -1;
		
	    //Time formatting  
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	        try {  
	            Date laterDate = format.parse(laterTime); //合并的大的时间
	            Date earlierDate = format.parse(earlierTime);	            
	            long diff = laterDate.getTime() - earlierDate.getTime();   
	            
	            if(diff>0){
	            	miaos = (int) (diff/(1000));
	            }
	            
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        Log.d("this  is =  ","dateStr = "+laterTime+"endTime = "+earlierTime + " miaos = "+miaos);
	    return miaos;  
	} 
	
	

	
	/**
	 * Shows the meeting menu below the given view. The popup and its list are built on the first
	 * call only; later calls just refresh the adapter over menuItems. While the menu shows, the
	 * window is dimmed to 40 percent alpha, and the dismiss listener puts it back to full.
	 */
	private void showPopupMenu(View view) {
        //需要判断popupWindow是否为空
        if (popupWindow == null) {
            //加载布局
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_menu_meeting, null);
            popupListView = (ListView) contentView.findViewById(R.id.popup_menu_meeting_list);
            //添加数据
            popupAdapter = new MeetingMenuExamAdapter(this, menuItems,popupListView);
            popupListView.setAdapter(popupAdapter);
            popupListView.setOnItemClickListener(new OnItemClickListener(){
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				
    				// The menu closes before any choice acts, so the dismiss listener restores the
    				// window alpha even when the choice finishes the activity.
    				if (popupWindow.isShowing()) {  
    					popupWindow.dismiss();	
			        }					
    				
    				// Row 0 opens CreateMeetingActivity with the meeting id as a String extra. Row
    				// 1 opens the member list with its own "data" bundle, row 2 does nothing, and
    				// any later row finishes this screen.
    				if(position == 0){
    					Intent intent=new Intent(Meeting_chatting_Activity.this, CreateMeetingActivity.class);
						intent.putExtra("ishuizhen",1);
						intent.putExtra("meetingId", meetingId+"");
						startActivity(intent);
    				}else if(position==1){
    					Intent intent = new Intent(Meeting_chatting_Activity.this,Meeting_ChengYuanList_Activity.class);
    		        	// Same keys this activity reads in onCreate, with meetingId again put as
    		        	// an int.
    		        	Bundle cloud = new Bundle();
    		        	 cloud.putInt("meetingId", meetingId);//会议id  
    		        	 cloud.putString("state", meetingState);//医生发言状态  
    		        	 cloud.putString("meetgroupId", groupId);//会议组ID
    		        	   
    		        	cloud.putString("meetingname", meetingName);//会议名称 
                      intent.putExtra("data",cloud); 
        		       Meeting_chatting_Activity.this.startActivity(intent);		
    				}else if(position==2){
    					
    				}else{
    					
						finish();
					}
    				
    			   
		        }				
    		});
            //创建PopupWindow
            int width = dipToPx(Meeting_chatting_Activity.this,130);
            // The popup is 130 dp wide, converted by dipToPx, and as tall as its list.
            popupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
            //点击外部可取消Popup
            popupWindow.setOutsideTouchable(true);
            //获取焦点
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = Meeting_chatting_Activity.this.getWindow().getAttributes();
                    lp.alpha = 1f;
                    Meeting_chatting_Activity.this.getWindow().setAttributes(lp);
                }
            });
        } else {
            //更新数据
            popupAdapter.notifyDataSetChanged();
        }
        //背景变暗
        ColorDrawable dw = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        // Anchored under view, shifted 81 dp left and 10 dp down, both converted to pixels by
        // dipToPx.
        popupWindow.showAsDropDown(view, -dipToPx(Meeting_chatting_Activity.this,81),dipToPx(Meeting_chatting_Activity.this,10));
	}
	
	

	// Builds the drawable name of an emoji from its number
	public static  String formatEmojiName(int num){
		// Zero-pads the number to three digits after an f, matching the drawable names f000 to
		// f242 of the emoji grids: 7 gives f007, 74 gives f074 and 210 gives f210.
		String s;
		if(num<10){
			 s = "f00"+num;
		} else if(num<100){
			 s = "f0"+num;
		} else {
			 s = "f"+num;
		}
		return s;
	}
	// Reads the saved chat history of a meeting
	private void loadObjectFile(String name){
		  // Reads the serialized DBHelper1 saved for this meeting under external storage and takes
		  // its list as historyList. Any exception or out-of-memory error is only printed, so on a
		  // missing or unreadable file historyList keeps what the caller put there. sendMessage
		  // puts a new empty list there first, so the history it then saves holds only the new
		  // entry.
		  try {
				File file = new File(Environment.getExternalStorageDirectory() + "/yaya/Meetting/Object."+name); 
				FileInputStream fileInputStream = new FileInputStream(file);
				ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream) {
					// Each class named in the stream is checked by isHistoryClass before it is
					// loaded; a class outside that set ends the read with InvalidClassException,
					// which the catch below prints.
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isHistoryClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "unexpected class in chat history");
						}
						return super.resolveClass(desc);
					}
				};
				// The root object must be a DBHelper1; anything else fails the cast and lands in
				// the catch.
				DBHelper1 helper = (DBHelper1) objectInputStream.readObject();
				

				historyList=helper.getList();
				
				objectInputStream.close();
				fileInputStream.close();
				
					

				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError t) {
					t.printStackTrace();
				}
	}

	// Classes that may appear in a saved chat history
	private static boolean isHistoryClass(String name) {
		int dims = 0;
		while (dims < name.length() && name.charAt(dims) == '[') {
			dims++;
		}
		String element = name.substring(dims);
		if (dims > 0) {
			if (element.length() == 1) {
				return true;
			}
			element = element.substring(1, element.length() - 1);
		}
		String helperName = DBHelper1.class.getName();
		return element.equals(helperName) || element.startsWith(helperName + "$")
				|| element.startsWith("java.lang.") || element.startsWith("java.util.");
	}

	// slide menu
	private void setCurrentPage(int index) {
		// ignore pages out of range and the current page
		if(index<0 || index > pageCount-1 || currentPage == index){
			return;
		}
		// The old page's indicator is enabled again and the new one disabled, so after
		// initScrollLayout exactly one dot, the current page's, stays disabled.
		pageIndicators[currentPage].setEnabled(true); 
		pageIndicators[index].setEnabled(false); 
		currentPage = index; 
	}
	
	/**
	 * Asks the server for this meeting's model and records it in modelStatus. The value is cut out
	 * between the <model> and </model> tags; a reply without </model> makes substring throw, and
	 * that exception is only logged, leaving modelStatus unchanged.
	 */
	public void checkMeetingModel() {

		String url = "http://www.meeting-server.example:8999/mt!getMeetingModel;jsessionid=" + sessionId + "?meetingid=" + meetingId;
		
		try {
			String xml = HttpUtil.fetchUrl(url);
			String status = xml.substring(xml.indexOf("<model>") + "<model>".length(), xml.indexOf("</model>"));
			if (status.equals("0")) {
				modelStatus = 0;
			} else {
				modelStatus = -1;
			}

		} catch (Exception e) {
			Log.d(logTag, "exception in checkModel " + e);
		}

	}
	
	
	/**
	 * Fetches one message by id through MeetingMsg_XML and returns the first parsed bean, or null
	 * when the result is null or empty or the fetch throws.
	 */
	public GT_Receipt_Bean fetchMessageById(String messageId) {
		GT_Receipt_Bean gt = null;
		try {
		String getURL = "http://www.meeting-server.example:8999/mt!getMesgContByMsgId;jsessionid="+sessionId+"?meetingId="+meetingId+"&messageId="+messageId;
		
		ArrayList arrayList = MeetingMsg_XML.parseMeetingMsgs(this, getURL);
		
	    if(arrayList!=null && arrayList.size()!=0){
	    	gt = (GT_Receipt_Bean) arrayList.get(0);
	    }
		} catch (Exception e) {
			e.printStackTrace();
			gt = null;
		}
		return gt;
	}
	
	/*
	 * Loads messages from the server, before or after the cached ones
	 */
	private void loadMessages(int	receiptId,String direction) {
		
		// Fetches one page of the group's messages next to the ones already held, adds the new
		// ones to messageList and messageMap, and stores the whole page. For "down" the given id
		// is replaced by the count of the first held message, and for any other direction by the
		// last one's. Only an empty messageList lets the caller's id through, so
		// refreshMessages(-1, "down") sends -1 only when nothing is held yet.
		lastReceiptId = -1;
		if(direction!=null&&direction.equalsIgnoreCase("down")){
			if(messageList!=null&&messageList.size()!=0){
				receiptId = ((GT_Receipt_Bean) messageList.get(0)).getCount();
			}
			
		} else if(messageList!=null&&messageList.size()!=0){
			receiptId = ((GT_Receipt_Bean) messageList.get(messageList.size()-1)).getCount();
		}
		String url = "http://www.meeting-server.example:8999/mt!getMeetMesgListForPageExs;jsessionid="+sessionId+"?meetgroupId="+ groupId+"&messageId="+receiptId+"&flag="+direction;   
		receiptList = new ArrayList();
		// A null result makes the size check below throw, which ends this call; refreshMessages,
		// its caller, catches it.
		receiptList = GT_Receipt_XML.loadReceipts(this, url);
		
		if(receiptList.size()>0){
			
			for(int s =0;s<receiptList.size();s++){
				//determine if an image message
				if(((GT_Receipt_Bean)receiptList.get(s)).getNickname().equals("image/jpeg")){
					// The nickname field carries the message type here. For image/jpeg the content
					// is Base64 picture data, decoded and written as <id>.JPEG under Meeting/, and
					// then blanked, so neither messageList nor the store receives that text for
					// this page.
					try {
						String picContent = ((GT_Receipt_Bean)receiptList.get(s)).getContent(); //image content
						
						if(picContent!=null&&picContent.trim().length()!=0){
							Bitmap pictureBitmap = Conn.decodeBase64ToBitmap(picContent);  //create new bitmap image								
						Conn.saveBitmap(pictureBitmap, ((GT_Receipt_Bean)receiptList.get(s)).getCount()+".JPEG", "Meeting/"); //file name 
						}
					} catch (Exception e) {				
						e.printStackTrace();				
					}
					
					
					// the image is kept as a file, not as content
					((GT_Receipt_Bean)receiptList.get(s)).setContent(" ");
					
				}			
				
				
				GT_Receipt_Bean receipt = (GT_Receipt_Bean) receiptList.get(s);
				// Ids already in messageMap are skipped, so a page that overlaps the held messages
				// adds only new ones; the list add and the map entry happen together under the
				// activity's lock, which refreshMessageList also holds.
				if(!messageMap.containsKey(""+receipt.getCount())){
					
					synchronized (this) {
						messageList.add(receipt);
						messageMap.put(""+receipt.getCount(), receipt);
					}
					
				}
			}
			// save to database
			MeetingMsgDAO dao = new MeetingMsgDAO(this);
			// The whole page, duplicates included, goes to insertIngReceipts with the meeting id.
			if (receiptList != null && receiptList.size() > 0) {	
				dao.insertIngReceipts(receiptList,""+ meetingId);
			}
			}	
		
	}

	/**
	 * sendMessage runs on worker threads, so its toasts are posted to the UI thread.
	 */
	private void showToastOnUi(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				ActionUtil.showToast(Meeting_chatting_Activity.this, text);
			}
		});
	}

	/**
	 * Sends one message of the given type, records the outcome in the saved history and, on
	 * success, stores and shows the message. For audio, the clip length in seconds comes from the
	 * record timestamps, clamped at 0. Text over 2000 characters, or blank text, is refused with a
	 * toast before any request. The reply carries <status>, where "0" means success, and <msgid>
	 * with the new id.
	 */
	private void sendMessage(String msg,String type) {
		// if voice
		int seconds = 0;
		try {
			HashMap map;
			
			if (type.equals("audio/x-mei-aac")) {//audio
				
				seconds = dateDiffSeconds(recordEndTime, recordStartTime);
				if(seconds < 0){
					seconds = 0;
				}
			} else if (type.equals("text/plain")) { // text
				
				// too long
				if (msg.length() > 2000) {
					showToastOnUi("输入内容过长");
					return;
				}
				
				// empty content
				if (msg == null || msg.trim().length() == 0) {
					showToastOnUi("不能发送空内容");
					return;
				}
			
			}
			
			
			// The type and clip seconds travel in the query string and the content in the POST
			// body; for text and images msgtime is 0.
			String sendurl = "http://www.meeting-server.example:8999/mt!getSendMeetMesg;jsessionid="+ sessionId+"?groupid="+groupId+"&msgtype="+type+"&msgtime="+seconds;
			String xml = HttpUtil.postMessageContent(sendurl, msg);
			// A reply without </status> makes substring throw; that lands in the outer catch,
			// which records the message with sign N.
			String status = xml.substring(xml.indexOf("<status>") + "<status>".length(), xml.indexOf("</status>"));
			
			
			
			if (status.equals("0")) {
				// send success
				historyList = new ArrayList();
				map = new HashMap();				
				// Loads the saved history into historyList, replacing the empty list made just
				// above when the file can be read.
				loadObjectFile(meetingName);

				
 				if (!meetingName.equals("")) {
 					map.clear();
 					// One tagged string per message; sign Y marks a message the server accepted,
 					// and N one it refused or one whose send failed.
 					map.put("name","<time>"+Util.getCurrentTime()+"</time><name>"
 							+ userName 
 							+ "</name>" + "<neirong>" + msg + "</neirong>" + "<senderid>" 
 							+ userId + "</senderid>"
 							+ "<tmid>"+0+"</tmid>"
 							+ "<type>" + type+"</type>"
 							+ "<timelong>" + seconds+"</timelong>"
 							+"<sign>"
 							+"Y"
 							+"</sign>");
 					historyList.add(map);
 					FileOperation.saveHistory(historyList, meetingName);
 				}						
				try {				

					// If the <msgid> value is missing or not a number, parsing throws here and the
					// inner catch skips storing and showing the message; the Y history entry above
					// is already written.
					String newMessageId = xml.substring(xml.indexOf("<msgid>") + "<msgid>".length(), xml.indexOf("</msgid>"));
					
					// The bean's fields are reused: count is the message id, sendTime the meeting
					// id, status the group id, senderAccount the login name, content the text or
					// data, readTime the sender's user id, receiverAccount the send time,
					// groupName the clip seconds ("0" for other types) and nickname the type.
					// refreshMessageList reads them back the same way.
					GT_Receipt_Bean messageRead = new GT_Receipt_Bean();
					messageRead.setCount(Integer.parseInt(newMessageId));
					messageRead.setSendTime(meetingId+""); //meeting id
					messageRead.setStatus(Integer.parseInt(groupId)); //group id
					
					messageRead.setSenderAccount(userName);
					messageRead.setContent(msg);//send content
					messageRead.setReadTime(userId+""); //send people userid
					messageRead.setReceiverAccount(Util.getCurrentTime());//send time
					if (type.equals("audio/x-mei-aac")) {
						messageRead.setGroupName(seconds+"");
					} else {
						messageRead.setGroupName("0"); 
					}					
					messageRead.setNickname(type);//information type
					MeetingMsgDAO dao = new MeetingMsgDAO(this);
					dao.insertIngReceipt(messageRead);
					
					
					// creat messagemodel
					final MessageModel messageModel = new MessageModel();
					messageModel.setSelf(false);
					messageModel.setMessage(msg);
					messageModel.setMessageId(newMessageId);
					messageModel.setDate(Util.getCurrentTime());
					messageModel.setSenderId(userName);
					
					messageModel.setType(userId+"");
					messageModel.setSign(messageRead.getGroupName());
					messageModel.setTime(type);//消息类型
					messageModel.setFileName("Y");
					// refresh
					runOnUiThread(new Runnable() {
						public void run() {
							if (messageAdapter != null) {
								scrollToBottom = true;
								messageAdapter.addMessage(messageModel);
								messageListView.smoothScrollToPosition(messageAdapter.getCount());
							}
						}
					});
					
					// Added under the same lock as the other writers but with no messageMap entry,
					// so if loadMessages fetches this id again, refreshMessageList's id filter is
					// what drops the copy.
					synchronized (this) {
						messageList.add(messageRead);
					}
					// Conn.renameTempImage gets the id-based name <id>.JPG and the Meeting/
					// folder, where saveCompressedImage wrote mytemp.JPEG and where loadMessages
					// names fetched pictures <id>.JPEG.
					if (type.equals("image/jpeg")) {
						// keep the sent image under the message id
						Conn.renameTempImage(newMessageId + ".JPG","Meeting/");
					}
					
				} catch (Exception e) {				
					e.printStackTrace();					
				}
			} else {				
				// Refused by the server: only the history entry is written, with sign N, and
				// nothing is added to the list or the store.
				historyList = new ArrayList();
				map = new HashMap();				
				loadObjectFile(meetingName);
				// send Failure
				if (!meetingName.equals("")) {
					map.clear();
					map.put("name","<time>"+Util.getCurrentTime()+"</time><name>"
							+ userName 
							+ "</name>" + "<neirong>" + msg + "</neirong>" + "<senderid>" 
							+ userId + "</senderid>"
							+ "<tmid>"+0+"</tmid>" 
							+ "<type>" + type+"</type>"
							+ "<timelong>" + seconds+"</timelong>"
							+"<sign>"
							+"N"
							+"</sign>");
					
					historyList.add(map);
					FileOperation.saveHistory(historyList, meetingName);
				}							
			}
			
		} catch (Exception exception) {
			// An exception from the checks or the request ends here, again with only an N history
			// entry; the message is neither stored nor shown.
			exception.printStackTrace();		
			historyList = new ArrayList();
			
			HashMap map;			
			map = new HashMap();
			loadObjectFile(meetingName);
			if (!meetingName.equals("")) {
				map.clear();
				map.put("name","<time>"+Util.getCurrentTime()+"</time><name>"
						+ userName 
						+ "</name>" + "<neirong>" + msg + "</neirong>" + "<senderid>" 
						+ userId + "</senderid>"
						+ "<tmid>"+0+"</tmid>"
						+ "<type>" + type+"</type>"
						+ "<timelong>" + seconds+"</timelong>"
						+"<sign>"
						+"N"
						+"</sign>");
				historyList.add(map);
				FileOperation.saveHistory(historyList, meetingName);
			}
		}
		
	}
	
	/**
	 * Loads the cached messages, or fetches them from the server
	 */
	final void refreshMessages(int receiptId,String direction) {
		// Loads messages for a refresh. While loadState is 0 it only reads the store, which does
		// nothing after the first successful read, and goes to the server only when messageList is
		// still empty. Once loadState is 1 it checks the meeting model, fetches a page next to the
		// held messages and syncs the ids missing from the store. Exceptions are only printed.
		try {
			if(loadState == 0){
				loadMessagesFromDb();		
				if(messageList!=null&&messageList.size()==0){
					loadMessages(receiptId,direction);
					syncMessagesFromServer();
				}				
			} else {
				checkMeetingModel();
				loadMessages(receiptId,direction);
				syncMessagesFromServer();
			}
			
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}	
	
	/**
	 * Wires the help area, which starts hidden, to open GT_guide_Activity, and starts helpTimer
	 * with a 30-second period; onDestroy cancels it.
	 */
	private void initHelpButton(){
		helpLayout = (RelativeLayout) findViewById(R.id.imageButton_help);
		helpLayout.setVisibility(View.GONE);
		helpLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(
						Meeting_chatting_Activity.this,
						GT_guide_Activity.class);
				
				startActivity(intent);				
			}
			
		});
		
		helpTimer = new Timer();
		helpTimer.schedule(new TimerTask(){
            public void run()
            {
            }
        }, 0, 30000);
	}
	

	/**
	 * Looks up and wires the chat views: the seven emoji grids, the tools and emoji panels, the
	 * voice, picture, camera, speak and send buttons, and the input box. The emoji and tools
	 * buttons each show their own panel and hide the other panel, the title and bottom bars and
	 * the speak button.
	 */
	private void initViews() {
		
		// The same bundle onCreate reads again after this method returns.
		extras = getIntent().getBundleExtra("data");	
		emojiGrid1 = (GridView)findViewById(R.id.gridView1);
		emojiGrid2 = (GridView)findViewById(R.id.gridView2);
		emojiGrid3 = (GridView)findViewById(R.id.gridView3);
		emojiGrid4 = (GridView)findViewById(R.id.gridView4);
		emojiGrid5 = (GridView)findViewById(R.id.gridView5);
		emojiGrid6 = (GridView)findViewById(R.id.gridView6);
		emojiGrid6.setSelector(new ColorDrawable(Color.TRANSPARENT)); // get rid of black background
		emojiGrid7 = (GridView)findViewById(R.id.gridView7);
		emojiGrid7.setSelector(new ColorDrawable(Color.TRANSPARENT)); // get rid of black background
		initEmojiGrid1();
		initEmojiGrid2();
		initEmojiGrid3();
		initEmojiGrid4();
		initEmojiGrid5();
		initEmojiGrid6();
		initEmojiGrid7();
		
       
       

		voiceAnimView = (GifImageView)findViewById(R.id.imageluyin);
		voiceAnimView.setImageResource(R.drawable.a_03);
		
		messageListView = (XListView) findViewById(R.id.listView1);
		inputEditText = (CustomEditText) findViewById(R.id.et_shuru);
		inputEditText.setMovementMethod(new ScrollingMovementMethod());
		
		// add picture
		toolsLayout = (RelativeLayout) findViewById(R.id.Rel_gongneng);
		toolsLayout.setVisibility(View.GONE);
		
		// expression
		emojiLayout = (RelativeLayout) findViewById(R.id.Rel_biaoqing);
		emojiLayout.setVisibility(View.GONE);
		
		// return
		backButton = (Button) findViewById(R.id.imageButton_back);
		// onCreate later replaces this listener with one that just finishes the activity, so a
		// press does not reach the tag-based page switching in onClick.
		backButton.setOnClickListener(this);
		
		
		// emoji
		emojiButton = (Button) findViewById(R.id.btn_biaoqing);
		emojiButton.setOnClickListener(new OnClickListener() {			
		public void onClick(View v) {				
				toolsLayout.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.VISIBLE);
				speakButton.setVisibility(View.GONE);
				voiceButton.setBackgroundResource(R.drawable.gt_luyin01);
				inputEditText.setVisibility(View.VISIBLE);				
				
				addButton.setBackgroundResource(R.drawable.gt_jia01);

				emojiButton.setBackgroundResource(R.drawable.gt_biaoqing_select);
				hideKeyboard();
				
			}
		});


		// add picture		
		addButton = (Button) findViewById(R.id.btn_jia);
		addButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {				
				emojiLayout.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				toolsLayout.setVisibility(View.VISIBLE);
				speakButton.setVisibility(View.GONE);
				voiceButton.setBackgroundResource(R.drawable.gt_luyin01);
				inputEditText.setVisibility(View.VISIBLE);
				
				addButton.setBackgroundResource(R.drawable.gt_jia_select);
				
				emojiButton.setBackgroundResource(R.drawable.gt_biaoqing_black);
				messageListView.smoothScrollToPosition(messageListView.getCount());
				hideKeyboard();
			}
		});

		// click recording
		voiceButton = (Button) findViewById(R.id.btn_luyin);		
		voiceButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {				
				// Switching to voice shows the speak button and hides the text box; the emoji and
				// tools buttons switch back to text input.
				speakButton.setVisibility(View.VISIBLE);
				emojiButton.setBackgroundResource(R.drawable.gt_biaoqing);			
				inputEditText.setVisibility(View.GONE);
				hideKeyboard();			
			}
		});

		// get image local
		pictureButton = (Button) findViewById(R.id.btn_tupian);
		pictureButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {					
				// Gallery pick, answered in onActivityResult with request code 2.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");  
                intent.addCategory(Intent.CATEGORY_OPENABLE);  
                Intent wrapperIntent = Intent.createChooser(intent, null);
                startActivityForResult(wrapperIntent, 2); 
			}
		});
		//camera
		cameraButton = (Button) findViewById(R.id.btn_paizhao);
		cameraButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its picture to a fixed file under external storage; run later
				// opens that same path when photoSource is -1. The result arrives as request code
				// 1.
				photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "woliao/head/chuangsong.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);       
                startActivityForResult(intent, 1);			
			}
		});
		
		// record image
		speakButton = (Button) findViewById(R.id.btn_shuohua);
		speakButton.setVisibility(View.GONE);
		speakButton.setLongClickable(true);
		// A press starts recording and stamps recordStartTime; a release stamps recordEndTime,
		// stops, and sends only when dateDiffSeconds gives more than 0, so a release within the
		// same clock second as the press sends nothing. Cancel only stops the recorder. Returning
		// false leaves the event to the button's own handling.
		speakButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				voiceAnimView.setVisibility(View.INVISIBLE);
				int seconds = 0;                		
        		switch(event.getAction()){            		
        		     case MotionEvent.ACTION_DOWN:   //按下
        			  
        			  recorder.start();
                	  speakButton.setText("录音中");
                	  recordStartTime = currentTimeString();                	 
                	  break;
                  case MotionEvent.ACTION_UP: //松开            		
                	  speakButton.setText("按住 说话");
                	  tempCounter2=0;
                	  recordEndTime = currentTimeString();
                	  recorder.stop();         	
                	  // The clip is read whole into a buffer sized by available(), Base64-encoded
                	  // and passed to sendMessage on this thread with the audio type.
                	  String filename = recorder.getOutputPath(); 
                	  seconds = dateDiffSeconds(recordEndTime, recordStartTime);
                	  if(seconds>0){
		                	  	  InputStream is = null;					   
								  try {
			    						File f = new File(filename); 
			    						is = new FileInputStream (f);
			    						byte[] buff = new byte[is.available()];
			    					    is.read(buff);
			    					    is.close();
			    					    String recordContent =  Base64.encodeToString(buff, Base64.DEFAULT);
				    	    		    sendMessage(recordContent,"audio/x-mei-aac");
								   } catch (Exception e) {
									   Log.d(logTag, "exception in sendRecorder" + e);
								   }	                	
                	  } 
                	  break;
        	      case MotionEvent.ACTION_CANCEL: //取消
        	    	  speakButton.setText("按住 说话");
        	          recorder.stop();	  
                      break;
        		} 
        		return false;  
				
				
			}
			
		});

		 /* send content*/
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setVisibility(View.GONE);
        // Sends on a worker thread, then refreshes on this thread while the send may still be in
        // flight; the sent message reaches the list through sendMessage's own UI post.
        sendButton.setOnClickListener(new OnClickListener() {
           	public void onClick(View v) {       		
           		inputText = inputEditText.getText().toString();
           		sendMessageAsync(inputText, "text/plain");
           		refreshMessages(0,"down");
           		messageListView.smoothScrollToPosition(messageListView.getCount());
           		inputEditText.setText("");         		
			}
        });
        
       inputEditText.addTextChangedListener(new TextWatcher(){
			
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
				
				// A non-empty box swaps the add button for send, and clearing it swaps them back.
				if(s.length()>0) {
					addButton.setVisibility(View.GONE);
			     	sendButton.setVisibility(View.VISIBLE);			     	
				} else {				
				    sendButton.setVisibility(View.GONE);
				    addButton.setVisibility(View.VISIBLE);					
				}	
			}		
		});
       
      //Click Inputbox animation automatically scrolls to bottom
       inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) { 
			if (hasFocus) {	
				messageListView.smoothScrollToPosition(messageListView.getCount());
			}
		}
	  });
       
      // Tapping the box closes the emoji panel and scrolls to the newest row.
      inputEditText.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	emojiLayout.setVisibility(View.GONE);
	    	emojiButton.setBackgroundResource(R.drawable.gt_biaoqing);
	    	messageListView.smoothScrollToPosition(messageListView.getCount());
	    				
		}
    });
							
	}
	
	/**
	  * hide keyboard
	  */
	 final void hideKeyboard() {
	  // Hides the soft keyboard by the input box's window token.
	  InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	  inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
	 }
	 

	/**
	 * Reads the meeting's stored messages once. A non-null result replaces messageList, sets
	 * firstMessageId and lastMessageId from its ends and marks historyLoaded; messageMap then gets
	 * an entry for every message in messageList. A null result leaves the list and the flag as
	 * they were, so the next call tries again. Being synchronized, this cannot run between another
	 * thread's list add and map put, nor during refreshMessageList.
	 */
	private synchronized void loadMessagesFromDb() {
		try {
			if(!historyLoaded){
				MeetingMsgDAO dao = new MeetingMsgDAO(this);
				ArrayList msgs = dao.queryIngReceipts(""+meetingId);
				
				if (msgs != null) {
					messageList = msgs;
					if (messageList.size() > 0) {
						firstMessageId = ((GT_Receipt_Bean) messageList.get(0)).getCount();
						lastMessageId = ((GT_Receipt_Bean) messageList.get(messageList.size() - 1)).getCount();
					} else {
						lastMessageId = firstMessageId;
					}
					historyLoaded = true;
				}
				
				if(messageMap==null){
					messageMap = new HashMap();
				}
				for(int i=0;i<messageList.size();i++){
					GT_Receipt_Bean d = (GT_Receipt_Bean) messageList.get(i);
					messageMap.put(""+d.getCount(), d);
				}
			}
		

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Current local time, with three spaces between date and time, used for the record timestamps
	 * that dateDiffSeconds compares.
	 */
	final String currentTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(new Date());
	}

	/**
	 * Ends both the pull-down refresh indicator and the load-more indicator of the list.
	 */
	final void stopRefresh() {
		messageListView.stopRefresh();
		messageListView.stopLoadMore();
	}
	
	
	
	/**
	 * Collects one indicator per page of scrollLayout from the children of llayout, tags each with
	 * its index for onClick, disables page 0's and listens for page changes; llayout needs at
	 * least as many children as scrollLayout has pages.
	 */
	private void initScrollLayout() {		
		
		scrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.llayout);
		pageCount = scrollLayout.getChildCount();
		pageIndicators = new ImageView[pageCount];
		for (int i=0; i<pageCount; i++){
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
	 * Fills the first emoji grid with f000 to f034. A tap appends an image span whose src is the
	 * emoji number, here currentPage times 35 plus the position, which equals the position only
	 * while currentPage is 0.
	 */
	private void initEmojiGrid1() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int[] imagems1={
				R.drawable.f000,R.drawable.f001,R.drawable.f002,R.drawable.f003,R.drawable.f004,
				R.drawable.f005,R.drawable.f006,R.drawable.f007,R.drawable.f008,R.drawable.f009,
				R.drawable.f010,R.drawable.f011,R.drawable.f012,R.drawable.f013,R.drawable.f014,
				R.drawable.f015,R.drawable.f016,R.drawable.f017,R.drawable.f018,R.drawable.f019,
				R.drawable.f020,R.drawable.f021,R.drawable.f022,R.drawable.f023,R.drawable.f024,
				R.drawable.f025,R.drawable.f026,R.drawable.f027,R.drawable.f028,R.drawable.f029,
				R.drawable.f030,R.drawable.f031,R.drawable.f032,R.drawable.f033,R.drawable.f034};
		
		for (int i=0; i<imagems1.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imagems1[i]);	
			data.add(map);
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,R.layout.gridview_item, new String[] {"image"}, new int[] { R.id.imageView991 });
		emojiGrid1.setAdapter(simpleAdapter);
		emojiGrid1.setOnItemClickListener(new OnItemClickListener() {		
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				int currentPosition = (currentPage*emojiGroup1.length) + position;
				
				inputEditText.append(android.text.Html.fromHtml("<img  src='"+currentPosition+"'/>"));			
				
			}
		});
	}
	
	/**
	 * Second grid, f035 to f069. A tap inserts 35 plus the position, so position 0 gives 35, the
	 * number formatEmojiName turns into f035.
	 */
	private void initEmojiGrid2() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int[] imagems2={
				R.drawable.f035,R.drawable.f036,R.drawable.f037,R.drawable.f038,R.drawable.f039,
				R.drawable.f040,R.drawable.f041,R.drawable.f042,R.drawable.f043,R.drawable.f044,
				R.drawable.f045,R.drawable.f046,R.drawable.f047,R.drawable.f048,R.drawable.f049,
				R.drawable.f050,R.drawable.f051,R.drawable.f052,R.drawable.f053,R.drawable.f054,
				R.drawable.f055,R.drawable.f056,R.drawable.f057,R.drawable.f058,R.drawable.f059,
				R.drawable.f060,R.drawable.f061,R.drawable.f062,R.drawable.f063,R.drawable.f064,
				R.drawable.f065,R.drawable.f066,R.drawable.f067,R.drawable.f068,R.drawable.f069};
		
		for (int i=0; i<imagems2.length; i++) {   
			
			int index = emojiGroup1.length+i;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imagems2[i]);	
			data.add(map);
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,R.layout.gridview_item, new String[] {"image"}, new int[] { R.id.imageView991 });
		emojiGrid2.setAdapter(simpleAdapter);
		emojiGrid2.setOnItemClickListener(new OnItemClickListener() {			
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
			
				int currentPosition =  emojiGroup1.length + position;
				
				inputEditText.append(android.text.Html.fromHtml("<img  src='"+currentPosition+"'/>"));			
			}
		});
	}
	
	/**
	 * Third grid, f070 to f104, offset 70: position 4 inserts 74, which matches f074.
	 */
	private void initEmojiGrid3() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int[] imagems3={
				R.drawable.f070,R.drawable.f071,R.drawable.f072,R.drawable.f073,R.drawable.f074,
				R.drawable.f075,R.drawable.f076,R.drawable.f077,R.drawable.f078,R.drawable.f079,
				R.drawable.f080,R.drawable.f081,R.drawable.f082,R.drawable.f083,R.drawable.f084,
				R.drawable.f085,R.drawable.f086,R.drawable.f087,R.drawable.f088,R.drawable.f089,
				R.drawable.f090,R.drawable.f091,R.drawable.f092,R.drawable.f093,R.drawable.f094,
				R.drawable.f095,R.drawable.f096,R.drawable.f097,R.drawable.f098,R.drawable.f099,
				R.drawable.f100,R.drawable.f101,R.drawable.f102,R.drawable.f103,R.drawable.f104
			};
		
		for (int i=0; i<imagems3.length; i++) {
			int index = emojiGroup1.length+i+emojiGroup2.length;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imagems3[i]);	
			data.add(map);
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,R.layout.gridview_item, new String[] {"image"}, new int[] { R.id.imageView991 });
		emojiGrid3.setAdapter(simpleAdapter);
		emojiGrid3.setOnItemClickListener(new OnItemClickListener() {			
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
              
			int currentPosition = emojiGroup1.length +emojiGroup2.length + position;
				
				inputEditText.append(android.text.Html.fromHtml("<img  src='"+currentPosition+"'/>"));
				
			}
		});
	}
	
	/**
	 * Fourth grid, f105 to f139, offset 105.
	 */
	private void initEmojiGrid4() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int[] imagems4={
				R.drawable.f105,R.drawable.f106,R.drawable.f107,R.drawable.f108,R.drawable.f109,
				R.drawable.f110,R.drawable.f111,R.drawable.f112,R.drawable.f113,R.drawable.f114,
				R.drawable.f115,R.drawable.f116,R.drawable.f117,R.drawable.f118,R.drawable.f119,
				R.drawable.f120,R.drawable.f121,R.drawable.f122,R.drawable.f123,R.drawable.f124,
				R.drawable.f125,R.drawable.f126,R.drawable.f127,R.drawable.f128,R.drawable.f129,
				R.drawable.f130,R.drawable.f131,R.drawable.f132,R.drawable.f133,R.drawable.f134,
				R.drawable.f135,R.drawable.f136,R.drawable.f137,R.drawable.f138,R.drawable.f139
			};
		
		
		for (int i=0; i<imagems4.length; i++) {
			int index = emojiGroup1.length+i+emojiGroup2.length+emojiGroup3.length;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imagems4[i]);	
			data.add(map);
			
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,R.layout.gridview_item, new String[] {"image"}, new int[] { R.id.imageView991 });
		emojiGrid4.setAdapter(simpleAdapter);
		emojiGrid4.setOnItemClickListener(new OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				
			int currentPosition = emojiGroup1.length +emojiGroup2.length+emojiGroup3.length + position;
				
				inputEditText.append(android.text.Html.fromHtml("<img  src='"+currentPosition+"'/>"));
				
			}
		});
	
	}
	
	/**
	 * Fifth grid, f140 to f174, offset 140.
	 */
	private void initEmojiGrid5() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int[] imagems5={
				R.drawable.f140,R.drawable.f141,R.drawable.f142,R.drawable.f143,R.drawable.f144,
				R.drawable.f145,R.drawable.f146,R.drawable.f147,R.drawable.f148,R.drawable.f149,
				R.drawable.f150,R.drawable.f151,R.drawable.f152,R.drawable.f153,R.drawable.f154,
				R.drawable.f155,R.drawable.f156,R.drawable.f157,R.drawable.f158,R.drawable.f159,
				R.drawable.f160,R.drawable.f161,R.drawable.f162,R.drawable.f163,R.drawable.f164,
				R.drawable.f165,R.drawable.f166,R.drawable.f167,R.drawable.f168,R.drawable.f169,
				R.drawable.f170,R.drawable.f171,R.drawable.f172,R.drawable.f173,R.drawable.f174
				
			};
		
		
		for (int i=0; i<imagems5.length; i++) {
			int index = emojiGroup1.length+i+emojiGroup2.length+emojiGroup3.length+ emojiGroup4.length;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imagems5[i]);	
			data.add(map);
			
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,R.layout.gridview_item, new String[] {"image"}, new int[] { R.id.imageView991 });
		emojiGrid5.setAdapter(simpleAdapter);
		emojiGrid5.setOnItemClickListener(new OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				
				int currentPosition = emojiGroup1.length +emojiGroup2.length+emojiGroup3.length
						+emojiGroup4.length + position;
				
				inputEditText.append(android.text.Html.fromHtml("<img  src='"+currentPosition+"'/>"));
				
			}
		});
	}
	
	/**
	 * Sixth grid, f175 to f209, offset 175.
	 */
	private void initEmojiGrid6() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int[] imagems6={
				R.drawable.f175,R.drawable.f176,R.drawable.f177,R.drawable.f178,R.drawable.f179,R.drawable.f180,R.drawable.f181,R.drawable.f182,R.drawable.f183,R.drawable.f184,
				R.drawable.f185,R.drawable.f186,R.drawable.f187,R.drawable.f188,R.drawable.f189,R.drawable.f190,R.drawable.f191,R.drawable.f192,R.drawable.f193,R.drawable.f194,
				R.drawable.f195,R.drawable.f196,R.drawable.f197,R.drawable.f198,R.drawable.f199,R.drawable.f200,R.drawable.f201,R.drawable.f202,R.drawable.f203,R.drawable.f204,
				R.drawable.f205,R.drawable.f206,R.drawable.f207,R.drawable.f208,R.drawable.f209
				
			};
		
		
		for (int i=0; i<imagems6.length; i++) {
			int index = emojiGroup1.length+i+emojiGroup2.length+emojiGroup3.length
					+ emojiGroup4.length+ emojiGroup5.length;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imagems6[i]);	
			data.add(map);
			
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,R.layout.gridview_item, new String[] {"image"}, new int[] { R.id.imageView991 });
		emojiGrid6.setAdapter(simpleAdapter);
		emojiGrid6.setOnItemClickListener(new OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				
				int currentPosition = emojiGroup1.length +emojiGroup2.length+emojiGroup3.length
						+emojiGroup4.length+ emojiGroup5.length + position;
				
				inputEditText.append(android.text.Html.fromHtml("<img  src='"+currentPosition+"'/>"));
				
			}
		});
	}
	
	/**
	 * Seventh grid, 33 items from f210 to f242, offset 210 from the six 35-item groups before it.
	 */
	private void initEmojiGrid7() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int[] imagems7={
				R.drawable.f210,R.drawable.f211,R.drawable.f212,R.drawable.f213,R.drawable.f214,R.drawable.f215,R.drawable.f216,R.drawable.f217,R.drawable.f218,R.drawable.f219,
				R.drawable.f220,R.drawable.f221,R.drawable.f222,R.drawable.f223,R.drawable.f224,R.drawable.f225,R.drawable.f226,R.drawable.f227,R.drawable.f228,R.drawable.f229,
				R.drawable.f230,R.drawable.f231,R.drawable.f232,R.drawable.f233,R.drawable.f234,R.drawable.f235,R.drawable.f236,R.drawable.f237,R.drawable.f238,R.drawable.f239,
				R.drawable.f240,R.drawable.f241,R.drawable.f242
			};
		
		
		for (int i=0; i<imagems7.length; i++) {
				int index = emojiGroup1.length+i+emojiGroup2.length+emojiGroup3.length+ emojiGroup4.length
						+ emojiGroup5.length + emojiGroup6.length;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("image", imagems7[i]);	
				data.add(map);	
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,R.layout.gridview_item, new String[] {"image"}, new int[] { R.id.imageView991 });
		emojiGrid7.setAdapter(simpleAdapter);
		emojiGrid7.setOnItemClickListener(new OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {			
				
				
				int currentPosition = emojiGroup1.length +emojiGroup2.length+emojiGroup3.length
						+emojiGroup4.length+ emojiGroup5.length + emojiGroup6.length+
						position;
				
			    inputEditText.append(android.text.Html.fromHtml("<img  src='"+currentPosition+"'/>"));
				
			}
		});
	}
	
	/**
	 * Converts dp to px
	 */
	public int dipToPx(Context context, float dip){
	    // Multiplies by the display density and adds 0.5 so the int cast rounds to nearest: 81 dp
	    // at density 2.75 gives 222.75, plus 0.5 is 223.25, so 223 px.
	    float density = context.getResources().getDisplayMetrics().density;
	    return (int)(dip * density + 0.5f);
	}
	
	
	/*
	 * 加载最新消息
	 */
	public void loadLatestAsync(int receiptId,String direction) {
		// Sets up the message list on a worker thread when a meeting name is set. Without network
		// it builds the adapter over messageModels on the UI thread and stops. With network it
		// posts the same setup, which skips the adapter while messageList is empty, then syncs
		// missing ids here and sets loadState to 1 so later refreshes go to the server. The posted
		// setup and the sync run concurrently, and the sync's handler message triggers
		// refreshMessageList.
		Thread t = new Thread() {
			public void run() {				
				if (meetingName != null && !meetingName.equals("")) {
	        		if(!Conn.checknet()){
	        			runOnUiThread(
		        				new Runnable(){
		        					public void run(){
		        				        messageAdapter = new MeetingMessageAdapter(Meeting_chatting_Activity.this, messageModels, sessionId, messageListView);
		        				        
		        				        messageListView.setAdapter(messageAdapter);
		        				        messageListView.setPullLoadEnable(true);
		        				        messageListView.setXListViewListener(Meeting_chatting_Activity.this);
		        				        messageListView.setSelection(messageAdapter.getCount() -1 );
		        				        		        				        
		        				        
		        				        messageListView.setOnItemClickListener(new OnItemClickListener(){

		        						public void onItemClick(AdapterView<?> parent, View view,
		        								int position, long id) {
		        							
		        						}
		        										
		        					});
		        					
		        							        						
		        					//ListView bind listener
		        					messageListView.setOnScrollListener(new OnScrollListener(){
		        						@Override
		        						public void onScrollStateChanged(AbsListView view,
		        								int scrollState) {
		        							//stop
		        							if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
		        								scrollToBottom=true;
		        							}else{
		        								//up and fling scroll
		        								scrollToBottom=false;
		        							}               
		        						}
		        						@Override
		        						public void onScroll(AbsListView view, int firstVisibleItem,
		        								int visibleItemCount, int totalItemCount) { 
		        							// Records the first visible row, which
		        							// refreshMessageList restores while the user is
		        							// scrolling.
		        							int p = messageListView.getFirstVisiblePosition();
		        							if(p >= lastIndex) {
		        								scrollPosition = p;
		        							}
		        						}
		        					});
		        					
		        					messageListView.smoothScrollToPosition(messageAdapter.getCount()-1);
		        				}						
			                });
	        			return;
	        		
	        		}
	        		else{
	        			runOnUiThread(
		        				new Runnable(){
		        					public void run(){
		        						if (messageList == null || messageList.size() == 0)
		        						{
		        							messageListView.setXListViewListener(Meeting_chatting_Activity.this);
											messageListView.setPullLoadEnable(true);
		        							return ;
		        						}   						        				
		                				messageAdapter = new MeetingMessageAdapter(Meeting_chatting_Activity.this, messageModels, sessionId, messageListView);
		                				
		                				messageListView.setAdapter(messageAdapter);
		                				messageListView.setPullLoadEnable(true);
		                				messageListView.setXListViewListener(Meeting_chatting_Activity.this);
		                				messageListView.setSelection(messageAdapter.getCount() -1 );
		                				messageListView.smoothScrollToPosition(messageAdapter.getCount()); 
		                				messageListView.setOnItemClickListener(new OnItemClickListener(){

		        						public void onItemClick(AdapterView<?> parent, View view,
		        								int position, long id) {
		        						}
		        										
		        					});
		        					
		        					messageListView.setOnScrollListener(new OnScrollListener(){

		        						@Override
		        						public void onScrollStateChanged(AbsListView view,
		        								int scrollState) {
		        							//stop
		        							if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
		        								scrollToBottom=true;
		        							}else{
		        								//up and fling scroll
		        								scrollToBottom=false;
		        							}               
		        						}

		        						@Override
		        						public void onScroll(AbsListView view, int firstVisibleItem,
		        								int visibleItemCount, int totalItemCount) {  
		        							int p = messageListView.getFirstVisiblePosition();
		        							if(p >= lastIndex) {
		        								scrollPosition = p;
		        							}
		        						}
		        					});
		        					
		        				}						
			                });			            			
	        		}
        			syncMessagesFromServer();
        			loadState = 1;
				}
			
			}
		};
		t.start();
		
	}
	
	/*
	 * 加载聊天记录
	 */
	public void loadHistoryAsync(int receiptId,String direction) {
		// Same list setup as loadLatestAsync, but its online branch ends the load-more indicator
		// on an empty messageList, and it neither syncs nor changes loadState.
		Thread t = new Thread() {
			public void run() {			
				if (meetingName != null && !meetingName.equals("")) {
	        		if(!Conn.checknet()){
	        			runOnUiThread(
		        				new Runnable(){
		        					public void run(){
		        				        messageAdapter = new MeetingMessageAdapter(Meeting_chatting_Activity.this, messageModels, sessionId, messageListView);
		        				        
		        				        messageListView.setAdapter(messageAdapter);
		        				        messageListView.setPullLoadEnable(true);
		        				        messageListView.setXListViewListener(Meeting_chatting_Activity.this);
		        				        messageListView.setSelection(messageAdapter.getCount() -1 );
		        				        		        				        
		        				        
		        				        messageListView.setOnItemClickListener(new OnItemClickListener(){

		        						public void onItemClick(AdapterView<?> parent, View view,
		        								int position, long id) {
		        
		        						}
		        										
		        					});
		        					
		        					messageListView.setOnScrollListener(new OnScrollListener(){
		        						@Override
		        						public void onScrollStateChanged(AbsListView view,
		        								int scrollState) {
		        							//stop
		        							if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
		        								scrollToBottom=true;
		        							}else{
		        								// up and fling
		        								scrollToBottom=false;
		        							}               
		        						}
		        						@Override
		        						public void onScroll(AbsListView view, int firstVisibleItem,
		        								int visibleItemCount, int totalItemCount) { 
		        							int p = messageListView.getFirstVisiblePosition();
		        							if(p >= lastIndex) {
		        								scrollPosition = p;
		        							}
		        						}
		        					});
		        					
		        					messageListView.smoothScrollToPosition(messageAdapter.getCount()-1);
		        				}						
			                });
	        			return;
	        		
	        		}
	        		else{
	        			runOnUiThread(
		        				new Runnable(){
		        					public void run(){
		        						if (messageList == null || messageList.size() == 0)
		        						{
		        							messageListView.stopLoadMore();
		        							return ;
		        						}   						        				
		                				messageAdapter = new MeetingMessageAdapter(Meeting_chatting_Activity.this, messageModels, sessionId, messageListView);
		                				
		                				messageListView.setAdapter(messageAdapter);
		                				messageListView.setPullLoadEnable(true);
		                				messageListView.setXListViewListener(Meeting_chatting_Activity.this);
		                				messageListView.setSelection(messageAdapter.getCount() -1 );
		                				messageListView.smoothScrollToPosition(messageAdapter.getCount()); 
		                				messageListView.setOnItemClickListener(new OnItemClickListener(){

		        						public void onItemClick(AdapterView<?> parent, View view,
		        								int position, long id) {
		        							
		        						}
		        										
		        					});
		        					
		        					
		        					messageListView.setOnScrollListener(new OnScrollListener(){

		        						@Override
		        						public void onScrollStateChanged(AbsListView view,
		        								int scrollState) {
		        							//stop
		        							if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){     
		        								scrollToBottom=true;
		        							}else{
		        								//up and fling
		        								scrollToBottom=false;
		        							}               
		        						}

		        						@Override
		        						public void onScroll(AbsListView view, int firstVisibleItem,
		        								int visibleItemCount, int totalItemCount) { 
		        							int p = messageListView.getFirstVisiblePosition(); //up the location of the first information
		        							if(p >= lastIndex) {
		        								scrollPosition = p;
		        							}
		        						}
		        					});
		        					
		        				}						
			                });			            			
	        		}
				}				
			}
		};
		t.start();
	}

	
	/**
	 * Sends a message on a background thread
	 */
	public void sendMessageAsync(final String text,final String type) {
		// Runs sendMessage on a new thread; the caller gets no result and sees the outcome only
		// through the list update or the toast that sendMessage posts.
		Thread t = new Thread() {
			public void run() {
				sendMessage(text, type);
			}
		};
		t.start();
	}


	
	/**
	 * Output file of the camera request; static, so every instance of this activity shares it.
	 */
	static Uri photoUri = null;
	private File photoFile;
	/**
	 * 0 means the photo is the gallery file in photoFile and -1 the fixed camera file; run picks
	 * its source from this value.
	 */
	int photoSource = 0;
	
	/**
	 * Only RESULT_OK is handled. Code 2 resolves the picked image's file path through the media
	 * DATA column, and code 1 uses the camera file; both then start the upload thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (resultCode == RESULT_OK) {			
			if (requestCode== 2) {
				try {
					//Cursor
					Cursor c = managedQuery(data.getData(),new String[]{MediaStore.Images.Media.DATA},null,null,null);  					
					int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  							
					c.moveToFirst();  										
					String photoPath = c.getString(columnIndex);	
					
					photoFile = new File(photoPath);
					photoSource = 0;
					startImageUpload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 1) {	
				photoSource = -1;

				// new thread refresh
				startImageUpload();
			}
		}
	}	
	
	
	 /**
	  * Shows the recording label when the recorder already reports recording.
	  */
	 protected void updateRecordButton() {
		 if (this.recorder.recording) {
			 this.recorder.recording = true;
			 speakButton.setText("录音中");
	    } else {
	    	this.recorder.recording = false;
	    }
	 }
	
	
	 /**
	  * refresh module
	  */
	 Handler dataHandler = new Handler() {
	  @Override
	  public void handleMessage(Message msg) {	   
	      // Runs on the thread that created the activity, so worker threads post here. 1 ends the
	      // refresh indicators after onRefresh, 2 rebuilds the list after syncMessagesFromServer,
	      // and 0 and 3 rebuild and scroll to the end, 3 with an upload-failure toast.
	      switch (msg.what) {	      
		      case 0:
		 		  refreshMessageList();
		 		  messageListView.smoothScrollToPosition(messageListView.getCount());
		 		  break;
		      case 1:
			    	stopRefresh();
			    	break;
		      case 2:
			    	refreshMessageList();
			    	break;
		      case 3:
		    	  ActionUtil.showToast(Meeting_chatting_Activity.this, "上传失败,请重试");
				  refreshMessageList();
				  messageListView.smoothScrollToPosition(messageListView.getCount());
				  break;
		      default:
			   break;
		}
	  }
	 };
	 
	 /**
	  * Set to 1 by the upload thread on any failure; run reads it to decide on the send, and
	  * imageHandler reads it to decide on the toast.
	  */
	 int imageLoadError = 0;
	 /**
	  * Refreshes the list after a photo was sent
	  */
	 private Handler imageHandler = new Handler() {
			// Posted once by run when the upload thread ends, with or without an error. The
			// rebuild may not yet hold the photo, because the send itself runs on a separate
			// thread.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (imageLoadError == 1) {
					ActionUtil.showToast(Meeting_chatting_Activity.this, "上传失败,请重试");
				}
				refreshMessageList();			
				messageListView.smoothScrollToPosition(messageListView.getCount());
			}
		};	
	 
	 private void startImageUpload() {
			// The activity's run method is the thread body, so photoSource, and photoFile for
			// gallery picks, must be set first.
			new Thread(this).start();
	 }
		
	
		
	 /**
	  * 以较小的尺寸解码图片，并缓存为 mytemp.JPEG
	  * @param inputStream
	  */
	 public void saveCompressedImage(InputStream inputStream) {
		// Decodes the photo again at half size in ALPHA_8 and writes it as mytemp.JPEG under
		// Meeting/. A failure sets imageLoadError, so run skips the send.
		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[100 * 1024];
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			options.inPurgeable = true;
			options.inSampleSize = 2;
			options.inInputShareable = true;
					
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);			
			Conn.saveBitmap(bitmap, "mytemp.JPEG", "Meeting/");
		} catch (Exception e) {
			e.printStackTrace();
			imageLoadError = 1;
			
		}
	 }
	 
	 /**
	  * Sends the chosen or captured photo
	  */
	 	@Override
	 	public void run() {
			
			// Upload body: opens the chosen photo and decodes it with a sample size picked from
			// the file's byte count. It then rotates the picture with the matrix
			// tools.getRotateMatrix gives for that path and Base64-encodes the result for
			// sendMessageAsync.
			InputStream inputStream = null;
			imageLoadError = 0;
			try {
				
				String url = null;
				if (photoSource == 0) {
					url = photoFile.getAbsolutePath();
				} else {
					url = Environment.getExternalStorageDirectory()+"/woliao/head/chuangsong.jpg";
				}
				
				inputStream = new FileInputStream(url);
				
	            int length = inputStream.available();	            
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTempStorage = new byte[100 * 1024];
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				// Files under 500,000 bytes decode at full size and files over 1,000,000 at half;
				// sizes in between use 4. A 700,000-byte file is therefore read at a quarter of
				// each side, while a 1,200,000-byte one is read at half.
				if(length<500*1000)	{
					options.inSampleSize = 1;
				} else if (length>1000*1000){
				    options.inSampleSize = 2;
				} else {
					options.inSampleSize = 4;
				}
				options.inInputShareable = true;
				Bitmap bitmap= BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
				// decodeStream has consumed the first stream, so a fresh one is opened for
				// saveCompressedImage.
				inputStream = new FileInputStream(url);
				
				//clip
				Matrix matrix = tools.getRotateMatrix(url);
				Bitmap newb = tools.createRotatedBitmap(matrix,bitmap);
				
				try {
					String b64 = Conn.encodeBitmapToBase64(newb);	
					saveCompressedImage(inputStream);				
					// The send starts only when the local copy was written; the finally block
					// closes the second stream.
					if (imageLoadError == 0) {
				    	sendMessageAsync(b64,"image/jpeg");
					}
				} catch (OutOfMemoryError oom) {
					oom.printStackTrace();
					imageLoadError = 1;
				}
					
			} catch (Exception ioe) {
				ioe.printStackTrace();
				imageLoadError = 1;
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
				imageLoadError = 1;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Sent in every case, after the send thread has started or the error was recorded.
			imageHandler.sendEmptyMessage(0);
		}
	
	 /**
	  * refresh message
	  */
	 public synchronized void refreshMessageList() {
	 	
	 	// Rebuilds messageModels from messageList while holding the activity's lock; every caller
	 	// shown runs it on the UI thread. Each bean becomes a model whose self flag is false when
	 	// its readTime, the sender's user id, equals the current user id, and true otherwise. A
	 	// bean whose id is already taken is dropped, and the rest are sorted by id ascending. The
	 	// first call builds the adapter and scroll listeners; later calls only reselect and
	 	// notify.
	 	try {	 		
		 	if (messageList == null) {
		 		
		 		return;
		 	}	
		 	
		 	
		 	if (messageModels != null) {
		 		messageModels.clear();
		 	}
		 	
		 		
		 	GT_Receipt_Bean gt = null;
		 	HashMap hashMap = new HashMap();
		 	for (int i=0; i<messageList.size(); i++) {
		 		gt = (GT_Receipt_Bean) messageList.get(i);	
		 		
		 		String messageDate = gt.getReceiverAccount();  //time
		 		String senderId = gt.getSenderAccount();
		 		String message = gt.getContent();
		 		String type = gt.getReadTime();
		 		
		 		String  fileName = gt.getNickname();
		 		String sign = gt.getGroupName();
		 		String messageId = ""+gt.getCount();
		 		String loginName = gt.getExtra(); //login name
		 		
		 		// readTime holds the sender's user id, and the model's type gets it again.
		 		if (type.equals(userId)) { //docter
		 			currentMessage = new MessageModel();
		 			currentMessage.setSelf(false);
		 			currentMessage.setMessage(message);			
		 			currentMessage.setMessageId(messageId);
		 			currentMessage.setDate(messageDate);
		 			currentMessage.setSenderId(senderId);
		 			currentMessage.setType(type);	
		 			currentMessage.setSign(sign);
		 			currentMessage.setTime(fileName);
					currentMessage.setFileName("Y");
		 			currentMessage.setLoginName(loginName);
		 		} else {
		 			currentMessage = new MessageModel();
		 			currentMessage.setSelf(true);	
		 			currentMessage.setMessage(message);			
		 			currentMessage.setMessageId(messageId);
		 			currentMessage.setDate(messageDate);
		 			currentMessage.setSenderId(senderId);
		 			currentMessage.setType(type);	
		 			currentMessage.setSign(sign);
		 			currentMessage.setTime(fileName);
		 			currentMessage.setFileName("Y");
		 			currentMessage.setLoginName(loginName);
		 		}
		 		// exclude duplicate
		 		
		 		if(!hashMap.containsKey(""+currentMessage.getMessageId())){
		 			messageModels.add(currentMessage);	
		 			hashMap.put(""+currentMessage.getMessageId(), ""+currentMessage.getMessageId());
		 		}		 		
		 	}
		 	
		 	Collections.sort(messageModels, new Comparator(){
				@Override
				public int compare(Object lhs, Object rhs) {
					MessageModel msg1 = (MessageModel) lhs;
					MessageModel msg2 = (MessageModel) rhs;
					// Ids are parsed as doubles and cut to int, so "12" and "12.0" compare equal;
					// a non-numeric id throws, the catch below prints it, and the adapter is not
					// notified on that call.
					int counter1 = (int) (Double.parseDouble(msg1.getMessageId()));
					int counter2 = (int) (Double.parseDouble(msg2.getMessageId()));			
					if(counter1 < counter2) {
						return -1;
					} else if (counter1 == counter2) {
						return 0;
					} else {
						return 1;
					}				
				}
				
			});
		 	
		 	if (messageAdapter != null) {
		 		
		 		  // While the user is scrolling, the list stays at the recorded row; otherwise it
		 		  // jumps to the last one.
		 		  if(!scrollToBottom){
					  messageListView.setSelection(scrollPosition);
				  } else {
					  messageListView.setSelection(messageAdapter.getCount() - 1); 
				  }
		 		  messageAdapter.notifyDataSetChanged();
		 		return;
		 		
		 	}
		 	
	
		 	messageAdapter = new MeetingMessageAdapter(Meeting_chatting_Activity.this, messageModels, sessionId, messageListView);
		 	messageListView.setAdapter(messageAdapter); 
		 	messageListView.setPullLoadEnable(true);
		 	messageListView.setXListViewListener(Meeting_chatting_Activity.this);
		 	
			if(!scrollToBottom){
				messageListView.setSelection(scrollPosition);
		    } else {
				messageListView.setSelection(messageAdapter.getCount() - 1); 
		    }
			
			
		    messageListView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}				
			});
		    
			messageListView.setOnScrollListener(new OnScrollListener(){
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {      
					
					if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){ //状态处于stop
						scrollToBottom=true;
					}else{
						// up and fling
						scrollToBottom=false;
					}               
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) { 
					int p = messageListView.getFirstVisiblePosition();//get first message location from top
					if(p >= lastIndex) {
						scrollPosition = p;
					}
				}
			});		    
		
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
	 }	
		 

	/*
	 * Fetches the messages that are missing from the local database
	 */	
	public void syncMessagesFromServer() {
		// Brings the store in line with the server: it fetches all message ids of the group, and
		// for each id the store lacks it fetches the full message, tags it with the meeting id,
		// stores it and adds it to messageList. A null or empty id list returns early without a
		// refresh; otherwise, even after an exception, it asks dataHandler to rebuild the list.
		try {
			String downloadURL = "http://www.meeting-server.example:8999/mt!getMeetingMsgIdByGroup;jsessionid="+sessionId;
			LinkedList lParams = new LinkedList();
			lParams.add(new BasicNameValuePair("meetgroupId", groupId));//type
			ArrayList arrayList = MeetingMsg_XML.parseMeetingMsgsWithParams(this, downloadURL, lParams);
		
			if(arrayList==null){
				return;
			}else if(arrayList.size()==0){
				return;
			}					
			MeetingMsgDAO dao = new MeetingMsgDAO(this);
			HashMap messageMapTemp = dao.queryIngReceiptMap(""+meetingId);
			if(messageMapTemp==null){
				messageMapTemp = new HashMap();				
			}
			
			GT_Receipt_Bean rtReceiptBean;
			for(int i=0;i<arrayList.size();i++){
				rtReceiptBean = (GT_Receipt_Bean) arrayList.get(i);
				
				// One request per missing id, so the first sync of a long meeting makes one
				// request per stored message.
				if(!messageMapTemp.containsKey(""+rtReceiptBean.getCount())){			
					GT_Receipt_Bean fetched = fetchMessageById(""+rtReceiptBean.getCount());
					//single message return
					if(fetched!=null){
						fetched.setSendTime(""+meetingId);
						// with loadMessagesFromDb: the message is either in the store it reads or in the list it puts in place
						synchronized (this) {
							dao.insertIngReceipt(fetched);
							messageList.add(fetched);
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();			
		}					
		dataHandler.sendEmptyMessage(2);
     }


	 /**
	  * Keeps the indicators in step when the user swipes between emoji pages.
	  */
	 @Override
	//horizontal scroll circle menu listener
	public void onViewChange(int view) {
		setCurrentPage(view);
	}


	/**
	 * Plays one audio file at a time through a single MediaPlayer; onDestroy releases that player
	 * through its field.
	 */
	private class SoundPlayer {

		private boolean playing;
		
		private MediaPlayer mediaPlayer;

		public SoundPlayer() {
			this.mediaPlayer = new MediaPlayer();
			this.playing = false;
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					SoundPlayer.this.playing = false;
				}
			});
		}

		
		/**
		 * @param filePath path of the audio file
		 */
		public void playSound(String filePath) {
			try {
				// A call during playback is ignored; the completion listener clears the flag, as
				// does any failure to prepare.
				if (playing) {
					return;
				}
				
				mediaPlayer.reset();
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.setVolume(10.0F, 10.0F);
				mediaPlayer.prepare();
				playing = true;
				mediaPlayer.start();
			} catch (Exception e) {
				playing = false;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pull-down on the list refreshes on a worker thread with id -1 and direction down, then posts
	 * 1 so dataHandler ends the indicators; any rebuild comes from the sync's message 2.
	 */
	@Override
	public void onRefresh() {
		new Thread() {
			public void run() {
				refreshMessages(-1, "down");
				dataHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup menu, and only leaves the screen when none is showing.
		if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else{
        	super.onBackPressed();
        }
		
	}

	@Override
	public void onClick(View view) {
		// Used by the page indicators, whose tag is their page index: the tapped page is marked
		// and the layout scrolls to it.
		int position = (Integer)view.getTag();
		setCurrentPage(position);
		scrollLayout.snapToScreen(position);
		
	}
	
	/**
	 * Reads the session and meeting data, builds the views, replaces the back button's listener
	 * with a plain finish, and starts loadLatestAsync with loadState 0. extras must be present,
	 * since meetingId is read from it without a check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.qunchatting_layout);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  R.layout.newtitle3);
	    
	    MyApplication.f().a(this);    
	    
	    TextView textview = (TextView) findViewById(R.id.Titletext); 
	   
	    topLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
	    topLayout.setVisibility(View.GONE);
	    
	    bottomLayout = (LinearLayout) findViewById(R.id.LinearLayout2);
	    bottomLayout.setVisibility(View.GONE);
	    
	    titleLayout = (RelativeLayout)findViewById(R.id.gt_title_lan);
	    titleLayout.setVisibility(View.GONE);
	    
	    // Created before initViews so that the listeners and the worker thread find non-null
	    // lists.
	    messageList = new ArrayList();
	    pendingList = new ArrayList();
	    historyList = new ArrayList();
	    
	    extras = getIntent().getBundleExtra("data"); 
		//get the SharedPreferences
		SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
		
		sessionId = preferences.getString("sessId", "");
		userName = preferences.getString("loginName", "");	
		userId = preferences.getString("userId", "");
		meetingId = extras.getInt("meetingId");
		
		meetingState = extras.getString("state");
		groupId = extras.getString("meetgroupId"); 
		meetingName = extras.getString("meetingname"); 	
		textview.setText(meetingName);
		
		initViews();
		initScrollLayout();
		
		
		soundPlayer = new SoundPlayer();
		recorder = new SoundRecorder();
		
		
		updateRecordButton();  
		
	    backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {					
				Meeting_chatting_Activity.this.finish();
			}
		});
	    
	    initHelpButton();
	    loadState = 0;
	    loadLatestAsync(0, "down");
		
	}
	

	/**
	 * Dialog 1 offers two items: the first resends inputText as text and refreshes, and the second
	 * closes the dialog with no further action; other ids get an empty dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Meeting_chatting_Activity.this);
		 
			switch (id) {
			
				case 1 : 
					   builder.setTitle("选择")
						     
					       .setItems(new String[]{"重发", "删除消息"}, new DialogInterface.OnClickListener(){
	

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch(which){
							case 0:
								sendMessageAsync(inputText, "text/plain");
								refreshMessages(0,"down");
								messageListView.smoothScrollToPosition(messageListView.getCount());
								inputEditText.setText("");
								break;
							case 1:
								break;
							}						
						}
					});
					   break;
				default:
					break;
			}

		 
			return builder.create();
		}
	

	/**
	 * Each return to the screen reads the store, which only the first successful read actually
	 * does, and rebuilds the list from messageList after notifying the analytics agent.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageEnd("AndroidAppMeeting");
		MobclickAgent.onResume(this);
		loadMessagesFromDb();
	    refreshMessageList();
	}

	@Override  
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageStart("AndroidAppMeeting");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Stops any audio the adapter is playing when the screen is hidden.
	 */
	@Override
	protected void onStop()
	{
		if (messageAdapter != null) {
			messageAdapter.stopPlayback();
		}
		super.onStop();
	}
	

	/**
	 * Cancels the help timer and releases the recorder's and the player's media objects; recorder
	 * and soundPlayer are built in onCreate, so this expects onCreate to have run.
	 */
	@Override
	protected void onDestroy()
	{
		if (helpTimer != null) {
			helpTimer.cancel();
		}
		if (recorder.recorder != null) {
			recorder.recorder.release();
		}
		
		if (soundPlayer.mediaPlayer != null) {
			soundPlayer.mediaPlayer.release();
		}
		
		super.onDestroy();
	}



	   /**
	    * Consumes the back key itself: sets exitFlag, finishes and returns true without passing
	    * the key on.
	    */
	   @Override
	   public boolean onKeyDown(int keyCode, KeyEvent event)
	   {
		   boolean result = false;
		   if (keyCode == KeyEvent.KEYCODE_BACK)
		   {
			   exitFlag = 1;
			   finish();
			   result = true;
		   } else {
			   result = super.onKeyDown(keyCode, event);
		   }
		   
		   return result;
	   }

	// the list pulls only the other way (its pull-down reads the meeting's messages anew): 查看更多 ends at once
	public void onLoadMore() {
		stopRefresh();
	}
}
