/*
 * Lets the user pick friends from a checkbox list and invite them into the group named by the
 * "Qun" intent extra. onCreate loads the friend list from the server, drops the helper account,
 * and hands the list to a CheckboxAdapter. Because the adapter is built from that same list, an
 * adapter position also indexes into friends. Pressing the top-right button sends one invite
 * request per checked row through inviteFriend. The scroll listener switches the adapter's edit
 * mode on only while the list is flinging.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.utils.CheckboxAdapter;
import com.zenvito.goutong.utils.ImageLoader_check;
import com.zenvito.goutong.xml.GT_FriendList_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class GT_QunYaoQingJiaRu_Activity extends Activity {
	
	private Button backButton;
	private Button helpButton;
	/**
	 * Raw list of GT_FriendList_Bean rows, shared with the adapter, so the click handler can look
	 * rows up by adapter position.
	 */
	ArrayList friends;
	CheckboxAdapter adapter;
	ImageLoader_check imageLoader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_yaoqingqunchengyuan);
		
		TextView titleText = (TextView) findViewById(R.id.Titletext);
		helpButton = (Button) findViewById(R.id.imageButton_help); 
		backButton = (Button) findViewById(R.id.imageButton_back);
		
		MyApplication.getInstance().addActivity(this);
		
		titleText.setText("邀请群成员");
		helpButton.setOnClickListener( helpListener );
		backButton.setOnClickListener( backListener );
		
		ListView list = (ListView) findViewById(R.id.list);
		
		// Only "QunId" is read from this bundle, and only later, by inviteFriend.
		qunBundle = this.getIntent().getBundleExtra("Qun");
		try {
			SharedPreferences sp = getSharedPreferences( "info", Context.MODE_PRIVATE );
			// Missing preferences default to empty strings, which are then sent in the URL as they
			// are.
			String userId = sp.getString( "userId", "" );
			String  sessId = sp.getString( "sessId", "" );
			
			friends = new ArrayList();
			String url = "http://www.server.example:8999/Gp!getFriendListOfGroup;jsessionid=" + sessId;
			url = url + "?yhid=" + userId;
			
			// Any exception from here on skips the adapter setup and shows the network-failure
			// message instead, so the list stays empty.
			friends = GT_FriendList_XML.parseFriends( this, url );
			// the helper account cannot be invited into a group
			for(int i = 0;i < friends.size(); i++){
				if((((GT_FriendList_Bean)friends.get(i)).getNickname()).equals("YaYa小助手")){
					friends.remove(i);
				}
			}
			adapter = new CheckboxAdapter( this, friends );
			list.setOnScrollListener( scrollListener );
			list.setAdapter( adapter );
		}catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(GT_QunYaoQingJiaRu_Activity.this, "网络故障");
		}
	}
	
	View.OnClickListener helpListener = new View.OnClickListener() {
		public void onClick( View v ){
			try {
				
				// checkedPositions is keyed by row position, and a non-null value marks a checked
				// row. With rows 0 and 2 checked, inviteFriend runs twice in row order, each call
				// being its own request.
				HashMap map = adapter.checkedPositions;
				for ( int i = 0; i < adapter.getCount(); i++ ){
					if ( map.get( i ) != null && friends.get(i) != null ){
						String friendname = ((GT_FriendList_Bean)friends.get(i)).getNickname();
						int docId = ((GT_FriendList_Bean)friends.get(i)).getDocId();
						inviteFriend(docId,friendname);
					} 
				}
			}catch ( Exception e ){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sends one invite with uid, qid from the bundle, and hyid set to the friend's docId, then
	 * reads the text between the "content" and "/content" tags. For example,
	 * "<content>success</content>" becomes "contentsuccess/content", giving start 7 and end 14, so
	 * the result is "success". Any other text is shown as the error message. An exception,
	 * including a missing tag that makes substring throw, shows the network-failure message.
	 */
	final void inviteFriend(int hyid,String friendname){
		SharedPreferences sp = getSharedPreferences( "info", Context.MODE_PRIVATE );
		String userId = sp.getString( "userId", "" );
		String  sessId = sp.getString( "sessId", "" );
		String url = "http://www.server.example:8999/Qun!getSendYaoqing;jsessionid=" + sessId;
		String info = null;
		try {
			url = url+"?uid="+userId+"&qid="+qunBundle.getString("QunId")+"&hyid="+hyid;
			info= HttpUtil.postUrlWithQuery(url);
			// the angle brackets are stripped, so the value follows the tag name directly
			info= info.replace("<","");
			info= info.replace(">","");
			info = info.trim();
			if(info != null && !info.equals("")){
				int start2 = info.indexOf("content")+"content".length();
				int end2 = info.indexOf("/content");			
				String content = info.substring(start2, end2);
				if(content.equals("success")){
					ActionUtil.showMessage(GT_QunYaoQingJiaRu_Activity.this, "邀请好友" + friendname + "成功");
					GT_QunYaoQingJiaRu_Activity.this.finish();
				}else{
					ActionUtil.showMessage(GT_QunYaoQingJiaRu_Activity.this, content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(GT_QunYaoQingJiaRu_Activity.this, "网络故障");
		}
	}
	
	View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick( View v ){
			GT_QunYaoQingJiaRu_Activity.this.finish();
		}
	};
	
	/**
	 * Every state change redraws the rows through notifyDataSetChanged. Idle and touch-scroll both
	 * turn edit mode off.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(	AbsListView view, 
								int firstVisibleItem, 
								int visibleItemCount, 
								int totalItemCount){
		}
		
		public void onScrollStateChanged(	AbsListView view, 
											int state ){
			switch ( state ){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					adapter.setEditMode(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setEditMode(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.setEditMode(true);
					break;
			}
			adapter.notifyDataSetChanged();
		}
	};
	@Override
	public void onResume(){
		super.onResume();
		try{ 
			if( imageLoader == null ){ 
				imageLoader = new ImageLoader_check(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch ( OutOfMemoryError e ){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop(){
		// Dropping the reference here makes the next onResume build a fresh loader.
		super.onStop();
		if( imageLoader != null ){
			imageLoader = null;
		}
	}
	private Bundle qunBundle;
}
