/*
 * Fetches a meeting's messages from the server on a background thread and merges them into the
 * activity. Image messages are downloaded and saved as files, the batch is stored in the local
 * database, and handler messages 2 and then 1 trigger the list refresh. activity must be assigned
 * before start.
 */
package com.zenvito.meeting;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvito.Http.Conn;
import com.zenvito.database.MeetingMsgDAO;
import com.zenvito.goutong.Bean.GT_Receipt_Bean;
import com.zenvito.goutong.xml.GT_Receipt_XML;

import java.util.ArrayList;
import java.util.HashMap;

class Meeting_huiyijilu_Activity$ObtainMsgThread extends Thread
{
	Meeting_huiyijilu_Activity activity;
	private Context context;
	@Override
	public void run() {
		try {
			// The activity also serves as the Context for parsing and for the database helper.
			context=activity;
			activity.scrollPosition=-1;
			String  str="http://www.jalvonex.cn:8999/mt!getMesgByMeeting;jsessionid="+activity.sessId+"?meetgroupId="+activity.meetgroupId;
			long t1=System.currentTimeMillis();
			activity.resultList=new ArrayList();
			activity.resultList=GT_Receipt_XML.loadReceipts(context, str);							
			long t2=System.currentTimeMillis();
			long delta=t2-t1;	
		    if(activity.msgIdMap==null)
		    	activity.msgIdMap=new HashMap();
		    if(activity.receiptList==null)
				activity.receiptList =new  ArrayList();	
		    if(activity.msgMap==null)
		    	activity.msgMap = new HashMap();
		    if(activity.resultList.size()>0)
		    {
		    	for(int i=0;i<activity.resultList.size();i++)
		    	{
		    		// Image rows carry a download address as content. On success the bitmap is
		    		// saved as "<id>.JPEG" under "Meeting/" and the content is blanked; a failed
		    		// download keeps the address.
		    		if(((GT_Receipt_Bean)activity.resultList.get(i)).getNickname().equals("image/jpeg"))
		    		{
		    			try
		    			{
		    				Bitmap mm=Conn.downloadBitmap(((GT_Receipt_Bean)activity.resultList.get(i)).getContent());
		    				if(mm!=null)
		    				{
		    				Conn.saveBitmap(mm, ((GT_Receipt_Bean)activity.resultList.get(i)).getCount()+".JPEG","Meeting/");
		    				((GT_Receipt_Bean)activity.resultList.get(i)).setContent("");
		    				}
		    			}
		    			catch (Exception e) 
		    			{
							e.printStackTrace();
						}
		    		}
		    	}
		    	//保存离线
				MeetingMsgDAO  msgDao=new MeetingMsgDAO(context);	
				if(activity.resultList!=null&&activity.resultList.size()>0)
				 {
				msgDao.insertReceipts(activity.resultList,""+activity.meetingId);
				 }		
				//更新UI
				activity.loaded=false;
				activity.loadLocalMessages();
				activity.handler.sendEmptyMessage(2);
			}	
		}
			catch (Exception e) 
			{
				e.printStackTrace();
			}	
		try {
			// Posted whether or not the fetch succeeded.
			activity.handler.sendEmptyMessage(1);
		}
			catch (Exception e) 
			{
				e.printStackTrace();
			}	
	}		
}
