/*
 * Shows a meeting's message record in a pull-to-refresh list, reading stored messages from the
 * local database first and then paging messages from the server on background threads. onCreate
 * reads the session and meeting ids. startLoad then runs loadLocalMessages and updateMessages and
 * posts message 1 to handler, whose case 2 calls updateAdapter to turn receiptList into sorted
 * MessageModel rows and show the unread count. receiptList, msgIdMap and msgMap are shared between
 * those threads and the UI thread, with appends and snapshots of receiptList taken under the
 * activity's lock. A timer polls the meeting menu every 30 seconds, and message 3 shows or hides
 * the help button.
 */
package com.zenvito.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.ParserXml;
import com.zenvito.chufang.utils.FileUtil;
import com.zenvito.database.MeetingMsgDAO;
import com.zenvito.goutong.Activity.GT_BigImg_Activity;
import com.zenvito.goutong.Bean.GT_Receipt_Bean;
import com.zenvito.goutong.utils.MeetingHuiyijiluAdapter;
import com.zenvito.goutong.utils.MessageModel;
import com.zenvito.goutong.xml.MeetingMsg_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
import com.zenvito.zy.custom.CustomEditText;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Meeting_huiyijilu_Activity extends Activity implements
		OnClickListener,IXListViewListener,Runnable{

	private Bundle extras;
	private Button backButton,addButton,emojiButton,voiceButton,recordButton;
	/**
	 * Row count of the list minus one, taken when the adapter is first attached with nothing
	 * cached; handler case 2 uses it as the baseline for the unread count.
	 */
	int initialCount=0;
	private static  Uri  photoUri=null;  
	private int headSource=0;
	private File headFile;
	private String pendingUrl=null;
	private String pendingName=null;
	/**
	 * Drawable ids of the 92 emoji faces, indexed by grid position and filled by loadEmojis; a
	 * lookup that throws leaves that slot at 0.
	 */
	int faceIds[]=new int[92];
    CustomEditText inputEdit;
    private XListView listView;
    private GridView emojiGrid;
    private RelativeLayout  emojiLayout,toolsLayout,titleLanLayout;
	private  Meeting_huiyijilu_Activity$SoundPlayer soundPlayer;
	private Meeting_huiyijilu_Activity$SoundRecorder soundRecorder;
	private List firstList=new ArrayList();
	private  MeetingHuiyijiluAdapter adapter;
	protected ArrayList mapList;
	protected  ArrayList tempList;
	/**
	 * Builds the emoji grid from drawables named f000 to f091. Tapping a cell appends that
	 * four-character name to the input, drawn as the face through an ImageSpan. Example: position
	 * 7 gives "f007", position 45 gives "f045".
	 */
	private  void loadEmojis()
	{
		 List<Map<String, Object>>imageList =new ArrayList<Map<String, Object>>();
	     for(int i=0;i<92;i++)
	     {
	    	 try
	    	 {
	    		 // 表情资源id按字段名f000、f001……反射读取
	    		 if(i<10)
					{
	    			 // The static field's value is turned to text and parsed back, giving the int
	    			 // resource id.
	    			 faceIds[i]=Integer.parseInt(R.drawable.class.getDeclaredField("f00"+i).get(null).toString());
					}
	    		 else
					{
					if(i<100)
						 faceIds[i]=Integer.parseInt(R.drawable.class.getDeclaredField("f0"+i).get(null).toString());
					else 
						 faceIds[i]=Integer.parseInt(R.drawable.class.getDeclaredField("f"+i).get(null).toString());	
					}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				}
			Map<String, Object> map =new HashMap<String, Object>();
			map.put("image",faceIds[i]);
			imageList.add(map);
			}
		 	SimpleAdapter simppleAdapter=new SimpleAdapter(this, imageList, R.layout.team_layout_single_expression_cell, new String[]{"image"}, new int[]{R.id.image});
		 	emojiGrid.setAdapter(simppleAdapter);
		 	emojiGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long id) {
					// The modulo keeps the index within 0 to 91 for any grid position.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), faceIds[arg2%faceIds.length]);
					ImageSpan imageSpan = new ImageSpan(Meeting_huiyijilu_Activity.this, bitmap);
					String str="";
					if(arg2<10)
			         	str="f00"+arg2;
					else 
						if(arg2<100)
							str="f0"+arg2;
						else 
							str="f"+arg2;					
			         	SpannableString spannableString = new SpannableString(str);
			        	// The span covers characters 0 to 4, exactly the four-character name, so
			        	// the text holds the name while the image is drawn in its place.
			        	spannableString.setSpan(imageSpan, 0, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        	inputEdit.append(spannableString);		
					}	
				});
	     
	}
	
	String className="com.zenvito.meeting.Meeting_huiyijilu_Activity";
	RelativeLayout helpLayout;
	PopupWindow menuPopup;
	private MeetingMenuExamAdapter menuAdapter;
	/**
	 * Bound to the popup adapter; handler case 3 refills it in place from remoteMenuExams, which
	 * the timer thread replaces on each poll.
	 */
	List menuExams;
	List remoteMenuExams;
	private ListView popupListView;
	private LinearLayout layout1,layout2;
	/**
	 * Panel toggles: 0 means hidden, -1 shown; onClick resets the others so the emoji and tools
	 * panels are not both open.
	 */
	private int emojiShown=0,addShown=0,voiceShown=0;
	String meetgroupId;
	ArrayList resultList = new ArrayList();
	List messageList = new ArrayList();
	private	 MessageModel	messageModel;
	// User info
	private String loginName;
	private String userId;
	String sessId;
	private String meetingName;
	private String state;
	int meetingId;
	ArrayList receiptList;
	ArrayList cachedList;

	private int pendingIndex=-1;
	ProgressDialog progressDialog;
	private MeetingMsgDAO msgDao;
	/**
	 * Ids bounding the loaded range: fetchMessages pages from upMessageId while flag is "up" and
	 * from downMessageId while it is "down".
	 */
	private  int upMessageId=0;
	private  int downMessageId=0;
	/**
	 * Paging direction, "up" until loadMore sets it to "down" with nothing setting it back;
	 * updateAdapter also uses it to choose where to scroll.
	 */
	String flag="up";
	protected ArrayList pendingList= new ArrayList();
	int pageLimit=10;
	int pageOffset=0;

	/**
	 * Receipts keyed by message id as a string; fetchMessages appends to receiptList only ids not
	 * yet here, so repeats from the server are dropped.
	 */
	HashMap msgIdMap=new HashMap();
	/**
	 * 0 before the first updateMessages, which then reads local data and sets 100; handler case 2
	 * sets 10; any non-zero value sends updateMessages to the network.
	 */
	int loadState;
	private Handler uiHandler=new Handler();
	private Timer timer;
	/**
	 * Created in onCreate on the UI thread; background threads post 1 and 2 for list refreshes and
	 * the timer posts 3 for the menu.
	 */
	Handler handler;
	/**
	 * Stays null until the first network fetch creates it; loadLocalMessages reads the database
	 * only while it is null, so after a fetch the local read is skipped.
	 */
	HashMap msgMap=null;
	int scrollPosition=-1;
	/**
	 * Count of unread records shown in updateText; handler case 2 recomputes it and fetchMessages
	 * lowers it as "down" pages arrive.
	 */
	int unreadCount=0;
	/**
	 * Ids returned by loadUnreadIds; its size minus the cached count gives unreadCount.
	 */
	List unreadIds=new ArrayList();
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle istanceState) {
		super.onCreate(istanceState);
				//设置窗口特征  
				 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
				 setContentView(R.layout.qunchatting_layout);  
				 //添加标题  
				 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.newtitle3);  
			     MyApplication.f().a(this);
			     TextView  titletext=(TextView)findViewById(R.id.Titletext);
			     updateText=(TextView)findViewById(R.id.view_metmsg_update_text);
			     layout1=(LinearLayout)findViewById(R.id.LinearLayout1);
			     layout2=(LinearLayout)findViewById(R.id.LinearLayout2);
			     layout2=(LinearLayout)findViewById(R.id.LinearLayout2);
			     layout2.setVisibility(View.GONE);
			     titleLanLayout=(RelativeLayout)findViewById(R.id.gt_title_lan);
			     titleLanLayout.setVisibility(View.GONE);
		msgDao=new MeetingMsgDAO(Meeting_huiyijilu_Activity.this);
		extras=getIntent().getBundleExtra("data");
		// Session id, login name and user id come from the "info" preferences and default to empty
		// strings.
		SharedPreferences  sharepreferences=this.getSharedPreferences("info", MODE_PRIVATE);
		sessId=sharepreferences.getString("sessId", "");
		loginName=sharepreferences.getString("loginName", "");
		userId=sharepreferences.getString("userId", "");
		meetingId=extras.getInt("meetingId");
		// Total message count passed in by the caller; updateMessages compares the list size
		// against it before sending the read-finish request.
		count=extras.getInt("count");
		state=extras.getString("state");
		meetgroupId=extras.getString("meetgroupId");
		meetingName=extras.getString("meetingname");
			titletext.setText(meetingName);
		//初始化界面
		initViews();
		receiptList=new ArrayList();
		//播放器 and 录音器
	    soundPlayer=new Meeting_huiyijilu_Activity$SoundPlayer(this);
		soundRecorder=new Meeting_huiyijilu_Activity$SoundRecorder(this);
		toggleRecord();
			 layout1.setVisibility(View.GONE);
			 layout2.setVisibility(View.GONE);
		     backButton=(Button)findViewById(R.id.imageButton_back);
			 backButton.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {	
					finish();					
				}
			});	
			cachedList=new ArrayList();
			tempList = new ArrayList();
			pendingList = new ArrayList();
			loadState=0;
		handler = new Handler() {
	        public void handleMessage(Message msg) 
	        {
	            if(!Thread.currentThread().isInterrupted()) 
	            {
	            	 switch (msg.what)
	            	 {
	            	 case 1: 	      
	            		 try 
	 	        		{
	            		  updateAdapter();
	 	        		}
	 	        		catch (Exception e) 
	 	        		{
	 	        			e.printStackTrace();
	 	        		}
	            		 // 继续执行case 2
	            	 case 2:
	 	        		try 
	 	        		{
	 	        			updateAdapter();
	 	        			// The baseline is initialCount when nothing is cached yet, otherwise
	 	        			// the cached row count; a null cachedList leaves unreadCount as it
	 	        			// was. Example: 30 unread ids and 25 cached rows give 5, shown in
	 	        			// updateText; zero or less hides it.
	 	        			if(cachedList!=null&&cachedList.size()==0)
	 	             		   { 
	 	        				unreadCount=unreadIds.size()-initialCount;
	 	             		   }
	 	        				else
	 	        			if(cachedList!=null&&cachedList.size()>0)  					
	 	        			 unreadCount=unreadIds.size()-cachedList.size();
	 	        			if(unreadCount>0)
	 	        			{
		 	        			updateText.setText(unreadCount+"条未读会议记录");
		 	             		updateText.setVisibility(View.VISIBLE);
	 	        			}
	 	        			else
	 	        				updateText.setVisibility(View.INVISIBLE);
	 	        			// Marks that a refresh has completed, so later updateMessages calls go
	 	        			// to the network.
	 	        			loadState=10;
	 	        		}
	 	        		catch (Exception e)
	 	        		{
	 	        			e.printStackTrace();
	 	        		}	 	        		
	 	        		// Ends both the pull-down and load-more states whether or not the update
	 	        		// succeeded.
	 	        		stopRefresh();
	 	        		break;
	             case 3:
	            	 // An empty poll result hides the help button and closes an open popup.
	            	 if(remoteMenuExams==null||remoteMenuExams.size()==0)
	            	 {
	            		if(menuPopup!=null&&menuPopup.isShowing())
	     	    			 menuPopup.dismiss();
	            		helpLayout.setVisibility(View.GONE);
	            	 }
	            	 else
	             	 {
	             		 if(menuExams==null)
	             		 menuExams=new ArrayList();
	             		 // Cleared and refilled rather than replaced, so the popup adapter built
	             		 // on this same list object sees the new items.
	             		 menuExams.clear();
	             		 menuExams.addAll(remoteMenuExams);
	             	    helpLayout.setVisibility(View.VISIBLE);
	             	 }
	             	 break;
	                    }
	            	 }
	            }         
	        };
	        initHelp();	        
			startLoad();
			//会议记录
			loadUnreadAsync();	      		
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest. Example: 130 dp at density 1.5 gives 195 + 0.5 =
	 * 195.5, cast to 195.
	 */
	public int dipToPx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5F);
	}
	TextView updateText;
	/**
	 * Synchronized on the activity, the same lock fetchMessages and updateAdapter use for
	 * receiptList. The database is read only while msgMap is null and nothing is loaded yet, so
	 * repeated calls from onResume do no work after the first success or after any network fetch.
	 */
	final synchronized void  loadLocalMessages()
	   { 
		   try
		  { 
			   if(msgMap==null&&!loaded)
			   {
			   //离线信息，加载一次就行了
			   ArrayList xx=msgDao.queryReceipts(""+meetingId);			   
			   if(xx!=null&&xx.size()>0)
			   {
				   receiptList=xx;
				   // firstList keeps the first non-empty list read from the database.
				   if(firstLoad)
				   {
				 	 firstList=receiptList;
				 	 firstLoad=false;
				   }
		          if(receiptList.size()>0)
				  {
                   // These seed the ids fetchMessages pages from, until buildMapList resets them.
                   downMessageId=((GT_Receipt_Bean)receiptList.get(0)).getCount();
                   upMessageId=((GT_Receipt_Bean)receiptList.get(receiptList.size()-1)).getCount();
				  }
                   else upMessageId=downMessageId;
                   loaded=true;
			   }  
			   if(msgIdMap==null)
			   msgIdMap=new HashMap();
			   // loaded in the loop condition makes this a no-op when nothing was read from the
			   // database.
			   for(int i=0;loaded&&i<receiptList.size();i++)
			   msgIdMap.put(""+((GT_Receipt_Bean)receiptList.get(i)).getCount(),receiptList.get(i));
	       }
	  }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	   }
	   private int lastCount;
	   private boolean firstLoad=true;
	/**
	 * Creates the popup once and reuses it, only refreshing its adapter afterwards. Showing it
	 * dims the window to alpha 0.4, and the dismiss listener sets alpha back to 1.
	 */
	private void showMenu(View relativeLayout) 
	{
		if (menuPopup==null)
		{
			// Inflate the menu
			LayoutInflater  layoutInflater=LayoutInflater.from(this);
			View   view=layoutInflater.inflate(R.layout.popup_menu_meeting, null);
			popupListView=(ListView)view.findViewById(R.id.popup_menu_meeting_list);
			menuAdapter=new MeetingMenuExamAdapter(this,menuExams,popupListView);
			popupListView.setAdapter(menuAdapter);
			popupListView.setOnItemClickListener(new OnItemClickListener() {								
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) 
				{
					// A tapped item opens WebExamActivity with that item's url and name, then the
					// popup is closed.
					Intent   webIntent=new Intent(Meeting_huiyijilu_Activity.this,WebExamActivity.class);
					Bundle  bundle=new Bundle();
					bundle.putString("url", ((MeetingMenuExamBean)menuExams.get(position)).getUrl());
				    bundle.putString("name",((MeetingMenuExamBean)menuExams.get(position)).getName());
					webIntent.putExtra("data", bundle);
					startActivity(webIntent);
				    if(menuPopup!=null&&menuPopup.isShowing())
						 menuPopup.dismiss();
				}
			});
			// Fixed 130 dp width; the height wraps the list.
			menuPopup = new PopupWindow(view,dipToPx(this,130),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			menuPopup.setOutsideTouchable(true);//控制点击menu之外的界面返回
			// A focusable popup takes key input, so back closes it before reaching the activity.
			menuPopup.setFocusable(true);
			menuPopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() 
				{			 
					// 设置popupwindow背景后，返回无变色
					WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
					wlBackground.alpha = 1f;
					getWindow().setAttributes(wlBackground);
					}
			});
		} else
		{
			menuAdapter.notifyDataSetChanged();
		}
		ColorDrawable   colorDrawable=new ColorDrawable(0x00000000);
		menuPopup.setBackgroundDrawable(colorDrawable);
		// 设置popupwindow背景后，变色
		WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
		wlBackground.alpha = 0.4f;
		getWindow().setAttributes(wlBackground);
		// Anchored below the help button, shifted 81 dp left and 10 dp down.
		menuPopup.showAsDropDown(relativeLayout, -dipToPx(this,81), dipToPx(this,10));
	}
	private void initHelp() 
	{
		// The help button stays hidden until a menu poll returns items.
		helpLayout = (RelativeLayout)findViewById(R.id.imageButton_help);
		helpLayout.setVisibility(View.GONE);  
		
		helpLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(menuPopup!=null&&menuPopup.isShowing())
					 menuPopup.dismiss();
				else
					showMenu(v);	
			}
		});
		// 启动timer后台刷新menuExams
		timer=new Timer();
		// Runs on the timer's own thread: the first poll starts at once, then repeats every 30000
		// ms until onDestroy cancels the timer. The result crosses to the UI thread through
		// remoteMenuExams and message 3.
		timer.schedule(new TimerTask() {
			@Override
			public void run() 
			{			
				 remoteMenuExams=ParserXml.parseMeetingMenus(sessId, ""+meetingId);
				 handler.sendEmptyMessage(3);							
			}
		}, 0, 30000);
	}
	/**
	 * 根据消息id装载在线数据
	 */
	private void fetchMessages()
	{
		try 
		{
			scrollPosition=-1;
			String str;
			// Same request either way; only the starting message id differs with the direction.
			if(flag.equals("up"))
			str="http://www.jalvonex.cn:8999/mt!getMeetMesgListForPageExs;jsessionid="+sessId+"?meetgroupId="+meetgroupId+"&messageId="+upMessageId+"&flag="+flag;
			else
			str="http://www.jalvonex.cn:8999/mt!getMeetMesgListForPageExs;jsessionid="+sessId+"?meetgroupId="+meetgroupId+"&messageId="+downMessageId+"&flag="+flag;
			long t1=System.currentTimeMillis();
			resultList = new ArrayList();
			resultList=MeetingMsg_XML.parseMeetingMsgs(this, str);								
			long t2=System.currentTimeMillis();
			long delta=t2-t1;		
		    // Creating msgMap here also stops later loadLocalMessages calls from reading the
		    // database.
		    if(msgIdMap==null)
		    	msgIdMap=new HashMap();
		    if(receiptList==null)
				receiptList =new  ArrayList();	
		    if(msgMap==null)
		    	msgMap=new HashMap();
		    if(resultList.size()>0)
		    {	
				// In "down" mode the last returned id becomes the new downMessageId. Example:
				// downMessageId 40 and 12 rows ending at id 52 lower unreadCount by 12 and set
				// downMessageId to 52; a batch ending at 40 again leaves unreadCount alone.
				if(flag.equals("down"))
				{
				int t=	((GT_Receipt_Bean)resultList.get(resultList.size()-1)).getCount();
				if(downMessageId!=t)
				unreadCount=unreadCount-resultList.size();
				downMessageId=t;
				}
				for(int i=0;i<resultList.size();i++)	
				{
					// Image content arrives as Base64, is decoded and saved as "<id>.JPEG" under
					// "Meeting/". The content is blanked even when decoding fails, so neither the
					// list nor the database stores image data.
					if(((GT_Receipt_Bean)resultList.get(i)).getNickname().equals("image/jpeg"))
					{
						try
		    			{
		    				    String url=((GT_Receipt_Bean)resultList.get(i)).getContent();
			    				Bitmap mm=null;
			    				if(url!=null&&url.length()!=0)
			    				 mm=Conn.decodeBase64ToBitmap(url);
			    				if(mm!=null)
			    				Conn.saveBitmap(mm, ((GT_Receipt_Bean)resultList.get(i)).getCount()+".JPEG","Meeting/");
		    		    }
		    			catch (Exception e) 
		    			{
								e.printStackTrace();
						}
						((GT_Receipt_Bean)resultList.get(i)).setContent("");
					}
					GT_Receipt_Bean temp=(GT_Receipt_Bean)resultList.get(i);
					 // The lock matches the snapshot in updateAdapter so a copy is never taken
					 // mid-append.
					 if(!msgIdMap.containsKey(""+temp.getCount()))
				    {							
				    	 synchronized (this)
				    	 {
				    	 receiptList.add(temp);
			    	msgIdMap.put(""+temp.getCount(),temp);
				    	 }
				    }
	                // msgMap takes every returned id, with repeats overwriting the earlier bean.
	                msgMap.put(""+temp.getCount(),temp);
				}
				// The whole batch, repeats included, is written through a DAO of its own that is
				// closed here, separate from msgDao.
				MeetingMsgDAO dao=new MeetingMsgDAO(Meeting_huiyijilu_Activity.this);
				if(resultList!=null&&resultList.size()>0)
				dao.insertReceipts(resultList,""+meetingId);
				dao.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	/**
	 * Copies receiptList into cachedList when it has grown, setting scrollPosition to 0 (otherwise
	 * -1). It then moves the paging ids to the list ends, saves the count and rebuilds mapList as
	 * one key map per receipt.
	 */
	private  void buildMapList()
	{
      try
      {
    	  if(!receiptList.isEmpty())
  		{	  		
  		  	if(receiptList.size()>cachedList.size())
  		  	{
  		  			scrollPosition=0;	
  		  			cachedList.clear();
  		  			cachedList.addAll(receiptList);
  		  	}
  		  	else 
  		  	{
  		  	  scrollPosition=-1;	
  		  	}
  		}    	 
  		     if(receiptList.size()>0)
  		  	 {
                  downMessageId=((GT_Receipt_Bean)receiptList.get(receiptList.size()-1)).getCount();
                  upMessageId=((GT_Receipt_Bean)receiptList.get(0)).getCount();
  		  	 }
  		// The key is userId and meetingId joined as text. Example: user "u7" in meeting 12 stores
  		// the receipt count under "u712".
  		SharedPreferences   preferences=getSharedPreferences("meetingscount", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor=preferences.edit();
          editor.putInt(userId+meetingId, receiptList.size()); 
          editor.commit();
  		   // Reused when present, so callers holding mapList see the rebuilt rows.
  		   if(mapList!=null)
   				mapList.clear();
      	  	else 
      			mapList=new ArrayList();
      	  	HashMap map = new HashMap();
      	  	
      	  	for (int ii = 0; ii < receiptList.size(); ii++) 
            {			            	            	            	  
            	   map = new HashMap();               	   
            	   GT_Receipt_Bean temp=new GT_Receipt_Bean();               	   
            	   temp=(GT_Receipt_Bean)receiptList.get(ii); 
            	   // Keys are filled from the bean getters as paired here, not by getter name;
            	   // image rows get an empty Mesread because their content was blanked on fetch.
            	   map.put("MessageId",""+temp.getCount());
            	   map.put("Senderid", temp.getReadTime());
            	   map.put("Sender", temp.getSenderAccount());
            	   if(temp.getNickname().equals("image/jpeg"))            	   		
            		   map.put("Mesread", "");
            	   else            	   
            	       map.put("Mesread", temp.getContent());
            	   map.put("Sentdate", temp.getReceiverAccount());
            	   map.put("Type", temp.getNickname());
            	   map.put("Time", temp.getGroupName());
            	   mapList.add(map);
            }
      }
     catch (Exception e)
     {
   	  e.printStackTrace();
     }
	}

	 /**
	  * On the first call (loadState 0) it reads the local database and sets loadState to 100; on
	  * later calls it fetches from the network and rebuilds the lists. Either way, an empty
	  * receiptList triggers one network fetch. Example: a first call with no stored rows reads the
	  * database, finds nothing, then fetches.
	  */
	 final void updateMessages()
	 {
		  try
		  {
	        //加载离线数据
		  if(loadState==0)
		 {
			loadLocalMessages();		 
			loadState=100;
		 }
		 else
		 {
		 ///从网络刷新数据
			 fetchMessages();
			 buildMapList();
		 }
		  if(receiptList.size()==0||loadState==0)
		 {
		 ///从网络刷新数据
			 fetchMessages();
			 buildMapList();
		 }
	        //读取完毕
			if(receiptList.size()>0&&receiptList.size()==count)
			{
				HttpUtil.fetchUrl("http://www.jalvonex.cn:8999/mt!getReadFinish;jsessionid="+sessId+"?groupId="+meetgroupId);
			}
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
		  } catch (OutOfMemoryError e) {
				e.printStackTrace();
		  }			    	
	 }
	 /**
	  * Must run on the UI thread; handler case 2 is where it is called.
	  */
	 final void stopRefresh() 
	 {
		listView.stopRefresh();
		listView.stopLoadMore();	
	 }
	 private  void hideKeyboard()
	{	
		InputMethodManager  m=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);	
	}
	 
	/**
	 * Both bottom panels start hidden; backButton is wired to onClick here and gets a finish
	 * listener again in onCreate.
	 */
	private  void initViews()
	{
		extras=getIntent().getBundleExtra("data");
		emojiGrid=(GridView)findViewById(R.id.gridView1);
		listView=(XListView)findViewById(R.id.listView1);
		inputEdit=(CustomEditText)findViewById(R.id.et_shuru);
		inputEdit.setMovementMethod(new ScrollingMovementMethod());
		toolsLayout=(RelativeLayout)findViewById(R.id.Rel_gongneng);
		toolsLayout.setVisibility(View.GONE);
		emojiLayout=(RelativeLayout)findViewById(R.id.Rel_biaoqing);
		emojiLayout.setVisibility(View.GONE);		
		backButton=(Button)findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(this);	
	}
	/**
	 * 
	 * startLoad
	 * 开始载入数据
	 * 
	 */
	public  void startLoad()
	{
		// Runs on a new thread because loading reads the database and the network; message 1 hands
		// the list work back to handler.
		new Thread()
		{
			public void run() 
			{			
				try 
				{	
					loadLocalMessages();
					updateMessages();
					handler.sendEmptyMessage(1);
				}
				catch (Exception e)
					{
						e.printStackTrace();
					}	
			}
	     }.start();
	}
	/**
	 * Makes a network request for one message and returns its first parsed bean, or null when
	 * nothing is parsed or the call throws.
	 */
	public  GT_Receipt_Bean  fetchMessageById(String messageId)
	{
		GT_Receipt_Bean result=null;
		try 
		{
		String url="http://www.jalvonex.cn:8999/mt!getMesgContByMsgId;jsessionid="+sessId+"?meetingId="+meetingId+"&messageId="+messageId;
		ArrayList parseMeetingMsgs = MeetingMsg_XML.parseMeetingMsgs(this, url);
		if(parseMeetingMsgs!=null&&parseMeetingMsgs.size()!=0)
			result=(GT_Receipt_Bean)parseMeetingMsgs.get(0);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result=null;
		}
		return result;
	}
	/**
	 * Rebuilds messageList from a snapshot of receiptList, sorts it by id and then either
	 * refreshes the existing adapter or creates it and wires the list. For each id missing from
	 * the local database it calls fetchMessageById and stores the result. An empty or null
	 * receiptList returns at once, leaving the rows already shown.
	 */
	public void  updateAdapter() 
	{
		try
		{	
			if(receiptList!=null&&receiptList.size()>0)
			{
				messageList.clear();
			}
			else if(receiptList==null||receiptList.size()==0)
			return;
			pageOffset=0;
			 // Ids already stored for this meeting, used to skip the per-message fetch.
			 HashMap map=msgDao.queryReceiptMap(""+meetingId);
			 if(map==null)
				 map=new HashMap();
			 ArrayList receipts;
			 synchronized (this)
			 {
				 // Copied under the same lock fetchMessages appends with, so the loop never sees a
				 // concurrent add.
				 receipts=new ArrayList(receiptList);
			 }
				    for (int i = pageOffset; i <receipts.size(); i++) 
				    {		
				    	GT_Receipt_Bean temp=(GT_Receipt_Bean)receipts.get(i);
						if(!map.containsKey(temp.getCount()+""))
						  {
							 GT_Receipt_Bean  txt=fetchMessageById(temp.getCount()+"");
							 if(txt!=null)
							 {
								 // The meeting id goes into the send-time field before the fetched
								 // message is inserted.
								 txt.setSendTime(meetingId+"");
								 msgDao.insertReceipt(txt);
							 }
						  }
		            	 String senderaccount=temp.getReceiverAccount();
		            	 String senderId=temp.getSenderAccount();
		                 String messageBody=temp.getContent(); //消息主体
		                 String senderName=temp.getReadTime();
		            	 String fileType=temp.getNickname();
		            	 String date=temp.getGroupName(); 
		            	 String messageId=temp.getCount()+"";
		            	 // Model fields take bean getters as paired here; setFileName("Y") marks
		            	 // every row built in this loop.
		            	 messageModel = new MessageModel();
		            	 messageModel.setMessage(messageBody);
		            	 messageModel.setMessageId(messageId);
		            	 messageModel.setDate(senderaccount);
		            	 messageModel.setSenderId(senderId);
		            	 messageModel.setType(senderName);
		            	 messageModel.setSign(date); 
		            	 messageModel.setTime(fileType); 
		            	 messageModel.setFileName("Y");
		            	 // A row is marked not-self when its senderName equals the logged-in
		            	 // userId.
		            	 if(senderName.equals(userId)==true){
		            		 messageModel.setSelf(false);
		            	 }else{
		            		 messageModel.setSelf(true);
		            	 }
		            	 messageList.add(messageModel);
		          }
			// 按消息id升序排序
			Collections.sort(messageList, new Comparator()
	        {
	        	// Returns 1 only when the first id is numerically larger and -1 otherwise,
	        	// including equal ids or ids that fail to parse.
	        	public int compareByMessageId(MessageModel o1, MessageModel o2) {
	        		   try 
	        		   {
	        			   if(Integer.parseInt(o1.getMessageId())>Integer.parseInt(o2.getMessageId()))
	        				   return 1;
	        		   } catch (Exception e)
	        	   {
	        		   e.printStackTrace();
	        	   }		 
		return -1;
		 		}
		 		public int compare(Object arg0, Object arg1) 
	        {
		 		  return compareByMessageId((MessageModel)arg0,(MessageModel)arg1);    //升序	 		 
		 		} 		
	      });
	   if(adapter!=null)
	   {	
		   // "down" scrolls to the top; otherwise it selects past the end (size + 20) so the list
		   // lands on its last row.
		   if(flag.equals("down"))
			 listView.setSelection(0);
		   else
			 listView.setSelection(messageList.size()+20);
		   // Reserves adapter slots for the growth since the last refresh. Example: going from 30
		   // to 40 rows reserves 10.
		   adapter.reserveCacheSlots(messageList.size()-lastCount);
		   adapter.notifyDataSetChanged();	
		   lastCount=messageList.size();
	   }
		 else
		 {
			 adapter=new MeetingHuiyijiluAdapter(this, messageList,sessId,listView);
			 lastCount=messageList.size();
			 listView.setAdapter(adapter);
			 listView.setPullLoadEnable(true);
			 listView.setXListViewListener(this);
			 // Recorded only when nothing is cached yet; this is the unread baseline handler case
			 // 2 uses.
			 if(cachedList.size()==0)
				 initialCount=listView.getCount()-1;
	       if(flag.equals("down"))
			 listView.setSelection(0);
			 else
			 listView.setSelection(messageList.size()+20);
		  listView.setOnItemClickListener(new OnItemClickListener() {
			  @Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) 
				{
					// Click positions run one ahead of messageList indices, so the index is
					// shifted back before lookup.
					arg2=arg2-1;
					try 
					{
						String location=Environment.getExternalStorageDirectory().getAbsolutePath()+"/yaya1.aac";
						currentType=((MessageModel)messageList.get(arg2)).getTime();						 
						String	fileType = ((MessageModel)messageList.get(arg2)).getFileName();					
						currentContent=((MessageModel)messageList.get(arg2)).getMessage();
						currentPosition=pageOffset+arg2;
						if(fileType.equals("N"))
						{
							showDialog(1);
						}
						 	else
					    if(currentType.equals("text/plain"))
						{
							 Intent intentt=new Intent();
							 Bundle bundlee=new Bundle();
							 bundlee.putString("type", "text");
							 bundlee.putString("text", ((MessageModel)messageList.get(arg2)).getMessage());
							 intentt.putExtra("data", bundlee);
							 intentt.setClass(Meeting_huiyijilu_Activity.this, GT_BigImg_Activity.class);
							 startActivity(intentt);							 
						 }
						else if(currentType.equals("image/jpeg"))
						{
						 Intent intentt=new Intent();
						 Bundle bundlee=new Bundle();
						 bundlee.putString("type", "image");
						 bundlee.putString("MessageId",((MessageModel)messageList.get(arg2)).getMessageId());
						 bundlee.putInt("position",arg2);
						 bundlee.putString("meetingid", ""+meetingId);
						 intentt.putExtra("data", bundlee);
						 intentt.setClass(Meeting_huiyijilu_Activity.this, MessageDetailViewActivity.class);
						 startActivity(intentt);							 
						}							
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
	}
			  });
		 }
		}
		 catch(Exception e)
	  {
	     e.printStackTrace();
	  }
	  catch(OutOfMemoryError e)
	  {
	   e.printStackTrace();
	  }		
	}

	public  void loadUnreadAsync() 
	{
		// Runs the unread-id request off the UI thread; onCreate calls it once after startLoad.
		new Thread(){
			public void run() 
			{			
				try {
					 loadUnreadIds();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Loads on a new thread in "down" mode and then posts 2 for the list refresh; both pull-down
	 * and load-more arrive here.
	 */
	public void loadMore() 
	{
		new Thread(){
			public void run() 
			{			
				try {
					// pageLimit grows by 10 per call.
					pageLimit=pageLimit+10;
					flag="down";
					updateMessages();
					handler.sendEmptyMessage(2);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}			
			}
		}.start();
	}
	/*
	 * 只获取messageId
	 */
	public void loadUnreadIds() {
		// Replaces unreadIds with the parsed id list; message 2 is posted even after a failure, so
		// the count and pull state still refresh.
		try {
			String  str="http://www.jalvonex.cn:8999/mt!getMeetingMsgIdByGroup;jsessionid="+sessId+"?meetgroupId="+meetgroupId;
			unreadIds=MeetingMsg_XML.parseMeetingMsgs(this, str);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
		 handler.sendEmptyMessage(2);
	}
	@Override
	public void  onRefresh()
	{
		// The pull-down refresh runs the same "down" load as the load-more footer.
		loadMore();
	} 

		 @SuppressLint("SimpleDateFormat")
		protected void toggleRecord() {
			if(soundRecorder.recording){
				soundRecorder.recording = true;
				recordButton.setText("录音中");
			}else{
				soundRecorder.recording = false;
			}
		}

		@Override
		public void onClick(View view)
		{
			// The emoji, voice and add buttons each toggle their panel and reset the other flags,
			// so opening one closes the rest.
			switch(view.getId())
			{
			case R.id.btn_send:
				try {
					inputEdit.setText(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateAdapter();	    		  
				break;
			case R.id.btn_biaoqing:
				if(emojiShown==0){				
					hideKeyboard();
					emojiShown=-1;
					addButton.setBackgroundResource(R.drawable.a_15);
					emojiLayout.setVisibility(View.VISIBLE);
					toolsLayout.setVisibility(View.GONE);
					addShown=0;
					voiceButton.setBackgroundResource(R.drawable.a_17);
					// The emoji grid adapter is rebuilt each time the panel opens.
					loadEmojis();
					}else{
					emojiShown=0;
					addButton.setBackgroundResource(R.drawable.a_28);
					emojiLayout.setVisibility(View.GONE);
					toolsLayout.setVisibility(View.GONE);
					}
					break;
			case R.id.btn_luyin:
					if(voiceShown==0){
					hideKeyboard();
					voiceShown=-1;
					emojiButton.setBackgroundResource(R.drawable.a_48);
					recordButton.setVisibility(View.VISIBLE);
					// Voice mode swaps the text input for the record button.
					inputEdit.setVisibility(View.GONE);
					emojiLayout.setVisibility(View.GONE);
					toolsLayout.setVisibility(View.GONE);
					emojiShown=0;
					addShown=0;
					voiceButton.setBackgroundResource(R.drawable.a_17);
					addButton.setBackgroundResource(R.drawable.a_28);
					}else
					{
					voiceShown=0;
					emojiButton.setBackgroundResource(R.drawable.a_30);
					recordButton.setVisibility(View.GONE);
					inputEdit.setVisibility(View.VISIBLE);
					emojiLayout.setVisibility(View.GONE);
					toolsLayout.setVisibility(View.GONE);
					}
					break;	
			case R.id.btn_jia:
				 if(addShown==0){				
					hideKeyboard();
					addShown=-1;
					voiceButton.setBackgroundResource(R.drawable.a_29);
					toolsLayout.setVisibility(View.VISIBLE);
					emojiLayout.setVisibility(View.GONE);
					emojiShown=0;
					addButton.setBackgroundResource(R.drawable.a_28);
					}else{
					addShown=0;
					voiceButton.setBackgroundResource(R.drawable.a_17);
					toolsLayout.setVisibility(View.GONE);
					emojiLayout.setVisibility(View.GONE);
					}
					break;
			case R.id.btn_paizhao:
				// The camera writes the photo to the file FileUtil gives for "chuangsong", and the
				// result returns with request code 1.
				Intent   pizhaoIntent=new Intent("android.media.action.IMAGE_CAPTURE");
				photoUri=Uri.fromFile(FileUtil.getImageFile("chuangsong"));//文件转换为uri
	   			pizhaoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
	   			startActivityForResult(pizhaoIntent, 1);
				break;
			case R.id.btn_tupian:
				// The gallery picker returns with request code 2.
				Intent  dakaIntent=new Intent();
				dakaIntent.setType("image/*");
				dakaIntent.putExtra("return-data", true);
				dakaIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(dakaIntent, 2);
				break;
			
			}
		}
		@Override
		public void onBackPressed() {
			//点击menu关闭弹出菜单， 否则关闭界面 
			if(menuPopup!=null&&menuPopup.isShowing())
				menuPopup.dismiss();			
			else
			super.onBackPressed();
	}
	
		  @Override
		    protected void onDestroy() {
				// Releases the player and recorder if created, then cancels the timer so menu
				// polling stops, closes the DAO and drops the lists.
				if(soundRecorder.recorder!=null)
					soundRecorder.recorder.release();
				if(soundPlayer.player!=null)
					soundPlayer.player.release();
			if(timer!=null)
				timer.cancel();
			msgDao.close();
			resultList=null;
			receiptList=null;
			msgIdMap=null;
			cachedList=null;
			resultList=null;			
			messageModel=null;
			pendingList=null;
		   	super.onDestroy();
		 	}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes the activity at once and consumes the key.
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		/**
		 * Set once loadLocalMessages has read rows from the database; ObtainMsgThread clears it.
		 */
		boolean loaded=false;
		@SuppressLint("HandlerLeak")
		@Override
		public void run() 
		{
			try 
			{
				String path;
				// headSource 0 reads headFile; any other value reads the fixed "chuangsong.jpg"
				// under the head folder of external storage.
				if(headSource==0)
				path=headFile.getAbsolutePath();
				else
				path=Environment.getExternalStorageDirectory()+"/woliao/head/"+"chuangsong.jpg";
			
				FileInputStream fs=null;
				try 
				{
					 fs = new FileInputStream(path);
					 BitmapFactory.Options options = new BitmapFactory.Options();
					 // A sample size of 4 decodes 1/4 of each side (a 2000x1500 image becomes
					 // 500x375). RGB_565 uses 2 bytes per pixel, and the buffer gives decoding 100
					 // KB of scratch space.
					 options.inTempStorage = new byte[100 * 1024];
				     options.inPreferredConfig = Bitmap.Config.RGB_565; 
					 options.inPurgeable = true;
					 options.inSampleSize = 4;
					 options.inInputShareable = true;
					 Bitmap   bit =  BitmapFactory.decodeStream(fs, null, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					ActionUtil.showToast(this, "图片过大，内存溢出");
				}
				progressDialog.hide();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Sent even when decoding failed, so messageHandler still hides the dialog and
			// refreshes on its thread.
			messageHandler.sendEmptyMessage(0);//执行耗时的方法之后发送消给handler
		}
		
		 @SuppressLint("HandlerLeak") 
		private Handler messageHandler=new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				progressDialog.hide();
				updateMessages();
			}
		};

	/**
	 * Total messages reported by the caller in the intent extras.
	 */
	private int count;

	@Override
	protected void onPause() {
		super.onPause();
		// Reports page and session timing to the analytics agent.
		MobclickAgent.onPageStart("AndroidAppMeeting");
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageEnd("AndroidAppMeeting");
		MobclickAgent.onResume(this);
				try 
				{
					// Guarded inside loadLocalMessages, so resuming reads the database only before
					// any data is loaded.
					loadLocalMessages();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	}


	@Override
	protected void onStop() {
		// Stops any playback in the list's adapter when the activity leaves the screen.
		if(adapter!=null)
		adapter.stopPlaying();
		super.onStop();
	}

	/**
	 * Type, body and position of the last tapped row, set by the list click handler.
	 */
	String currentType;
	String currentContent;
	int currentPosition;

	// 查看更多: the record read again, as the pull-down does
	public void onLoadMore() {
		loadMore();
	}
}
