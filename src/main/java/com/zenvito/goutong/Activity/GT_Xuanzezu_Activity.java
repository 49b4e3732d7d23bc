/*
 * Lets the user pick which group a friend should be moved to. onCreate reads userId and sessionId
 * from the "info" preferences. It then loads both the friend list and the group list from the
 * server while onCreate runs, and shows the groups in a list. Tapping a row compares that group's
 * gid with the caller's "oldgid" extra. A match only shows a message; otherwise moveToGroup finds
 * the friend's current group in friendList, sends the change request and reads status and content
 * out of the reply.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.MYURL;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.adapter.GT_Fenz_Adapter;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.goutong.xml.GT_FriendList_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class GT_Xuanzezu_Activity extends Activity {
	private ListView listView;
	/**
	 * Raw list of GT_FriendList_Bean items loaded in onCreate; moveToGroup casts each element and
	 * scans it to find the friend's current group id.
	 */
	private ArrayList friendList;
	String userId, sessionId;
	/**
	 * The "data" bundle from the starting Intent; it must carry an int "oldgid" read by the click
	 * handler and a String "fid" read by moveToGroup.
	 */
	Bundle extras;
	/**
	 * The adapter is built from this list, so list rows map one-to-one to its items and the click
	 * position indexes it directly.
	 */
	ArrayList<GT_fenz_Bean> groupList;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_qunchengyuanlist);
		TextView tv=(TextView)findViewById(R.id.Titletext);
		
		extras = getIntent().getBundleExtra("data");
	
		
		tv.setText("移动到的组");
		Button bt_back=(Button)findViewById(R.id.imageButton_back);
		bt_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
			GT_Xuanzezu_Activity.this.finish();
				
			}
		});
       
		MyApplication application = MyApplication.f();
		application.a(this);
		SharedPreferences share = getSharedPreferences("info", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");
		sessionId = share.getString("sessId", "");
		
		
		listView = (ListView) findViewById(R.id.list); 
		// If either fetch or parse throws, the adapter and click listener are never set and only
		// the network error message shows.
		try {
			String url = MYURL.FRIEND_LIST_URL + ";jsessionid=" + sessionId+ "?yhid=" + userId;
			friendList = new ArrayList();
			friendList = GT_FriendList_XML.parseFriends(GT_Xuanzezu_Activity.this, url);
			groupList = new ArrayList<GT_fenz_Bean>();
			groupList = GT_Fenz_XML.parseGroups(GT_Xuanzezu_Activity.this, "http://server.example:8999/Gp!getAllGroupList;jsessionid=" + sessionId+ "?yhid=" + userId);
			
			GT_Fenz_Adapter adapter = new GT_Fenz_Adapter(
					GT_Xuanzezu_Activity.this, groupList);
			listView.setAdapter(adapter);
			
			listView.setDivider(null);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Choosing the group the friend is already in is refused locally, and no
					// request is sent.
					if(extras.getInt("oldgid")==groupList.get(arg2).getGid()){
						ActionUtil.showMessage(GT_Xuanzezu_Activity.this, "好友已存在该组中！");
					}else{
						moveToGroup(groupList.get(arg2).getGid() );
					}
					
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(GT_Xuanzezu_Activity.this, "网络故障！");
		}
	}

	final void moveToGroup(int Newgid) {
		try {
			// Stays 0 if no friend in friendList has this fid; with duplicates the last match
			// wins, because the loop does not break.
			int oldgid=0;
			  int fid=Integer.parseInt(extras.getString("fid"));
			
			// 找出该好友当前所在的分组
			for (int i = 0; i < friendList.size(); i++) {
				if(( (GT_FriendList_Bean) friendList.get(i)).getFid()==fid)
				{oldgid=((GT_FriendList_Bean)friendList.get(i)).getGid();}
			}
			String url = "http://server.example:8999/Gp!getChangeGroup;jsessionid="  + sessionId
					+ "?yhid=" + userId + "&frid=" + extras.getString("fid")
					+ "&oldgid=" + oldgid + "&newgid=" + Newgid;
			String s = HttpUtil.postUrlWithQuery(url);
			// Removing angle brackets turns a reply such as <status>0</status> into
			// status0/status, so the substring from just past the six letters of "status" up to
			// "/status" yields 0; content is cut the same way, skipping its seven letters.
			s = s.replace("<", "").replace(">", "").trim();
			String states = s.substring(s.indexOf("status") + 6, s
					.indexOf("/status"));
			String content = s.substring(s.indexOf("content") + 7, s
					.indexOf("/content"));
			if (states.equals("0")) 
			{ActionUtil.showMessage(GT_Xuanzezu_Activity.this, "移动成功");
			 GT_Xuanzezu_Activity.this.finish();}
			else
			{ActionUtil.showMessage(GT_Xuanzezu_Activity.this, content);}
		}catch (StringIndexOutOfBoundsException e) {
			ActionUtil.showMessage(GT_Xuanzezu_Activity.this, "网络连接有误");
			e.printStackTrace();
		}

	}
}
