/*
 * Runs a one-to-one chat screen where the user types text with inline face images, records
 * hold-to-talk audio, or picks or shoots a photo. A send that passes the input checks posts the
 * content to a message server and appends a row to the local chat file named userId+"_"+fid. Sends
 * and syncs run on worker threads. sendMessage and syncNewestMessages are synchronized on the
 * activity because both read, change and rewrite the same chat and summary files through the
 * shared messageList and storedMessages fields. After a change a worker posts what=2 to handler,
 * or what=0 to uiHandler for images, and reloadChatMessages rebuilds the visible list from the
 * file on the main thread.
 */
package com.zenvito.goutong.Activity;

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
import android.graphics.drawable.Drawable;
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
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.zenvito.Http.MYURL;
import com.zenvito.database.MyMessageDAO;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.goutong.utils.MessageAdapter;
import com.zenvito.goutong.utils.MessageModel;
import com.zenvito.goutong.utils.Util;
import com.zenvito.goutong.xml.GT_FriendList_XML;
import com.zenvito.goutong.xml.MyMessage_XML;
import com.zenvito.newgongneng.MyScrollLayout;
import com.zenvito.newgongneng.OnViewChangeListener;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.SoundPlayer;
import com.zenvito.utils.SoundRecorder;
import com.zenvito.utils.Utils;
import com.zenvito.utils.tools;
import com.zenvito.news.XListView;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.custom.CustomEditText;
import com.zenvito.zy.function.forum.test.CompressImage;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * The activity itself serves as the page dots' click listener, the scroll layout's page-change
 * listener, the list's pull listener and the Runnable that uploads an image on a worker thread.
 */
public class GT_Chatting_Activity extends Activity implements View.OnClickListener,OnViewChangeListener,XListView.IXListViewListener,Runnable{
	private TextView titleText;
	private Button helpButton;
	private GridView faceGrid1,faceGrid2,faceGrid3,faceGrid4,faceGrid5,faceGrid6,faceGrid7;
	RelativeLayout functionLayout;
    private MessageModel messageModel;
	/**
	 * Only the lengths of these arrays are read. They give the number of faces on each grid page
	 * (six pages of 35, the last of 33), and their sums are the offsets that turn a grid position
	 * into a global face number.
	 */
	int[] faceCounts1=new int[35];int[] faceCounts2=new int[35];
	int[] faceCounts3=new int[35];int[] faceCounts4=new int[35];
	int[] faceCounts5=new int[35];int[] faceCounts6=new int[35];
	private int[] faceCounts7=new int[33];
	/**
	 * Set to 1 by onKeyDown on the back key; the title-bar back button then also opens
	 * MyInformationActivity.
	 */
	int backPressed=0;
	/**
	 * loginName, userId and sessionId are read from SharedPreferences in onCreate; friendId and
	 * the "fid" extra name the open chat, whose file is userId+"_"+fid.
	 */
	private String loginName;String userId;private String friendId;private String sessionId;
	/**
	 * MessageModel rows the adapter shows; reloadChatMessages clears and refills it on each
	 * reload.
	 */
	List displayMessages=new ArrayList();
	/**
	 * Set by syncNewestMessages from the friend-list entry whose id matches fid.
	 */
	int friendLevel=0;
    CustomEditText inputEditText;
    Bundle extras;
    MessageAdapter messageAdapter;
    RelativeLayout faceLayout;
    boolean sendingFlag=false;
    /**
     * True while the list is scrolled to its last row. The scroll listener keeps it and
     * lastPosition current, so a reload either jumps to the end or restores the row the user was
     * reading.
     */
    boolean autoScroll=true;
    int lastPosition=0;
    Button plusButton,faceButton,voiceButton;
    private Button imageButton,cameraButton;
    private Button fileButton;
    Button sendButton,talkButton;
    int unusedIndex=0;
    String unusedText="";
    /**
     * Highest message id seen so far. When the server gives no id, a send stores
     * ++messageIdCounter, so a local row sorts after the rows already shown.
     */
    private int messageIdCounter=0;
    /**
     * Set by syncNewestMessages when its fetch returned at least one message; the back button then
     * syncs again and opens MyInformationActivity.
     */
    Boolean hasNewMessages=false;
    private SoundPlayer soundPlayer;
    /**
     * Started and stopped by the talk button's touch handler; its recording flag is set by hand
     * after each start or stop and read to know whether a recording is running.
     */
    SoundRecorder soundRecorder;
    /**
     * Both are "yyyy-MM-dd HH:mm:ss" stamps taken when recording starts and stops; sendMessage
     * turns their difference into the audio's whole-second length.
     */
    String endTime=null;
    String startTime=null;
    int unusedCounter1=0;
    int unusedCounter2=0;
    int unusedCounter3=0;
    /**
     * Number of trailing chat-file rows that reloadChatMessages shows; onLoadMore raises it by 10
     * so older rows come into view.
     */
    int pageSize=30;
    /**
     * True only while onLoadMore's reload runs on the main thread.
     */
    private Boolean loadingMore=false;
    /**
     * 0 means the upload thread reads imageFile from the gallery pick; -1 means it reads the
     * camera's fixed output file.
     */
    private int imageSource = 0; 
    private Button backButton;
    /**
     * One indicator dot per page of the face scroll layout, filled in initPageIndicator; the
     * disabled dot marks the current page.
     */
    private ImageView[] pageDots;    
    private int pageCount;
    private int currentPage;
    /**
     * Result of the last image upload: run() sets 0 at the start and 1 on any failure, and
     * uiHandler reloads on 0 and shows an error toast otherwise.
     */
    int uploadStatus=0;
    /**
     * While 0, syncNewestMessages fetches the friend list before looking up friendLevel; onCreate
     * sets it to 0.
     */
    int friendsLoaded;
    private ArrayList friendList;
    /**
     * Working lists shared by the synchronized send and sync methods: messageList holds one chat
     * file's rows, storedMessages the conversation summary list saved under userId+"mymessage",
     * and groupMessageList one group chat's rows. Each is read again from its file right before it
     * is changed and saved back.
     */
    protected ArrayList messageList;
    protected ArrayList storedMessages;
    protected ArrayList groupMessageList;
    private XListView messageListView;
    /**
     * Input text captured when sending or leaving; the send thread works from a final copy, so
     * clearing the box does not change what is sent.
     */
    String draftText;String draftImage;
    private File imageFile;
	/**
	 * The camera intent writes to a fixed file under external storage and run() reads the same
	 * path, so a new capture replaces the previous one.
	 */
	static Uri photoUri=null;
	GifImageView loadingGif;	
	private MyScrollLayout scrollLayout;
	/**
	 * Main-thread handler created in onCreate: what=1 clears the input box and what=2 reloads the
	 * chat list. Worker threads post to it after a send or a resend.
	 */
	Handler handler;
	int unusedCount;
	/**
	 * Returns whole seconds by which dateStr is later than endTime. A zero or negative difference,
	 * or either string failing to parse, returns -1. Example: dateStr 12 s after endTime gives
	 * diff 12000 ms, so the result is 12. Both strings must use the "yyyy-MM-dd HH:mm:ss" pattern.
	 */
	public static int secondsBetween(String dateStr,String endTime){
        int minute=-1;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {  
            Date startDate=sdf.parse(dateStr);
            Date endDate=sdf.parse(endTime);
            // Milliseconds are truncated by the integer division below: a gap of 5999 ms gives 5.
            long diff=startDate.getTime() - endDate.getTime();
            if(diff>0){
            	minute=(int) (diff/1000);
            }
        }  
        catch (Exception e) {
            e.printStackTrace();  
        }
        Log.d("this  is =  ","dateStr = "+dateStr+"endTime = "+endTime+" miaos = "+minute);
        return minute;
    }
    /**
     * Decodes an image file as RGB_565 with a sample size chosen from the stream's available()
     * byte count: under 500000 bytes at full size, over 1000000 bytes at inSampleSize 2, and from
     * 500000 to 1000000 at inSampleSize 4. Example: 700000 bytes takes the last branch. A missing
     * file, a decode failure or an out-of-memory error returns null.
     */
    private Bitmap loadBitmap(String fileName){
    	Bitmap bit=null;
    	try {
		 if (new File(fileName).exists()) {
			 	 FileInputStream fileInputStream = new FileInputStream(fileName);
	        	 int file_size = fileInputStream.available();
	        	 BitmapFactory.Options options = new BitmapFactory.Options();
	        	 options.inTempStorage = new byte[100 * 1024];
	        	 options.inPreferredConfig = Bitmap.Config.RGB_565;
	        	 options.inPurgeable = true;
	        	 if (file_size<500000) {
	        		 options.inSampleSize=1;
	        	 }
	        	 else if (file_size>1000000) {
	        		 options.inSampleSize=2;
	        	 }
	        	 else {
		        	 options.inSampleSize=4;
	        	 }
	        	 options.inInputShareable = true;
	        	 bit = BitmapFactory.decodeStream(fileInputStream,null,options);
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} catch (OutOfMemoryError e) {
    		e.printStackTrace();
    	}
		 return bit;
    }
	/*图片发送结果处理句柄*/
	Handler uiHandler=new Handler(){
	    @Override
	    public void handleMessage(Message msg){
	    	if(uploadStatus==0){
	    		reloadChatMessages();
	    	}
	    	else{
				ActionUtil.showToast(GT_Chatting_Activity.this,"上传图片发生错误");
	    	}
		}
	};
	/**
	 * Pads a face number to three digits after "f", matching the drawable names f000 to f242: 5
	 * gives "f005", 42 gives "f042", 123 gives "f123". This string is the text a face adds to the
	 * message.
	 */
	public static String faceResourceName(int id)
	{
		String str="";
		if(id<10)
			str="f00"+id;
		else if(id<100)
			str="f0"+id;
		else 
			str="f"+id;
		return str;
	}
	
	/*发送消息*/
	final synchronized void sendMessage(String message,String type){
		int time=0;
		try{	
			// An empty string is refused before any type check, with a toast and nothing stored.
			if(message.equals("")){//如果消息为空
				ActionUtil.showToast(this,"输入内容不能为空");
			}
			else if (type.equals("audio/x-mei-aac")) {
				// secondsBetween returns -1 for a zero or unparseable gap, which leaves time at 0.
				// Example: start 10:00:03 and end 10:00:08 give 5.
				int timeInt=secondsBetween(endTime, startTime);
				if(timeInt>=0){
					time=timeInt;
				}
				// The message body is the POST content; sender, receiver, type and time go in the
				// query string next to the session id.
				String mesBack= HttpUtil.postMesRead("http://www.msgserver.example:8999/Gt!getSendMes;jsessionid="+sessionId+"?sender="+userId+"&receiver="+extras.getString("fid") +"&type=" + type +"&time="+time, message);
				// A reply without a <status> tag makes indexOf return -1 and substring throw, so
				// the catch records the message with Sign "N".
				String status=mesBack.substring(mesBack.indexOf("<status>")+8,mesBack.indexOf("</status>"));
				if(status.equals("0")){
					String messageId;
					try{
						// If the id is missing or not a number, Integer.valueOf below throws and
						// the outer catch records the message with a local id instead.
						messageId=mesBack.substring(mesBack.indexOf("<messageId>")+11,mesBack.indexOf("</messageId>"));
					}catch(Exception e){
						e.printStackTrace();
						messageId="";
					}
					// Reading the file again right before the append keeps rows written by the
					// sync or an earlier send; null means the file does not exist yet.
					messageList=new ArrayList();                  /*读取聊天记录信息*/
					messageList= FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
					if (messageList==null) {
						messageList=new ArrayList();
					}
					HashMap sentMessage=new HashMap();
					sentMessage.put("isA","true");           /*发送信息的isA为true*/
					sentMessage.put("Message",message);
					sentMessage.put("Date",Util.getCurrentTime());
					sentMessage.put("Senderid", userId);
					sentMessage.put("Type",type);
					sentMessage.put("Time",time+"");
					sentMessage.put("Sign","Y");
					sentMessage.put("Filename","");
					sentMessage.put("Filesize", "");
					sentMessage.put("Fileid","");
					sentMessage.put("Filepath", "");
					sentMessage.put("name",loginName);
					// Raising the counter to the server id keeps later local ids from
					// ++messageIdCounter above it.
					messageIdCounter=Utils.max(messageIdCounter, Integer.valueOf(messageId));
					sentMessage.put("messageid",messageId);
					messageList.add(sentMessage);
					FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
					final String mymessageString=userId+"mymessage";
					storedMessages=new ArrayList();
					storedMessages= FileOperation.getMessageList(mymessageString);
					if (storedMessages==null) {
						storedMessages=new ArrayList();
					}
					// The summary list keeps one point-to-point entry for this friend: the old one
					// is dropped and a fresh entry with count "0" and the sent content as preview
					// is added.
					removeFriendChatMessages();
					HashMap chatHistory=new HashMap();
					chatHistory.put("msgtitle","");
					chatHistory.put("qunname","");
					chatHistory.put("messageid",messageId);
					chatHistory.put("senderid",extras.getString("fid"));
					chatHistory.put("sendername",extras.getString("xingming"));
					chatHistory.put("type",type);
					chatHistory.put("senddate",Util.getCurrentTime());
					chatHistory.put("time","0");
					chatHistory.put("count","0");
					chatHistory.put("qunid","");
					// "点对点" is the value syncNewestMessages and removeFriendChatMessages match to
					// find point-to-point entries.
					chatHistory.put("mesgtype","点对点");
					chatHistory.put("mesread",message);
					storedMessages.add(chatHistory);
					FileOperation.saveMessageList(storedMessages, mymessageString);
					MyApplication.f().b(storedMessages);
					if(type.equals("image/jpeg")){
						 Conn.renameTempImage(messageId+".JPG", "geren/");
					}
				}
				else{
					messageList=new ArrayList();                  /*读取聊天记录信息*/
					messageList= FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
					if (messageList==null) {
						messageList=new ArrayList();
					}
					HashMap sentMessage=new HashMap();
					sentMessage.put("isA","true");           /*发送信息的isA为true*/
					sentMessage.put("Message",message);
					sentMessage.put("Date",Util.getCurrentTime());
					sentMessage.put("Senderid",userId);
					sentMessage.put("Type",type);
					sentMessage.put("Time",time+"");
					sentMessage.put("Sign","N");
					sentMessage.put("Filename","");
					sentMessage.put("Filesize","");
					sentMessage.put("Fileid","");
					sentMessage.put("Filepath","");
					sentMessage.put("name",loginName);
					// Used only when the server did not return status "0"; this row carries Sign
					// "N".
					sentMessage.put("messageid",""+(++messageIdCounter));
					messageList.add(sentMessage);
					FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
				}
			}
			else if (type.equals("text/plain")) {
				// Text longer than 2000 characters is refused with a toast and not stored; so is
				// text that is only whitespace.
				if (message.length()>2000) {
					ActionUtil.showToast(this,"您输入内容字数超过限制");
				}
				else{
					if (message==null||message.trim().length()==0) {
						ActionUtil.showToast(this,"不能发送空内容");
					}
					else{
						String mesBack= HttpUtil.postMesRead("http://www.msgserver.example:8999/Gt!getSendMes;jsessionid="+sessionId+"?sender="+userId+"&receiver="+extras.getString("fid") +"&type=" + type +"&time=0", message);
						String status=mesBack.substring(mesBack.indexOf("<status>")+8,mesBack.indexOf("</status>"));
						if(status.equals("0")){
							String messageId;
							try{
								messageId=mesBack.substring(mesBack.indexOf("<messageId>")+11,mesBack.indexOf("</messageId>"));
							}catch(Exception e){
								e.printStackTrace();
								messageId="";
							}
							messageList=new ArrayList();                  /*读取聊天记录信息*/
							messageList= FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
							if (messageList==null) {
								messageList=new ArrayList();
							}
							HashMap sentMessage=new HashMap();
							sentMessage.put("isA","true");           /*发送信息的isA为true*/
							sentMessage.put("Message",message);
							sentMessage.put("Date",Util.getCurrentTime());
							sentMessage.put("Senderid", userId);
							sentMessage.put("Type",type);
							sentMessage.put("Time",0+"");
							sentMessage.put("Sign","Y");
							sentMessage.put("Filename","");
							sentMessage.put("Filesize", "");
							sentMessage.put("Fileid","");
							sentMessage.put("Filepath", "");
							sentMessage.put("name",loginName);
							messageIdCounter=Utils.max(messageIdCounter, Integer.valueOf(messageId));
							sentMessage.put("messageid",messageId);
							messageList.add(sentMessage);
							FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
							final String mymessageString=userId+"mymessage";
							storedMessages=new ArrayList();
							storedMessages= FileOperation.getMessageList(mymessageString);
							if (storedMessages==null) {
								storedMessages=new ArrayList();
							}
							removeFriendChatMessages();
							HashMap chatHistory=new HashMap();
							chatHistory.put("msgtitle","");
							chatHistory.put("qunname","");
							// In this branch the summary entry carries messageid "0" while the
							// chat row carries the server id.
							chatHistory.put("messageid","0");
							chatHistory.put("senderid",extras.getString("fid"));
							chatHistory.put("sendername",extras.getString("xingming"));
							chatHistory.put("type",type);
							chatHistory.put("senddate",Util.getCurrentTime());
							chatHistory.put("time",0+"");
							chatHistory.put("count","0");
							chatHistory.put("qunid","");
							chatHistory.put("mesgtype","点对点");
							chatHistory.put("mesread",message);
							storedMessages.add(chatHistory);
							FileOperation.saveMessageList(storedMessages, mymessageString);
							MyApplication.f().b(storedMessages);
							// The sent text is also written through MyMessageDAO as a
							// Mymessage_Bean. A failure there, including a non-numeric id, is only
							// logged and does not undo the file writes above.
							try{
								Mymessage_Bean mmbean=new Mymessage_Bean();
								mmbean.setMessageId(Integer.parseInt(messageId));
								mmbean.setMsgTitle("");
								mmbean.setSenderId(extras.getString("fid"));
								mmbean.setSenderName(extras.getString("xingming"));
								mmbean.setSendDate(Util.getCurrentTime());
								mmbean.setType("");
								mmbean.setTime("");
								mmbean.setMesgType("点对点");
								mmbean.setMessage(message);
								mmbean.setFileName("");
								mmbean.setQunId("");
								mmbean.setFileSize("");
								mmbean.setQunName("");
								MyMessageDAO mmDAO=new MyMessageDAO(this);
								mmDAO.saveMessage(mmbean, userId);
							}
							catch(Exception e){
								Log.e("Chatting_Activity", "save mmDAO exception "+e);
							}
						}
						else{
							messageList=new ArrayList();                  /*读取聊天记录信息*/
							messageList= FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
							if (messageList==null) {
								messageList=new ArrayList();
							}
							HashMap sentMessage=new HashMap();
							sentMessage.put("isA","true");           /*发送信息的isA为true*/
							sentMessage.put("Message",message);
							sentMessage.put("Date",Util.getCurrentTime());
							sentMessage.put("Senderid",loginName);
							sentMessage.put("Type",type);
							sentMessage.put("Time",0+"");
							sentMessage.put("Sign","N");
							sentMessage.put("Filename","");
							sentMessage.put("Filesize","");
							sentMessage.put("Fileid","");
							sentMessage.put("Filepath","");
							sentMessage.put("name",loginName);
							sentMessage.put("messageid",""+(++messageIdCounter));
							messageList.add(sentMessage);
							FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
						}
					}
				}
			}
			else {
				// Any type other than audio and text is handled as a Base64 image. The local copy
				// is decoded and saved under geren/, and the row's Message holds that file name
				// without extension, not the image data.
				String mesBack= HttpUtil.postMesRead("http://www.msgserver.example:8999/Gt!getSendMes;jsessionid="+sessionId+"?sender="+userId+"&receiver="+extras.getString("fid") +"&type=" + type +"&time=0", message);
				String status=mesBack.substring(mesBack.indexOf("<status>")+8,mesBack.indexOf("</status>"));
				String time1=Util.getCurrentTime();
				if(status.equals("0")){
					String messageId;
					try{
						messageId=mesBack.substring(mesBack.indexOf("<messageId>")+11,mesBack.indexOf("</messageId>"));
					}catch(Exception e){
						e.printStackTrace();
						messageId="";
					}
					Date dat1=new Date();
					SimpleDateFormat fmat1=new SimpleDateFormat("yyyyMMddHHmmss");
					// The yyyyMMddHHmmss stamp joins fid to form the file name, so two images to
					// the same friend within one second share a name.
					String imageIdString=fmat1.format(dat1);
					messageList= FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
					if (messageList==null) {
						messageList=new ArrayList();
					}
					
					HashMap sentMessage=new HashMap();
					sentMessage.put("isA","true");           /*发送信息的isA为true*/
					Conn.saveBitmap(Conn.decodeBase64ToBitmap(message),extras.getString("fid")+imageIdString+".jpg","geren/");
					sentMessage.put("Message",extras.getString("fid")+imageIdString);
					sentMessage.put("Date",Util.getCurrentTime());
					sentMessage.put("Senderid", userId);
					sentMessage.put("Type",type);
					sentMessage.put("Time",0+"");
					sentMessage.put("Sign","Y");
					sentMessage.put("Filename","");
					sentMessage.put("Filesize", "");
					sentMessage.put("Fileid","");
					sentMessage.put("Filepath", "");
					sentMessage.put("name",loginName);
					messageIdCounter=Utils.max(messageIdCounter, Integer.valueOf(messageId));
					sentMessage.put("messageid",messageId);
					messageList.add(sentMessage);
					FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
					final String mymessageString=userId+"mymessage";
					storedMessages=new ArrayList();
					storedMessages= FileOperation.getMessageList(mymessageString);
					if (storedMessages==null) {
						storedMessages=new ArrayList();
					}
					removeFriendChatMessages();
					HashMap chatHistory=new HashMap();
					chatHistory.put("msgtitle","");
					chatHistory.put("qunname","");
					chatHistory.put("messageid","0");
					chatHistory.put("senderid",extras.getString("fid"));
					chatHistory.put("sendername",extras.getString("xingming"));
					chatHistory.put("type",type);
					chatHistory.put("senddate",Util.getCurrentTime());
					chatHistory.put("time","0");
					chatHistory.put("count","0");
					chatHistory.put("qunid","");
					chatHistory.put("mesgtype","点对点");
					// The summary preview is empty for images, so the summary never holds image
					// data.
					chatHistory.put("mesread","");
					storedMessages.add(chatHistory);
					FileOperation.saveMessageList(storedMessages, mymessageString);
					MyApplication.f().b(storedMessages);
					if(type.equals("image/jpeg")){
						 Conn.renameTempImage(messageId+".JPEG", "geren/"); // the name the chat rows read
					}
				}
				else{
					messageList=new ArrayList();                  /*读取聊天记录信息*/
					messageList= FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
					if (messageList==null) {
						messageList=new ArrayList();
					}
					HashMap sentMessage=new HashMap();
					sentMessage.put("isA","true");           /*发送信息的isA为true*/
					// Here the file name uses time1 from Util.getCurrentTime, not the
					// yyyyMMddHHmmss stamp of the success path.
					Conn.saveBitmap(Conn.decodeBase64ToBitmap(message),extras.getString("fid")+time1+".jpg","geren/");
					sentMessage.put("Message",extras.getString("fid")+time1);
					sentMessage.put("Date",Util.getCurrentTime());
					sentMessage.put("Senderid",userId);
					sentMessage.put("Type",type);
					sentMessage.put("Time",0+"");
					sentMessage.put("Sign","N");
					sentMessage.put("Filename","");
					sentMessage.put("Filesize","");
					sentMessage.put("Fileid","");
					sentMessage.put("Filepath","");
					sentMessage.put("name",loginName);
					sentMessage.put("messageid",""+(++messageIdCounter));
					messageList.add(sentMessage);
					FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			messageList=new ArrayList();                  /*读取聊天记录信息*/
			messageList= FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
			String time1 = Util.getCurrentTime();
			if (messageList==null) {
				messageList=new ArrayList();
			}
			HashMap sentMessage=new HashMap();
			sentMessage.put("isA","true");           /*发送信息的isA为true*/
			if (type.equals("image/jpeg")) {
				try{
					Conn.saveBitmap(Conn.decodeBase64ToBitmap(message),extras.getString("fid")+time1+".jpg","geren/");
				}catch (Exception e1) {
					e1.printStackTrace();
				}
				sentMessage.put("Message",extras.getString("fid")+time1);
			}
			else{
				sentMessage.put("Message",message);
			}
			sentMessage.put("Date", time1);
			sentMessage.put("Senderid", userId);
			sentMessage.put("Type",type);
			sentMessage.put("Time",time+"");
			sentMessage.put("Sign","N");
			sentMessage.put("Filename","");
			sentMessage.put("Filesize", "");
			sentMessage.put("Fileid","");
			sentMessage.put("Filepath", "");
			sentMessage.put("name",loginName);
			messageIdCounter++;
			sentMessage.put("messageid",messageIdCounter+"");
			messageList.add(sentMessage);
			FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
		}
	}

	/**
	 * Only the page dots register the activity as their click listener, each tagged with its
	 * Integer page index in initPageIndicator; a view without such a tag would throw on the cast.
	 */
	@Override
	public void onClick(View v) {
		    // 根据点击的点来显示滚动到那个页面
		    int pos = (Integer) v.getTag();
		    selectPage(pos);
		    scrollLayout.snapToScreen(pos);
	}

	    /**
	     * 设置选中的page
	     */
	    private void selectPage(int page) {
	        // Indexes outside 0..pageCount-1 and the page already selected are ignored; otherwise
	        // the disabled mark moves from the old dot to the new one.
	        if (page < 0 || page > pageCount - 1 || currentPage == page) {
	            return;
	        }
	        pageDots[currentPage].setEnabled(true);
	        pageDots[page].setEnabled(false);
	        currentPage = page;
	    }
	    
	    /**
	     * Binds every view and listener. extras is read first because the title, the send check
	     * and the chat file name all use its "fid" and "xingming" values. The buttons keep their
	     * mode in contentDescription: faceButton holds "US" while the face panel is closed and
	     * "EN" while it is open; voiceButton holds "VOICE" in typing mode and "US" in hold-to-talk
	     * mode.
	     */
	    private void initViews(){
	    	
	    	extras=getIntent().getBundleExtra("data");
			faceGrid1=(GridView)findViewById(R.id.gridView1);
			faceGrid1.setSelector(new ColorDrawable(Color.TRANSPARENT));
			faceGrid2=(GridView)findViewById(R.id.gridView2);
			faceGrid2.setSelector(new ColorDrawable(Color.TRANSPARENT));
			faceGrid3=(GridView)findViewById(R.id.gridView3);
			faceGrid3.setSelector(new ColorDrawable(Color.TRANSPARENT));
			faceGrid4=(GridView)findViewById(R.id.gridView4);
			faceGrid4.setSelector(new ColorDrawable(Color.TRANSPARENT));
			faceGrid5=(GridView)findViewById(R.id.gridView5);
			faceGrid5.setSelector(new ColorDrawable(Color.TRANSPARENT));
			faceGrid6=(GridView)findViewById(R.id.gridView6);
			faceGrid6.setSelector(new ColorDrawable(Color.TRANSPARENT));
			faceGrid7=(GridView)findViewById(R.id.gridView7);
			faceGrid7.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Seven grid pages of faces; each page's click handler adds the counts of the earlier
			// pages to get a global face number.
			initFaceGrid1();
			initFaceGrid2();
			initFaceGrid3();
			initFaceGrid4();
			initFaceGrid5();
			initFaceGrid6();
			initFaceGrid7();
			initPageIndicator();
			loadingGif=(GifImageView)findViewById(R.id.imageluyin);
			loadingGif.setImageResource(R.drawable.a_03);
			helpButton=(Button)findViewById(R.id.imageButton_help);
			// Jumps to the last row; the null check covers taps before the first reload sets an
			// adapter.
			helpButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(messageListView.getAdapter()!=null){
						messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
					}
				}
			});
			titleText=(TextView)findViewById(R.id.Titletext);
			titleText.setText(extras.getString("xingming"));
			messageListView=(XListView)findViewById(R.id.listView1);
			inputEditText=(CustomEditText)findViewById(R.id.et_shuru);
			inputEditText.setMovementMethod(new ScrollingMovementMethod());
			functionLayout=(RelativeLayout)findViewById(R.id.Rel_gongneng);
			functionLayout.setVisibility(View.GONE);
			faceLayout=(RelativeLayout)findViewById(R.id.Rel_biaoqing);
			faceLayout.setVisibility(View.GONE);
			backButton=(Button)findViewById(R.id.imageButton_back);
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					draftText=inputEditText.getText().toString();
					// hasNewMessages is cleared before the extra sync, which sets it again from
					// its own result. The sync runs on its own thread and can still be running
					// after finish().
					if (hasNewMessages) {
						hasNewMessages=false;
						new Thread(){
							public void run(){
								syncNewestMessages();
							}
						}.start();
		    			Intent intent = new Intent();
		    			intent.setClass(GT_Chatting_Activity.this, com.zenvito.zy.function.more.MyInformationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // the messages the chat came from, not a second
		    			startActivity(intent);
					}
					else if (backPressed==1) {
		    			Intent intent = new Intent();
		    			intent.setClass(GT_Chatting_Activity.this, com.zenvito.zy.function.more.MyInformationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    			startActivity(intent);
					}
					// finish() runs on every path; the player is released afterwards.
					finish();
					if (soundPlayer!=null) {
						soundPlayer.release();
					}
				}
			});
			
			faceButton=(Button)findViewById(R.id.btn_biaoqing);
			faceButton.setOnClickListener(new View.OnClickListener() {
				        	
		        	@Override
		        	public void onClick(View arg0) {
		        		// Opening the face panel closes the function panel and shows send only
		        		// when the box has text. The closing path shows the keyboard and resets
		        		// the send and voice buttons on the UI thread.
		        		if(faceButton.getContentDescription().equals("US")){
							functionLayout.setVisibility(View.GONE);
							faceLayout.setVisibility(View.VISIBLE);
							messageListView.setSelection(messageListView.getAdapter().getCount() - 1); 
							faceButton.setBackgroundResource(R.drawable.sel_jianpan);
							faceButton.setVisibility(View.VISIBLE);
							plusButton.setVisibility(View.VISIBLE);
							voiceButton.setVisibility(View.VISIBLE);
							if (inputEditText.getText().toString().equals("")) {
							    sendButton.setVisibility(View.GONE);
							}
							else{
								sendButton.setVisibility(View.VISIBLE);
							}
							talkButton.setVisibility(View.GONE);
							sendButton.setClickable(true);
							faceButton.setContentDescription("EN");
		        		}
					    else{  
					    	faceButton.setContentDescription("US");
							functionLayout.setVisibility(View.GONE);
							faceLayout.setVisibility(View.GONE);
							messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
							InputMethodManager keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					        keyboard.showSoftInput(inputEditText, 0);
							faceButton.setBackgroundResource(R.drawable.sel_biaoqing);
							runOnUiThread(new Runnable() {
						        @Override
						        public void run() {
									if (inputEditText.getText().toString().equals("")) {
									    sendButton.setVisibility(View.GONE);
									}
									else{
									    sendButton.setVisibility(View.VISIBLE);
									}
									voiceButton.setVisibility(View.VISIBLE);
									talkButton.setVisibility(View.GONE);
									plusButton.setBackgroundResource(R.drawable.sel_jia);
									inputEditText.requestFocus();
						        }
						      });
					    }
		        	}
		        });
			plusButton=(Button)findViewById(R.id.btn_jia);
			plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    // The keyboard is hidden twice: hideKeyboard uses the edit box's window token and
			    // the next call uses the plus button's.
			    hideKeyboard();
			    inputEditText.clearFocus();
				InputMethodManager keyboard1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard1.hideSoftInputFromWindow(arg0.getWindowToken(), 0);				
				// Toggles the function panel. Opening it closes the face panel and sets faceButton
				// back to "US", so faceButton's next tap opens faces.
				if (functionLayout.getVisibility()==View.VISIBLE) {
					if (voiceButton.getContentDescription().equals("VOICE")){
						talkButton.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
					functionLayout.setVisibility(View.GONE);
					faceLayout.setVisibility(View.GONE);
					messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
					plusButton.setBackgroundResource(R.drawable.sel_jia);
					faceButton.setBackgroundResource(R.drawable.sel_biaoqing);
					
				}
				else{
					faceLayout.setVisibility(View.GONE);
					functionLayout.setVisibility(View.VISIBLE);
					messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
					plusButton.setBackgroundResource(R.drawable.sel_jianpan);
					faceButton.setBackgroundResource(R.drawable.sel_biaoqing);
		
					faceButton.setContentDescription("US");
				}
			}
			});
			voiceButton=(Button)findViewById(R.id.btn_luyin);
			voiceButton.setOnClickListener(new View.OnClickListener() {      	
		    	@Override
		    	public void onClick(View arg0) {
		    		// Entering talk mode shows the talk button, hides send, both panels and the
		    		// keyboard, and marks the button "US"; the next tap returns to typing mode
		    		// with "VOICE".
		    		if(voiceButton.getContentDescription().equals("VOICE")){
						voiceButton.setBackgroundResource(R.drawable.sel_jianpan);
						inputEditText.requestFocus();
						talkButton.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.GONE);
						functionLayout.setVisibility(View.GONE);
						faceLayout.setVisibility(View.GONE);
						messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
						plusButton.setBackgroundResource(R.drawable.sel_jia);
			        	hideKeyboard();
						InputMethodManager keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				        keyboard.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
						voiceButton.setContentDescription("US");
		    		}
		    		else{
				        voiceButton.setContentDescription("VOICE");
						voiceButton.setBackgroundResource(R.drawable.sel_yuyin);
				        if (inputEditText.getText().toString().equals("")) {
						    talkButton.setVisibility(View.GONE);
						    sendButton.setVisibility(View.VISIBLE);
						}
						else{
							talkButton.setVisibility(View.GONE);
							sendButton.setVisibility(View.VISIBLE);
						}
		    		}
		    	}
		    });
			imageButton=(Button)findViewById(R.id.btn_tupian); 
			imageButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
						// Gallery picks come back to onActivityResult with request code 2; camera
						// shots with code 1.
						Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 2);
		            }
		    });
			cameraButton=(Button)findViewById(R.id.btn_paizhao);
			cameraButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full-size picture to this path; run() reads the
						// same path when imageSource is -1.
						photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + 
								   "/woliao/head/" + "chuangsong.jpg"));
						intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
						startActivityForResult(intent, 1);
					} 
					catch (Exception e) {
						ActionUtil.showToast(GT_Chatting_Activity.this,"拍照程序尚未安装");
					}
			    }
			});
			fileButton=(Button)findViewById(R.id.btn_wenjian);
			fileButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	
					Intent intent = new Intent();
					intent.setClass(GT_Chatting_Activity.this, FileExplorer.class);
					startActivity(intent);
			    }
			});
			
			/*talkButton的事件处理*/
			talkButton=(Button)findViewById(R.id.btn_shuohua);
			// Hidden until voiceButton switches to talk mode.
			talkButton.setVisibility(View.GONE);
			talkButton.setLongClickable(true);
			/*发送消息的方式为长按talkButton*/
			talkButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					// Hold-to-talk: DOWN starts recording and notes startTime. UP stops a running
					// recording, notes endTime and sends the recorder's file as audio. MOVE outside
					// the button stops recording, which cancels the send on release.
					switch(event.getAction()){
		        	    case MotionEvent.ACTION_DOWN:
			        		try{
			        			// recording is set by hand after start; updateRecordingState and
			        			// the UP and MOVE branches read it to know whether a recording is
			        			// running.
			        			soundRecorder.start();
			        			soundRecorder.recording=true;
			        			updateRecordingState();
			        			startTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			        			loadingGif.setVisibility(View.VISIBLE);
				        		talkButton.setText("手指上滑取消录音"); 
			        		}catch(Exception e){
			        			ActionUtil.showToast(GT_Chatting_Activity.this,"录音失败");
			        		}break;  
			        	case MotionEvent.ACTION_UP:
			        		try{
			        			// A recording already stopped by sliding outside is not sent on
			        			// release.
			        			if (soundRecorder.recording==true) {
				        			soundRecorder.stop();
				        			soundRecorder.recording=false;
				        			endTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				        			updateRecordingState();
				        			talkButton.setText("按住说话"); 
				          			loadingGif.setVisibility(View.GONE);
				        			new Thread(){
				        				public void run(){
				        					try {
				        						File soundFile=new File(soundRecorder.getOutputPath());
				        						FileInputStream soundStream=new FileInputStream(soundFile);
				        						// The whole file is read into one array. read() is
				        						// called in a loop because one call may return fewer
				        						// bytes than asked, and the loop stops at end of
				        						// stream.
				        						byte[] soundData=new byte[(int)soundFile.length()];
				        						int read=0;
				        						while (read<soundData.length) {
				        							int count=soundStream.read(soundData, read, soundData.length-read);
				        							if (count<0) {
				        								break;
				        							}
				        							read+=count;
				        						}
				        						soundStream.close();
				        						String b64String=Base64.encodeToString(soundData, Base64.DEFAULT);
				        						// sendMessage runs on this worker thread; handler
				        						// what=2 afterwards reloads on the main thread even
				        						// when the file read failed.
				        						sendMessage(b64String,"audio/x-mei-aac");
				        					} catch (IOException e) {
				        						e.printStackTrace();
				        					}
				        					handler.sendEmptyMessage(2);
				        				}
				        			}.start() ;
			        			}
			        		}catch(Exception e){
			        			ActionUtil.showToast(GT_Chatting_Activity.this,"发送失败");
			        		}break;
					    case MotionEvent.ACTION_MOVE:
					    	try {
					    		// Leaving the button area stops the recording; coming back inside
					    		// starts a new one with a fresh startTime, so the sent duration
					    		// counts from the restart.
					    		if (isCancelled(arg0, event) == true) {
					    			if (soundRecorder.recording==true) {
						        		soundRecorder.stop();
						        		soundRecorder.recording=false;
						        		updateRecordingState();
						            }
					    			
					    			talkButton.setText("松开手指可取消发送");
					    		} 
					    		else {
					    			if (soundRecorder.recording==false) {
						        		soundRecorder.start();
						        		startTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						        		soundRecorder.recording=true;
						        		updateRecordingState();
						            }
					    			
					    			talkButton.setText("手指上滑取消录音");
					    		}
							} catch (Exception e) {
								ActionUtil.showToast(GT_Chatting_Activity.this,"录音失败");
							}break;
				    	}
		            // Returning false leaves the touch unconsumed for the button's own handling.
		            return false;
				}
				// Example: on a 200 by 80 button, touches at (-5, 40) or (100, 90) count as
				// outside, while (100, 40) is inside.
				public boolean isCancelled(View view, MotionEvent event) {              
						                
				    if (event.getX() < 0             
				            || event.getY() < 0              
				            || event.getX() > view.getWidth()              
				            || event.getY() > view.getHeight()) {                  
				        return true;              
				    }              
				    return false;      
				} 
			});
			
			/*发送按钮的事件处理*/
		    sendButton=(Button)findViewById(R.id.btn_send);
		    sendButton.setVisibility(View.GONE);
		    sendButton.setOnClickListener(new View.OnClickListener() {       	
		    	@Override
		    	public void onClick(View arg0) {
		    		// A fid of "0" disables the send button instead of sending.
		    		if (extras.getString("fid").trim().equals("0")) {
						sendButton.setClickable(false);
		    		}
		    		else{
		    			draftText=inputEditText.getText().toString();
		    			final String text=draftText;
		    			new Thread(){
		    				public void run(){
		    					try {
		    						sendMessage(text,"text/plain");
								} catch (Exception e) {
									e.printStackTrace();
								}
		    					handler.sendEmptyMessage(2);
		    				}
		    			}.start();
		    			// what=1 clears the box without waiting for the send; the worker's later
		    			// what=2 reloads the list.
		    			final Message msg=new Message();
						msg.what=1;
						handler.sendMessage(msg);
		    		}
		    	}
		    });
		    /*输入框(inputEditText)内容发生变化时操作*/
			inputEditText.addTextChangedListener(new TextWatcher(){ 
			    @Override
			    public void afterTextChanged(Editable arg0) { 
			        if (inputEditText.getText().toString().equals("")) {
						talkButton.setVisibility(View.GONE);
			        	sendButton.setVisibility(View.VISIBLE);
			        }else{
			        	sendButton.setVisibility(View.VISIBLE);
			        	talkButton.setVisibility(View.GONE); 
			        }
			    }
			    @Override
			    public void beforeTextChanged(CharSequence arg0, int arg1,
			            int arg2, int arg3) {
			    }
			    @Override
			    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
			            int arg3) {
		        	// Every edit shows send and hides talk.
		        	sendButton.setVisibility(View.VISIBLE);
		        	talkButton.setVisibility(View.GONE); 
			    }	      
			});
			         
			inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {  
		        public void onFocusChange(View view, boolean hasFocus) { 
		        	// Losing focus hides both send and talk; gaining it closes both panels, shows
		        	// send only if there is text, and scrolls to the last row.
		        	if (!hasFocus){
			        	sendButton.setVisibility(View.GONE);
			        	talkButton.setVisibility(View.GONE);
			        	plusButton.setVisibility(View.VISIBLE);
			        	voiceButton.setVisibility(View.VISIBLE);
			        	faceButton.setBackgroundResource(R.drawable.sel_biaoqing);
		        	}else {
			        	if (inputEditText.getText().toString().equals("")){
				        	sendButton.setVisibility(View.GONE);
		        		}else { 
				        	sendButton.setVisibility(View.VISIBLE);
		        		}
			        	plusButton.setBackgroundResource(R.drawable.sel_jia);
			        	faceButton.setBackgroundResource(R.drawable.sel_biaoqing);
			        	voiceButton.setVisibility(View.VISIBLE);
			        	talkButton.setVisibility(View.GONE);
			        	functionLayout.setVisibility(View.GONE);
			        	faceLayout.setVisibility(View.GONE);
			        	messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
			        }
		    	}        
			});
			inputEditText.setOnClickListener(new View.OnClickListener() {        
		        @Override
		    	public void onClick(View arg0) {
				    // A tap on the box closes both panels, sets send by whether there is text and
				    // shows the keyboard.
				    if (messageListView.getAdapter()!=null) {
						messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
					}
					faceButton.setBackgroundResource(R.drawable.sel_biaoqing);
					faceLayout.setVisibility(View.GONE);
					functionLayout.setVisibility(View.GONE);	
			        if (inputEditText.getText().toString().equals("")) {
					    sendButton.setVisibility(View.GONE);
					}
					else {	
						sendButton.setVisibility(View.VISIBLE);
					}
					talkButton.setVisibility(View.GONE);
		        	plusButton.setBackgroundResource(R.drawable.sel_jia);
				    InputMethodManager keyboard2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					keyboard2.showSoftInput(arg0, 0);
		    	}
		    });
	    }
		/**
		 * Ends both the pull-down and load-more indicators after a pull-triggered reload or a
		 * pull-down.
		 */
		private void resetXListState() {
	        messageListView.stopRefresh();
	        messageListView.stopLoadMore();
	    }
		/*隐藏键盘*/
		final void hideKeyboard()
		{
			InputMethodManager keyboard = (InputMethodManager)
			getSystemService(Context.INPUT_METHOD_SERVICE);
	        keyboard.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
		/*同步最新消息*/
		final synchronized void syncNewestMessages(){
			try{
				HashMap<String, HashMap> chatHistory1=new HashMap<String, HashMap>();
				int count;
				final String mymessageString1=userId+"mymessage";
				storedMessages=new ArrayList();
				storedMessages= FileOperation.getMessageList(mymessageString1);
				if (storedMessages==null) {
					storedMessages=new ArrayList();
				}
				// Later entries with the same key replace earlier ones. Entries whose mesgtype
				// matches none of the five values are not put in the map, so they drop out when
				// the summary list is rebuilt below.
				for (int i = 0; i < storedMessages.size(); i++) {
					if (((String)((HashMap)storedMessages.get(i)).get("mesgtype")).equals("点对点")) {
						chatHistory1.put("geren"+((String)((HashMap)storedMessages.get(i)).get("senderid")), (HashMap)storedMessages.get(i));
					}
					else if (((String)((HashMap)storedMessages.get(i)).get("mesgtype")).equals("群消息")) {
						chatHistory1.put("qun"+((String)((HashMap)storedMessages.get(i)).get("qunid")), (HashMap)storedMessages.get(i));
					}
					else if (((String)((HashMap)storedMessages.get(i)).get("mesgtype")).equals("公众账号")) {
						chatHistory1.put("gz"+((String)((HashMap)storedMessages.get(i)).get("senderid")), (HashMap)storedMessages.get(i));
					}
					else if (((String)((HashMap)storedMessages.get(i)).get("mesgtype")).equals("新闻消息")) {
						chatHistory1.put("xw", (HashMap)storedMessages.get(i));
					}
					else if (((String)((HashMap)storedMessages.get(i)).get("mesgtype")).equals("验证消息")) {
						chatHistory1.put("yzxx", (HashMap)storedMessages.get(i));
					}
				}
				// The friend list is fetched only while friendsLoaded is 0.
				if (friendsLoaded==0) {
					String url3=MYURL.friendListUrl+";jsessionid="+sessionId+"?yhid="+ userId;  //全部好友列表方法        		
		        	friendList=new ArrayList();				        	
		        	friendList=GT_FriendList_XML.parseFriends(GT_Chatting_Activity.this,url3);
				}
	        	// friendLevel ends as the level of the last friend whose id equals fid; a
	        	// non-numeric fid makes parseInt throw and stops the sync here.
	        	int tempId=Integer.parseInt(extras.getString("fid"));
	        	for (int i = 0; i < friendList.size(); i++) {
	        		if (((GT_FriendList_Bean)friendList.get(i)).getFriendId()==tempId) {
						friendLevel=((GT_FriendList_Bean)friendList.get(i)).getFriendLevel();
					}
				}					
	        	ArrayList messages=new ArrayList();
	        	messages=MyMessage_XML.parseMessages(GT_Chatting_Activity.this, "http://www.msgserver.example:8999/Gt!getNewestDdMesgEx;jsessionid="+sessionId+"?uid="+userId);
	        	if (messages==null) {
	        		messages=new ArrayList();
				}
	            // Sorting by ascending id appends messages to the files in id order and lets a
	            // later message of the same conversation replace an earlier one in the summary
	            // map.
	            Collections.sort(messages, new Comparator<Mymessage_Bean>(){  
	                @Override  
	                public int compare(Mymessage_Bean o1, Mymessage_Bean o2) {  
	                    if(o1.getMessageId()>o2.getMessageId()){
	    		            return 1;
	    				}
	    				else if(o1.getMessageId()==o2.getMessageId()){
	    					return 0;
	    				}
	    				else {
	    					return -1;
	    				}
	                }  
	            }); 
				for (int i = 0; i < messages.size(); i++) {
					Mymessage_Bean mmb=new Mymessage_Bean();
					mmb=(Mymessage_Bean)messages.get(i); 
					String messageTypeString=mmb.getMesgType();
					if (messageTypeString.equals("群消息")) {
						// Each message joins the history of its own group or sender, read from its file.
		            		groupMessageList=FileOperation.loadGroupChatting(userId+mmb.getQunId());
						if (groupMessageList==null) {
							groupMessageList=new ArrayList();
						}
						HashMap hashMap3=new HashMap();
						hashMap3.put("name",mmb.getSenderName());
						if (mmb.getType().equals("image/jpeg")) {
							// Group images are saved under qun/ as qunId+sendDate+".jpg"; the row
							// stores that name without extension.
							Conn.saveBitmap(Conn.decodeBase64ToBitmap(mmb.getMessage()), mmb.getQunId()+mmb.getSendDate()+".jpg", "qun/");
							hashMap3.put("Message",mmb.getQunId()+mmb.getSendDate());
						}
						else{
							hashMap3.put("Message",mmb.getMessage());
						}
						hashMap3.put("Date",mmb.getSendDate());
						hashMap3.put("Senderid",mmb.getSenderId());
						hashMap3.put("Type",mmb.getType());
						hashMap3.put("Time",mmb.getExtra());
						hashMap3.put("Sign","Y");
						groupMessageList.add(hashMap3);
						FileOperation.saveGroupChatting(groupMessageList, userId+mmb.getQunId());
					}
					else if (messageTypeString.equals("点对点")) {
							String filePathString1=userId+"_"+mmb.getSenderId();
							messageList=FileOperation.loadChatList(filePathString1);
						if (messageList==null) {
							messageList=new ArrayList();
						}
						HashMap hashMap2=new HashMap<String, Object>();
						hashMap2.put("name",mmb.getSenderName());
						hashMap2.put("Date",mmb.getSendDate());
						hashMap2.put("Senderid",mmb.getSenderId());
						// An empty image body is not saved; either way the row's Message is
						// senderId+sendDate, the file name without extension.
						if (mmb.getType().equals("image/jpeg")) {
							try {
								String mesg=mmb.getMessage();
								if (mesg!=null&&mesg.trim().length()!=0) {
									Conn.saveBitmap(Conn.decodeBase64ToBitmap(mesg), mmb.getSenderId()+mmb.getSendDate()+".jpg", "geren/");
								}
							} 
							catch (Exception e3) {
								e3.printStackTrace();
							}
							mmb.setMessage(" ");
							hashMap2.put("Message",mmb.getSenderId()+mmb.getSendDate());
						}
						else{
							hashMap2.put("Message",mmb.getMessage());
						}
						hashMap2.put("Type",mmb.getType());
						hashMap2.put("Time",mmb.getExtra());
						hashMap2.put("Sign","Y");
						hashMap2.put("Filename",mmb.getFileName());
						hashMap2.put("Filesize", mmb.getFileSize());
						hashMap2.put("Fileid",mmb.getFileId());
						hashMap2.put("Filepath", "n");
						// Raising the counter to each fetched id keeps later local ids above
						// received ones.
						messageIdCounter=Utils.max(messageIdCounter, mmb.getMessageId());
						hashMap2.put("messageid",""+mmb.getMessageId());
						messageList.add(hashMap2);
						FileOperation.saveChatList(messageList, userId+"_"+mmb.getSenderId());
					}
					else if (messageTypeString.equals("验证消息")) {}
					// Image and audio bodies are blanked on the bean itself, which is the same
					// object passed to the summary and to saveMessages, so neither stores the
					// Base64 payload.
					try{
						String imString=mmb.getType();
						if (imString.equals("image/jpeg")) {
							mmb.setMessage("");
						}
						String audioString=mmb.getType();
						if (audioString.equals("audio/x-mei-aac")) {
							mmb.setMessage("");
						}
					}catch(Exception e){
						
					}	        			        		
					messageTypeString=mmb.getMesgType();
					String hashMapMark;
					// Counts build on the count already in the map, which this loop also updates,
					// so several new messages in one conversation add up. Example: "geren42" holds
					// count "2" and two messages from 42 arrive while chatting with someone else:
					// 3, then 4. Messages from the friend of this open chat set the count to 0.
					if (messageTypeString.equals("群消息")) {
						hashMapMark="qun"+mmb.getQunId();
						if (chatHistory1.containsKey(hashMapMark)) {
							count=Integer.parseInt((String)(chatHistory1.get(hashMapMark)).get("count"))+1;
						}
						else{
							count=1;
						}
					}
					else if (messageTypeString.equals("点对点")) {
						hashMapMark="geren"+mmb.getSenderId();
						if (friendId.equals(mmb.getSenderId())) {
							count=0;
						}
						else if (chatHistory1.containsKey(hashMapMark)) {
							count=Integer.parseInt((String)(chatHistory1.get(hashMapMark)).get("count"))+1;
						}
						else{
							count=1;
						}
					}
					else if (!messageTypeString.equals("验证消息")&&!messageTypeString.equals("群验证消息")) {
						count=0;
						hashMapMark="xw";
					}
					else if (chatHistory1.containsKey("yzxx")) {
						count=Integer.parseInt((String)(chatHistory1.get("yzxx")).get("count"))+1;
						hashMapMark="yzxx";
						messageTypeString="验证消息";
					}
					else{
						messageTypeString="验证消息";
						hashMapMark="yzxx";
						count=1;
					}
					HashMap hashMap1=new HashMap();
					hashMap1.put("msgtitle",mmb.getMsgTitle());
					hashMap1.put("qunname",mmb.getQunName());
					hashMap1.put("messageid",mmb.getMessageId()+"");
					hashMap1.put("senderid",mmb.getSenderId());
					hashMap1.put("sendername",mmb.getSenderName());
					hashMap1.put("type",mmb.getType());
					hashMap1.put("senddate",mmb.getSendDate());
					hashMap1.put("time",mmb.getTime());
					hashMap1.put("count",count+"");
					hashMap1.put("qunid",mmb.getQunId());
					hashMap1.put("mesgtype",messageTypeString);
					hashMap1.put("mesread",mmb.getMessage());
					// Putting the entry under its key makes the newest message the summary for
					// that conversation.
					chatHistory1.put(hashMapMark, hashMap1);
				}
				// Every fetched bean is stored in the database, with image and audio bodies
				// already blanked.
				MyMessageDAO mmDAO=new MyMessageDAO(this);
				mmDAO.saveMessages(messages, userId);
		    	// The summary list is rebuilt from the map values in HashMap iteration order, not
		    	// the file's earlier order.
		    	storedMessages=new ArrayList();
		    	for (String key : chatHistory1.keySet()) {
		    		HashMap entry=new HashMap();
		    		entry=chatHistory1.get(key);
		    		storedMessages.add(entry); 
				}
				FileOperation.saveMessageList(storedMessages, mymessageString1);
				MyApplication.f().b(storedMessages);
				if (messages.size()>0) {
					hasNewMessages=true;
				}
				else{
					hasNewMessages=false;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}	
		}
		/**
		 * Each call starts its own thread running this activity's run(), which reads imageSource
		 * and imageFile set just before.
		 */
		private void startUploadThread()
		{
			new Thread(this).start();
		}
		/**
		 * Formats the current time with three spaces between date and time and the 12-hour hour
		 * field hh.
		 */
		final String currentTimeString()
		{
			return new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss").format(new Date());
		}
		/**
		 * Removes summary entries that are point-to-point with the open friend as senderid, saving
		 * the list after each removal, and reports whether any was removed. The caller then adds
		 * the new entry for this friend. storedMessages must already be loaded, or the loop
		 * throws.
		 */
		private Boolean removeFriendChatMessages(){
			final String mymessageString=userId+"mymessage";
			Boolean result=false;
			for (int i = 0; i < storedMessages.size(); i++) {
				if (((String)((HashMap)storedMessages.get(i)).get("mesgtype")).equals("点对点")
					&&extras.getString("fid").equals(((HashMap)storedMessages.get(i)).get("senderid"))) {
					storedMessages.remove(i);
					FileOperation.saveMessageList(storedMessages, mymessageString);
					MyApplication.f().b(storedMessages);
					result=true;
				}
			} 
			return result;
		}
		/*初始化表情和功能的页面指示器*/
		private void initPageIndicator() {
			try{
			// Pairs each page of the scroll layout with the dot at the same index in llayout, so
			// llayout needs at least as many children as there are pages; a shortfall throws and
			// is only printed.
			scrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.llayout);
			pageCount = scrollLayout.getChildCount();
			pageDots = new ImageView[pageCount];
			for (int i = 0; i < pageCount; i++) {
				pageDots[i] = (ImageView) linearLayout.getChildAt(i);
				pageDots[i].setEnabled(true);
				pageDots[i].setOnClickListener(this);
				pageDots[i].setTag(i);
			}		
			currentPage = 0;
			// Page 0 starts selected; selectPage later moves the disabled mark.
			pageDots[currentPage].setEnabled(false);
			scrollLayout.setOnViewChangeListener(this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	
		/*初始化表情1 */
		private void initFaceGrid1(){
			// Page one maps positions 0 to 34 straight to f000..f034. A tap appends the face name
			// as text carrying an ImageSpan of the tapped cell's drawable sized to one line of the
			// edit box, so the box shows the picture while the sent text holds the name.
			List listItem=new ArrayList();
			int []face={R.drawable.f000,R.drawable.f001,R.drawable.f002,
					    R.drawable.f003,R.drawable.f004,R.drawable.f005,
					    R.drawable.f006,R.drawable.f007,R.drawable.f008,
					    R.drawable.f009,R.drawable.f010,R.drawable.f011,
					    R.drawable.f012,R.drawable.f013,R.drawable.f014,
					    R.drawable.f015,R.drawable.f016,R.drawable.f017,
					    R.drawable.f018,R.drawable.f019,R.drawable.f020,
					    R.drawable.f021,R.drawable.f022,R.drawable.f023,
					    R.drawable.f024,R.drawable.f025,R.drawable.f026,
					    R.drawable.f027,R.drawable.f028,R.drawable.f029,
					    R.drawable.f030,R.drawable.f031,R.drawable.f032,
					    R.drawable.f033,R.drawable.f034};
			for (int i = 0; i < face.length; i++) {
				Map listItem1=new HashMap();
				listItem1.put("image", face[i]);
				listItem.add(listItem1);
			}
	        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,listItem,R.layout.gridview_item,
	                                                         new String[] {"image"},new int[] {R.id.imageView991});  
			faceGrid1.setAdapter(mSimpleAdapter);
			faceGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				 final Drawable faceImage=((ImageView)view.findViewById(R.id.imageView991)).getDrawable();
     	         String markString=faceResourceName(arg2);
		         final SpannableString spanString = new SpannableString(markString);
		         //textView.getLineHeight()获取对应行内容的行高
		         int imageHeight = inputEditText.getLineHeight();
		         int imageWidth = inputEditText.getLineHeight();
		         faceImage.setBounds(0, 0,  
		        		 imageWidth, imageHeight);
		         ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
		         spanString.setSpan(span, 0, spanString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		         inputEditText.append(spanString);
			}
	    });
		}

		/*初始化表情2 */
		private void initFaceGrid2(){
			// Page two: its click handler adds faceCounts1.length (35), so position 0 gives
			// "f035".
			List listItem=new ArrayList();
			int []face={R.drawable.f035,R.drawable.f036,R.drawable.f037,
					    R.drawable.f038,R.drawable.f039,R.drawable.f040,
					    R.drawable.f041,R.drawable.f042,R.drawable.f043,
					    R.drawable.f044,R.drawable.f045,R.drawable.f046,
					    R.drawable.f047,R.drawable.f048,R.drawable.f049,
					    R.drawable.f050,R.drawable.f051,R.drawable.f052,
					    R.drawable.f053,R.drawable.f054,R.drawable.f055,
					    R.drawable.f056,R.drawable.f057,R.drawable.f058,
					    R.drawable.f059,R.drawable.f060,R.drawable.f061,
					    R.drawable.f062,R.drawable.f063,R.drawable.f064,
					    R.drawable.f065,R.drawable.f066,R.drawable.f067,
					    R.drawable.f068,R.drawable.f069};
			for (int i = 0; i < face.length; i++) {
				int j=faceCounts1.length+i;
				Map listItem1=new HashMap();
				listItem1.put("image", face[i]);
				listItem.add(listItem1);
			}
	        SimpleAdapter mSimpleAdapter2 = new SimpleAdapter(this,listItem,R.layout.gridview_item,
	                                                          new String[] {"image"},new int[] {R.id.imageView991} ); 	
			faceGrid2.setAdapter(mSimpleAdapter2);
			faceGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				 int j=faceCounts1.length;
				 final Drawable faceImage=((ImageView)view.findViewById(R.id.imageView991)).getDrawable();
				 // Example: position 4 becomes 39, giving "f039".
				 arg2+=j;
     	         String markString=faceResourceName(arg2);
		         final SpannableString spanString = new SpannableString(markString);
		         //textView.getLineHeight()获取对应行内容的行高
		         int imageHeight = inputEditText.getLineHeight();
		         int imageWidth = inputEditText.getLineHeight();
		         faceImage.setBounds(0, 0,  
		        		 imageWidth, imageHeight);
		         ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
		         spanString.setSpan(span, 0, spanString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		         inputEditText.append(spanString);	
				}
			});
		}

		/*初始化表情3 */
		private void initFaceGrid3(){
			// Page three: offset 70 from the first two pages.
			List listItem=new ArrayList();
			int []face={R.drawable.f070,R.drawable.f071,R.drawable.f072,
					    R.drawable.f073,R.drawable.f074,R.drawable.f075,
					    R.drawable.f076,R.drawable.f077,R.drawable.f078,
					    R.drawable.f079,R.drawable.f080,R.drawable.f081,
					    R.drawable.f082,R.drawable.f083,R.drawable.f084,
					    R.drawable.f085,R.drawable.f086,R.drawable.f087,
					    R.drawable.f088,R.drawable.f089,R.drawable.f090,
					    R.drawable.f091,R.drawable.f092,R.drawable.f093,
					    R.drawable.f094,R.drawable.f095,R.drawable.f096,
					    R.drawable.f097,R.drawable.f098,R.drawable.f099,
					    R.drawable.f100,R.drawable.f101,R.drawable.f102,
					    R.drawable.f103,R.drawable.f104};
			for (int i = 0; i < face.length; i++) {
				int j=faceCounts1.length+i+faceCounts2.length;
				Map listItem1=new HashMap();
				listItem1.put("image", face[i]);
				listItem.add(listItem1);
			}
	        SimpleAdapter mSimpleAdapter2 = new SimpleAdapter(this,listItem,R.layout.gridview_item,
	                                                          new String[] {"image"},new int[] {R.id.imageView991} ); 
			faceGrid3.setAdapter(mSimpleAdapter2);
			faceGrid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			 public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
			 int j=faceCounts1.length+faceCounts2.length;
			 final Drawable faceImage=((ImageView)view.findViewById(R.id.imageView991)).getDrawable();
			 // Example: position 30 becomes 100, giving "f100", the first three-digit name with no
			 // zero pad.
			 arg2+=j;
	         String markString=faceResourceName(arg2);
	         final SpannableString spanString = new SpannableString(markString);
	         //textView.getLineHeight()获取对应行内容的行高
	         int imageHeight = inputEditText.getLineHeight();
	         int imageWidth = inputEditText.getLineHeight();
	         faceImage.setBounds(0, 0,  
	        		 imageWidth, imageHeight);
	         ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
	         spanString.setSpan(span, 0, spanString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	         inputEditText.append(spanString);	
				}
			});
		}

		/*初始化表情4 */
		private void initFaceGrid4(){
			// Page four: offset 105 from the first three pages.
			List listItem=new ArrayList();
			int []face={R.drawable.f105,R.drawable.f106,R.drawable.f107,
					    R.drawable.f108,R.drawable.f109,R.drawable.f110,
					    R.drawable.f111,R.drawable.f112,R.drawable.f113,
					    R.drawable.f114,R.drawable.f115,R.drawable.f116,
					    R.drawable.f117,R.drawable.f118,R.drawable.f119,
					    R.drawable.f120,R.drawable.f121,R.drawable.f122,
					    R.drawable.f123,R.drawable.f124,R.drawable.f125,
					    R.drawable.f126,R.drawable.f127,R.drawable.f128,
					    R.drawable.f129,R.drawable.f130,R.drawable.f131,
					    R.drawable.f132,R.drawable.f133,R.drawable.f134,
					    R.drawable.f135,R.drawable.f136,R.drawable.f137,
					    R.drawable.f138,R.drawable.f139};
			for (int i = 0; i < face.length; i++) {
				int j=faceCounts1.length+i+faceCounts2.length+faceCounts3.length;
				Map listItem1=new HashMap();
				listItem1.put("image", face[i]);
				listItem.add(listItem1);
			}
	        SimpleAdapter mSimpleAdapter2 = new SimpleAdapter(this,listItem,R.layout.gridview_item,
	                                                          new String[] {"image"},new int[] {R.id.imageView991} ); 
			faceGrid4.setAdapter(mSimpleAdapter2);
			faceGrid4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
				    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
					 int j=faceCounts1.length+faceCounts2.length+faceCounts3.length;
	     	         final Drawable faceImage=((ImageView)view.findViewById(R.id.imageView991)).getDrawable();
	    			 arg2+=j;
		             String markString=faceResourceName(arg2);
			         final SpannableString spanString = new SpannableString(markString);
			         //textView.getLineHeight()获取对应行内容的行高
			         int imageHeight = inputEditText.getLineHeight();
			         int imageWidth = inputEditText.getLineHeight();
			         faceImage.setBounds(0, 0,  
			        		 imageWidth, imageHeight);
			         ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
			         spanString.setSpan(span, 0, spanString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			         inputEditText.append(spanString);						
				}
			});
		}

		/*初始化表情5 */
		private void initFaceGrid5(){
			// Page five: offset 140 from the first four pages.
			List listItem=new ArrayList();
			int []face={R.drawable.f140,R.drawable.f141,R.drawable.f142,
					    R.drawable.f143,R.drawable.f144,R.drawable.f145,
					    R.drawable.f146,R.drawable.f147,R.drawable.f148,
					    R.drawable.f149,R.drawable.f150,R.drawable.f151,
					    R.drawable.f152,R.drawable.f153,R.drawable.f154,
					    R.drawable.f155,R.drawable.f156,R.drawable.f157,
					    R.drawable.f158,R.drawable.f159,R.drawable.f160,
					    R.drawable.f161,R.drawable.f162,R.drawable.f163,
					    R.drawable.f164,R.drawable.f165,R.drawable.f166,
					    R.drawable.f167,R.drawable.f168,R.drawable.f169,
					    R.drawable.f170,R.drawable.f171,R.drawable.f172,
					    R.drawable.f173,R.drawable.f174};
			for (int i = 0; i < face.length; i++) {
				int j=faceCounts1.length+i+faceCounts2.length+faceCounts3.length+faceCounts4.length;
				Map listItem1=new HashMap();
				listItem1.put("image", face[i]);
				listItem.add(listItem1);
			}
	        SimpleAdapter mSimpleAdapter2 = new SimpleAdapter(this,listItem,R.layout.gridview_item,
                    new String[] {"image"},new int[] {R.id.imageView991} ); 
			faceGrid5.setAdapter(mSimpleAdapter2);
			faceGrid5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				 int j=faceCounts1.length+faceCounts2.length+faceCounts3.length+faceCounts4.length;
				 final Drawable faceImage=((ImageView)view.findViewById(R.id.imageView991)).getDrawable();
			     arg2+=j;
			     String markString=faceResourceName(arg2);
			     final SpannableString spanString = new SpannableString(markString);
			     //textView.getLineHeight()获取对应行内容的行高
			     int imageHeight = inputEditText.getLineHeight();
			     int imageWidth = inputEditText.getLineHeight();
			     faceImage.setBounds(0, 0,  
			    		 imageWidth, imageHeight);
			     ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
			     spanString.setSpan(span, 0, spanString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			     inputEditText.append(spanString);	
				}
			});
		}

		/*初始化表情6 */
		private void initFaceGrid6(){
			// Page six: offset 175 from the first five pages.
			List listItem=new ArrayList();
			int []face={R.drawable.f175,R.drawable.f176,R.drawable.f177,
					    R.drawable.f178,R.drawable.f179,R.drawable.f180,
					    R.drawable.f181,R.drawable.f182,R.drawable.f183,
					    R.drawable.f184,R.drawable.f185,R.drawable.f186,
					    R.drawable.f187,R.drawable.f188,R.drawable.f189,
					    R.drawable.f190,R.drawable.f191,R.drawable.f192,
					    R.drawable.f193,R.drawable.f194,R.drawable.f195,
					    R.drawable.f196,R.drawable.f197,R.drawable.f198,
					    R.drawable.f199,R.drawable.f200,R.drawable.f201,
					    R.drawable.f202,R.drawable.f203,R.drawable.f204,
					    R.drawable.f205,R.drawable.f206,R.drawable.f207,
					    R.drawable.f208,R.drawable.f209};
			for (int i = 0; i < face.length; i++) {
				int j=faceCounts1.length+i+faceCounts2.length+faceCounts3.length+faceCounts4.length+faceCounts5.length;
				Map listItem1=new HashMap();
				listItem1.put("image", face[i]);
				listItem.add(listItem1);
			}
	        SimpleAdapter mSimpleAdapter2 = new SimpleAdapter(this,listItem,R.layout.gridview_item,
	                                                          new String[] {"image"},new int[] {R.id.imageView991} ); 
			faceGrid6.setAdapter(mSimpleAdapter2);
			faceGrid6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
				    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
					 int j=faceCounts1.length+faceCounts2.length+faceCounts3.length+faceCounts4.length+faceCounts5.length;
					 final Drawable faceImage=((ImageView)view.findViewById(R.id.imageView991)).getDrawable();
				     arg2+=j;
				     String markString=faceResourceName(arg2);
				     final SpannableString spanString = new SpannableString(markString);
				     //textView.getLineHeight()获取对应行内容的行高
				     int imageHeight = inputEditText.getLineHeight();
				     int imageWidth = inputEditText.getLineHeight();
				     faceImage.setBounds(0, 0,  
				    		 imageWidth, imageHeight);
				     ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
				     spanString.setSpan(span, 0, spanString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				     inputEditText.append(spanString);	
				 }
			});
		}

		/*初始化表情7 */
		private void initFaceGrid7(){
			// Page seven holds 33 faces at offset 210, so its last position 32 gives 242, "f242".
			List listItem=new ArrayList();
			int []face={R.drawable.f210,R.drawable.f211,R.drawable.f212,
					    R.drawable.f213,R.drawable.f214,R.drawable.f215,
					    R.drawable.f216,R.drawable.f217,R.drawable.f218,
					    R.drawable.f219,R.drawable.f220,R.drawable.f221,
					    R.drawable.f222,R.drawable.f223,R.drawable.f224,
					    R.drawable.f225,R.drawable.f226,R.drawable.f227,
					    R.drawable.f228,R.drawable.f229,R.drawable.f230,
					    R.drawable.f231,R.drawable.f232,R.drawable.f233,
					    R.drawable.f234,R.drawable.f235,R.drawable.f236,
					    R.drawable.f237,R.drawable.f238,R.drawable.f239,
					    R.drawable.f240,R.drawable.f241,R.drawable.f242};
			for (int i = 0; i < face.length; i++) {
				int j=faceCounts1.length+i+faceCounts2.length+faceCounts3.length+faceCounts4.length+faceCounts5.length+faceCounts6.length;
				Map listItem1=new HashMap();
				listItem1.put("image", face[i]);
				listItem.add(listItem1);
			}
	        SimpleAdapter mSimpleAdapter2 = new SimpleAdapter(this,listItem,R.layout.gridview_item,
	                                                          new String[] {"image"},new int[] {R.id.imageView991} ); 
			faceGrid7.setAdapter(mSimpleAdapter2);
			faceGrid7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				int j=faceCounts1.length+faceCounts2.length+faceCounts3.length+faceCounts4.length+faceCounts5.length+faceCounts6.length;
	     	         final Drawable faceImage=((ImageView)view.findViewById(R.id.imageView991)).getDrawable();
       	         arg2+=j;
       	         String markString=faceResourceName(arg2);
       	         final SpannableString spanString = new SpannableString(markString);
       	         //textView.getLineHeight()获取对应行内容的行高
       	         int imageHeight = inputEditText.getLineHeight();
       	         int imageWidth = inputEditText.getLineHeight();
       	         faceImage.setBounds(0, 0,  
       	        		 imageWidth, imageHeight);
       	         ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
       	         spanString.setSpan(span, 0, spanString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       	         inputEditText.append(spanString);						
			}
	        });
		}
		
		/*根据URL从网上下载图片的方法*/
        public Bitmap downloadBitmap(String url) {  
            // Opens the URL and decodes the whole response as a bitmap on the calling thread;
            // Android refuses network access on the main thread, so callers must run it elsewhere.
            // Any exception or out-of-memory error returns null.
            try {
            	URL url1 = new URL(url);
            	HttpURLConnection connection = (HttpURLConnection) url1  
                        .openConnection();  
				Bitmap bitmap = BitmapFactory.decodeStream(connection
						.getInputStream());
				return bitmap;
				
			}
            catch (Exception e) {
                e.printStackTrace();  
                return null;                                                                              
			}
            catch (OutOfMemoryError e3) {
				e3.printStackTrace();
				return null;
			}
        }
      
		public void reloadChatMessages(){
			// Rebuilds the visible list from the chat file: takes the last pageSize rows, turns
			// each into a MessageModel, drops repeated message ids, sorts by id and sets a new
			// adapter. It must run on the main thread because it replaces the adapter and
			// listeners. Example: 45 rows with pageSize 30 start at index 15 and show rows 15 to
			// 44.
			try{
				displayMessages.clear();
				ArrayList messageList =FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
				int startIndex=0;
				if (messageList==null) {
					messageList=new ArrayList();
				}
				else{
					if (messageList.size()>pageSize) {
						startIndex=messageList.size()-pageSize;
					}
				}
				Bitmap myAvatar,friendAvatar;
				myAvatar=MyApplication.f().b(userId);
				friendAvatar=MyApplication.f().b(friendId);
				HashMap resultList;		
				HashMap checkList=new HashMap();
				for (int i = startIndex; i < messageList.size(); i++) {
					resultList=new HashMap();
					resultList=(HashMap)messageList.get(i);
					String date=(String)resultList.get("Date");
					String name=(String)resultList.get("name");
					String mesg=(String)resultList.get("Message");
					String type=(String)resultList.get("Type");
					String time=(String)resultList.get("Time");
					String sign=(String)resultList.get("Sign");
					String fileName=(String)resultList.get("Filename");
					String fileSize=(String)resultList.get("Filesize");
					String fileId=(String)resultList.get("Fileid");
					String filePath=(String)resultList.get("Filepath");
					String messageId1=(String)resultList.get("messageid");
					// A row counts as the user's own when its name equals loginName: own rows get
					// setSelf(false) with the user's avatar and id, the friend's rows
					// setSelf(true) with the friend's. A row without a name throws here and ends
					// the reload through the catch.
					if(name.equals(loginName)){			
						
						messageModel = new MessageModel();
						messageModel.setSelf(false);
						messageModel.setAvatar(myAvatar);
						messageModel.setMessage(mesg);
						messageModel.setDate(date);
						messageModel.setType(userId);
						messageModel.setTime(type);
						messageModel.setSign(time);
						messageModel.setFileName(sign);
						messageModel.setFileId(fileName);
						messageModel.setFilePath(fileSize);
						messageModel.setFileSize(fileId);
						messageModel.setName(filePath);
					}
					else {
						messageModel = new MessageModel();
						messageModel.setSelf(true);
						messageModel.setAvatar(friendAvatar);
						messageModel.setMessage(mesg);
						messageModel.setDate(date);
						messageModel.setType(friendId);
						messageModel.setTime(type);
						messageModel.setSign(time);
						messageModel.setFileName(sign);
						messageModel.setFileId(fileName);
						messageModel.setFilePath(fileSize);
						messageModel.setFileSize(fileId);
						messageModel.setName(filePath);
					}
					messageModel.setMessageId(messageId1);
					// Rows with id "0" are always kept; any other id shows once. Example: two rows
					// with id "57" show only the first.
					if (messageModel.getMessageId().equals("0")) {
						displayMessages.add(messageModel);
					}
					else if (!checkList.containsKey(""+messageModel.getMessageId())) {
						displayMessages.add(messageModel);
						checkList.put(""+messageModel.getMessageId(), messageModel.getMessageId()+"");
					}
				}
				// Ids must be numeric: a non-numeric id makes parseInt throw, and the catch leaves
				// the previous adapter in place.
				Collections.sort(displayMessages, new Comparator<MessageModel>(){  
		            @Override  
		            public int compare(MessageModel o1, MessageModel o2) {  
		            	int id1=Integer.parseInt(o1.getMessageId());
		            	int id2=Integer.parseInt(o2.getMessageId());
		                if(id1>id2){
		    	            return 1;
		    			}
		    			else if(id1<id2){
		    				return -1;
		    			}
		    			else {
		    				return 0;
		    			}
		            }  
		        });  
				// Raising the counter to the highest shown id keeps ids from later local rows
				// above every visible row; an empty list throws here and is only printed.
				try {
					MessageModel messageModelChecked=(MessageModel)displayMessages.get(displayMessages.size()-1);
					messageIdCounter=Utils.max(messageIdCounter, Integer.valueOf(messageModelChecked.getMessageId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				messageAdapter=new MessageAdapter(this,displayMessages,sessionId);
				messageListView.setAdapter(messageAdapter);  
				messageListView.setPullLoadEnable(true);
				messageListView.setXListViewListener(this);
				// A reader scrolled up stays at lastPosition; otherwise the list jumps to its last
				// row.
				if (autoScroll==false) {
					messageListView.setSelection(lastPosition);
				}
				else {
					messageListView.setSelection(messageAdapter.getCount() - 1); 
				}							
			    messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {									
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					 hideKeyboard();
				     inputEditText.clearFocus();
					// Tapping a row closes the keyboard and any open panel.
					if (functionLayout.getVisibility()==View.VISIBLE) {
						functionLayout.setVisibility(View.GONE);
						messageListView.setSelection(messageAdapter.getCount() - 1);
					}
					if (faceLayout.getVisibility()==View.VISIBLE) {
						faceLayout.setVisibility(View.GONE);
						faceButton.setBackgroundResource(R.drawable.sel_biaoqing);
						messageListView.setSelection(messageAdapter.getCount() - 1);
					}
				 }
				});	         
				messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
				}
				@Override
				public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
					// Example: first 10, visible 8 and total 40 give 18, not 40, so lastPosition
					// becomes 17 and autoScroll false; first 32 with 8 visible reaches 40 and
					// counts as at the end.
					if (arg1+arg2==arg3) {					
						autoScroll=true;
					}
					else{
						lastPosition=arg1+ arg2-1;
						autoScroll=false;
					}	
				}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		@Override
		public void onViewChange(int view) {
			// The scroll layout reports the page it settled on, which keeps the dots in step with
			// swipes.
			selectPage(view);
		}

		/**
		 * The thread fetches the newest messages into the chat file, then the reload runs on the
		 * main thread.
		 */
		public void loadMessagesAsync(){
			new Thread(){
				@Override
				public void run() {
					try {
						// The reload waits for the sync because it reads the files the sync
						// writes; the sync catches its own errors, so the reload still runs after
						// a failed sync.
						syncNewestMessages();
						runOnUiThread(new Runnable() {
							public void run() {
								reloadChatMessages();
							}
						});
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		@Override
		public void onLoadMore() {
			loadingMore=true;
			pageSize=pageSize+10;
			reloadChatMessages();
			loadingMore=false;
			resetXListState();
		}
		/*加载更多数据的异步操作*/
		public void loadHistoryAsync(){
			// Does what onLoadMore does, but the new thread only posts the work back to the main
			// thread, where it runs later.
			new Thread(){
				@Override
				public void run() {
					try {
						runOnUiThread(new Runnable() {
							public void run() {
								pageSize=pageSize+10;
								reloadChatMessages();
								loadingMore=false;
								resetXListState();
							}
						});
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}  
		 protected void updateRecordingState() {  
		        // Shows "录音中" on the talk button while recording; otherwise the callers set the
		        // text.
		        if (soundRecorder.recording) {  
		        	soundRecorder.recording=true;
		        	talkButton.setText("录音中");
		        } else {  
		        	soundRecorder.recording=false;
		        }  
		 	} 
		@Override    
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
	        // Request 2 is a gallery pick, whose content URI is resolved to a file path through
	        // the MediaStore DATA column; request 1 is the camera, whose file is at the fixed
	        // path. Either starts the upload thread; a result other than RESULT_OK does nothing.
	        if(resultCode == Activity.RESULT_OK){
	        	if(requestCode==2){
			        try {    
						Uri uri = data.getData();
						Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
						int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String curl = cursor.getString(column_index);
						imageFile = new File(curl);
						imageSource=0;
						startUploadThread();
					} catch (Exception e) {
						Log.e("Chatting_Activity",e.toString());
					}
	        	}
		        else if(requestCode==1){
		        	imageSource = -1;
		        	startUploadThread();  
				}
	        }  		
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Order matters: initViews reads extras and binds views before friendId and the user
			// values are set, and the listeners read those fields only when they fire.
			// loadMessagesAsync starts before handler exists; its path uses runOnUiThread and
			// never handler.
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.chatting_layout);
			MyApplication.f().a(this);
			initViews();
			soundPlayer=new SoundPlayer();
			soundRecorder=new SoundRecorder();
            updateRecordingState(); 
	    	/*读取用户信息*/
			SharedPreferences sp=getSharedPreferences("info", MODE_PRIVATE);
			loginName=sp.getString("loginName", "");
			userId=sp.getString("userId", "");
			sessionId=sp.getString("sessId", "");
			friendId=extras.getString("fid");
			titleText.setText(extras.getString("xingming"));
			friendsLoaded=0;
			loadMessagesAsync();
			/*界面刷新句柄*/
			handler=new Handler(){
				 @Override
				 public void handleMessage(Message msg){
					switch(msg.what){
					case 1:
						inputEditText.setText("");
						break;
					case 2:
						reloadChatMessages();
						break;
					}
				}
			};
		}

		@Override
		protected Dialog onCreateDialog(int id) {
			// Dialog 1 offers resend or delete. Both act on the last row of the chat file,
			// removing it and saving the file. Resend then passes that row's Message and Type to
			// sendMessage, which appends a new row. The work runs on a thread because sendMessage
			// uses the network.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch(id){
			case 1:
				builder.setTitle("选择").setItems(new String[] {"重发","删除消息"}, new DialogInterface.OnClickListener() {
					 @Override
					    public void onClick(DialogInterface dialog, final int position) {
						new Thread() {
							public void run() {
								messageList =FileOperation.loadChatList(userId+"_"+extras.getString("fid"));
								if (messageList==null||messageList.isEmpty()) {
									return;
								}
								HashMap lastMessage=(HashMap)messageList.remove(messageList.size()-1);
								FileOperation.saveChatList(messageList, userId+"_"+extras.getString("fid"));
								if (position==0) {
									sendMessage((String)lastMessage.get("Message"),(String)lastMessage.get("Type"));
								}
								handler.sendEmptyMessage(2);
							}
						}.start();
					}
					   });
			break;
			}
			return builder.create();
		}
		
		@Override
		protected void onDestroy() {    
			/*停止录音机*/
			if (soundRecorder.recorder != null) {
				soundRecorder.recorder.release();
			}
			/*停止播放器*/
			if (messageAdapter!=null) {				
				messageAdapter.stopPlaying();
			}
			super.onDestroy();
		}
		@Override    
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only records the back press; super still handles the key.
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				backPressed=1;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// The keyboard is hidden whenever the screen is paused.
			hideKeyboard();
		}
		@Override  
		protected void onResume() {
			super.onResume();
			// Reloads from the chat file each time the screen comes back, picking up rows written
			// while it was hidden.
			this.reloadChatMessages();
			hideKeyboard();
		}
		
		@Override	
		protected void onStop() {
			// Stops a recorder that exists and any playback when the screen is no longer visible.
			if (soundRecorder.recorder != null) {
				soundRecorder.stop();
			}
			/*停止播放器*/
			if (messageAdapter!=null) {
				messageAdapter.stopPlaying();
			}
			super.onStop();
		}

		@Override
		public void run() {
			Bitmap bitmap=null;
			FileInputStream baitmap=null;
			uploadStatus=0;
			try {
				String filepathString=null;
				if (imageSource==0) {
					filepathString=imageFile.getAbsolutePath();
				}
				else{
					filepathString=Environment.getExternalStorageDirectory()+"/woliao/head/"+"chuangsong.jpg";
				}
				baitmap=new FileInputStream(filepathString);
			    /*file_size表示图片文件的字节数*/ 
			    int file_size=baitmap.available();
	            BitmapFactory.Options options = new BitmapFactory.Options(); 
	            options.inTempStorage = new byte[100 * 1024];
	            options.inPreferredConfig = Bitmap.Config.RGB_565;
	            options.inPurgeable = true;
	              // Files under 500000 bytes decode at full size; larger ones decode at
	              // inSampleSize 2.
	              if (file_size<500000) {
	            	 options.inSampleSize=1;
	              }
	              else if (file_size>100000) {
	            	 options.inSampleSize=2;
	              }
	              else {
	            	 options.inSampleSize=4;
	              }
	            options.inInputShareable = true;  
	            bitmap = BitmapFactory.decodeStream(baitmap, null, options); 
	            // readPictureDegree gives the rotation stored with the file; a null result from
	            // the decode or the rotation marks the upload failed without sending.
	            Bitmap rotatedBitmap=tools.rotateBitmap(tools.readPictureDegree(filepathString), bitmap);
                if (rotatedBitmap==null) {
					uploadStatus=1;
				}
				else {
		            // The image is compressed again from the file path, within 480 by 480, and
		            // turned by the same angle. This copy is stored as mytemp.JPEG in geren/
		            // before sending. sendMessage's success path then calls Conn.renameTempImage
		            // with messageId.JPEG for the same folder, the name the chat rows read.
		            Bitmap compressedBitmap=tools.rotateBitmap(tools.readPictureDegree(filepathString), CompressImage.compress(filepathString, 480.0F, 480.0F));
		            Conn.saveBitmap(compressedBitmap, "mytemp.JPEG", "geren/");
		            /*将Bitmap转换成64位编码的字符串*/
	 	            String b64String=Conn.encodeBitmapToBase64(compressedBitmap);
	 	            /*发送图片 type为image/jpeg*/
	 	            sendMessage(b64String,"image/jpeg");
				}
				   
			} catch (Exception e) {
				e.printStackTrace();
				uploadStatus=1;
			}catch (OutOfMemoryError e3) {
				e3.printStackTrace();
				uploadStatus=1;
			}finally {
				if (baitmap!=null) {
					try {
						baitmap.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Posted after every attempt; uiHandler reads uploadStatus to reload or to show a
			// toast.
			uiHandler.sendEmptyMessage(0);
		}

	// the list pulls only the other way (earlier messages come with 查看更多): a pull-down ends at once, as the chat history's does
	public void onRefresh() {
		// A pull-down only resets the indicators; older rows are loaded through onLoadMore.
		resetXListState();
	}
}
